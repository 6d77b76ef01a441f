/*
 * Dialog button handler that only clears audio.showingTrackInfo, so the info dialog is no longer
 * marked as showing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {

    final Audio153729 audio;

    DialogOkListener(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.showingTrackInfo = false;
    }
}
