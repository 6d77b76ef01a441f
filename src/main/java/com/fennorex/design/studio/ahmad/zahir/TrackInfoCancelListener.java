/*
 * Clears showingTrackInfo on an Audio153588 when the dialog it is attached to is cancelled.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class TrackInfoCancelListener implements android.content.DialogInterface.OnCancelListener {
    final Audio153588 audio;

    TrackInfoCancelListener(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.showingTrackInfo = false;
    }
}
