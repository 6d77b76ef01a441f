/*
 * Marks the Audio153562 track-info dialog as no longer showing when the user cancels it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio153562 audio;
    DialogCancelListener(Audio153562 audio) {
        this.audio = audio;
    }
    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        this.audio.showingTrackInfo = false;
    }
}
