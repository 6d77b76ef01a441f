/*
 * When the dialog it is attached to is cancelled, it cancels the running trackInfoLoadTask of an
 * Audio153563 with interruption allowed, drops the pending item and task reference, and removes
 * dialog 3; with no task it does nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ProgressCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Audio153563 audio;

    ProgressCancelListener(Audio153563 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (audio.trackInfoLoadTask != null) {
            audio.trackInfoLoadTask.cancel(true);
            audio.pendingTrackItem = null;
            audio.trackInfoLoadTask = null;
            audio.removeDialog(3);
        }
    }
}
