/*
 * Clears the Audio153686 showingTrackInfo flag on any dialog button press; the button index passed
 * as i is ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153686ClickListener implements DialogInterface.OnClickListener {

    final Audio153686 audio;

    Audio153686ClickListener(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.audio.showingTrackInfo = false;
    }
}
