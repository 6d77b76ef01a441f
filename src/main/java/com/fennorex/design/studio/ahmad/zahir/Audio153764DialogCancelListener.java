/*
 * Clears the track-info flag on Audio153764 when its dialog is cancelled, such as by the back key.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153764DialogCancelListener
implements DialogInterface.OnCancelListener {
    final Audio153764 audio;

    Audio153764DialogCancelListener(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.showingTrackInfo = false;
    }
}
