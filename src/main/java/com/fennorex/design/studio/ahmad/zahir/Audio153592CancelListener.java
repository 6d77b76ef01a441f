/*
 * Holds the screen it was built for and touches only that screen's showingTrackInfo field.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling Audio153592's track info dialog clears its showing flag.
 */
final class Audio153592CancelListener implements DialogInterface.OnCancelListener {
    final Audio153592 audio;

    Audio153592CancelListener(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling by back press or outside touch ends up in the same state as the dialog's
        // button.
        this.audio.showingTrackInfo = false;
    }
}
