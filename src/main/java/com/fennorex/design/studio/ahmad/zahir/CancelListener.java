/*
 * Clears showingTrackInfo on an Audio153563 when the dialog it is attached to is cancelled.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class CancelListener implements android.content.DialogInterface.OnCancelListener {
    final Audio153563 audio;

    CancelListener(Audio153563 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        audio.showingTrackInfo = false;
    }
}
