/*
 * When the track-info dialog is cancelled, stops the running info task and clears the owner's
 * related state.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153766CancelTaskListener
implements DialogInterface.OnCancelListener {
    final Audio153766 audio;

    Audio153766CancelTaskListener(Audio153766 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The guard makes a second cancel do nothing. cancel(true) may interrupt the worker, and
        // removing dialog 3 means it is built anew the next time it is shown.
        if (this.audio.infoTask != null) {
            this.audio.infoTask.cancel(true);
            this.audio.gettingTrack = null;
            this.audio.infoTask = null;
            this.audio.removeDialog(3);
        }
    }
}
