/*
 * When the loading dialog is cancelled, interrupts the running info task, clears gettingTrack and
 * infoTask, and removes dialog 3 so it is rebuilt next time; without a task nothing happens.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153729LoadCancelListener implements DialogInterface.OnCancelListener {

    final Audio153729 audio;

    Audio153729LoadCancelListener(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (audio.infoTask != null) {
            audio.infoTask.cancel(true);
            audio.gettingTrack = null;
            audio.infoTask = null;
            audio.removeDialog(3);
        }
    }
}
