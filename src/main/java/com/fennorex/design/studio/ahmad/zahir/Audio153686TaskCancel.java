/*
 * Cancel listener for dialog 3. If a track info task exists, it calls cancel(true) on it, clears
 * the pending item and the task reference, and removes the dialog.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153686TaskCancel implements DialogInterface.OnCancelListener {

    final Audio153686 audio;

    Audio153686TaskCancel(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // With no task stored, cancelling does nothing.
        if (this.audio.infoTask != null) {
            this.audio.infoTask.cancel(true);
            this.audio.pendingTrackItem = null;
            this.audio.infoTask = null;
            this.audio.removeDialog(3);
        }
    }
}
