/*
 * When the dialog it is attached to is cancelled, it cancels the running metadataTask of an
 * Audio153588 with interruption allowed, drops the pending item and task reference, and removes
 * dialog 3; with no task it does nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class TrackInfoProgressCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Audio153588 audio;

    TrackInfoProgressCancelListener(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (audio.metadataTask != null) {
            audio.metadataTask.cancel(true);
            audio.pendingItem = null;
            audio.metadataTask = null;
            audio.removeDialog(3);
        }
    }
}
