/*
 * Clears the Audio153616 showingTrackInfo flag when a dialog using this listener is cancelled
 * instead of closed by a button.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153616CancelListener implements DialogInterface.OnCancelListener {

    final Audio153616 audio;

    Audio153616CancelListener(Audio153616 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.audio.showingTrackInfo = false;
    }
}
