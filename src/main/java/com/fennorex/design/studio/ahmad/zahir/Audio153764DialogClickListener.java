/*
 * Clears the track-info flag on Audio153764 for any dialog button, since the which argument is
 * ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

// A dialog button click listener.
final class Audio153764DialogClickListener
implements DialogInterface.OnClickListener {
    final Audio153764 audio;

    Audio153764DialogClickListener(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.showingTrackInfo = false;
    }
}
