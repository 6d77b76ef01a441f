/*
 * Clears the Audio153616 showingTrackInfo flag on any dialog button press; the button index passed
 * as i is ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153616ClickListener implements DialogInterface.OnClickListener {

    final Audio153616 audio;

    Audio153616ClickListener(Audio153616 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.audio.showingTrackInfo = false;
    }
}
