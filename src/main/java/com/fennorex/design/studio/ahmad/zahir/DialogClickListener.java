/*
 * Marks the Audio153562 track-info dialog as no longer showing when any of its buttons is clicked.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final Audio153562 audio;
    DialogClickListener(Audio153562 audio) {
        this.audio = audio;
    }
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.audio.showingTrackInfo = false;
    }
}
