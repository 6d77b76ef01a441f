/*
 * Clears showingTrackInfo on an Audio153588 when any button of the dialog it is attached to is
 * clicked.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class TrackInfoOkListener implements android.content.DialogInterface.OnClickListener {
    final Audio153588 audio;

    TrackInfoOkListener(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        audio.showingTrackInfo = false;
    }
}
