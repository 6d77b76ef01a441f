/*
 * Clears the Audio153686 showingTrackInfo flag when a dialog using this listener is cancelled
 * instead of closed by a button.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153686CancelListener implements DialogInterface.OnCancelListener {

    final Audio153686 audio;

    Audio153686CancelListener(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.audio.showingTrackInfo = false;
    }
}
