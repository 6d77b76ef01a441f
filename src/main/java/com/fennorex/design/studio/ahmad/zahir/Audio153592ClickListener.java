package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * The button of Audio153592's track info dialog clears its showing flag.
 */
final class Audio153592ClickListener implements DialogInterface.OnClickListener {
    final Audio153592 audio;

    Audio153592ClickListener(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Every button resets the flag alike, because which is ignored.
        this.audio.showingTrackInfo = false;
    }
}
