/*
 * Clears Audio153767's infoDialogShown flag when the dialog is cancelled, so the info dialog no
 * longer counts as shown.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class PlaylistCancelListener
implements DialogInterface.OnCancelListener {
    final Audio153767 audio;

    PlaylistCancelListener(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.audio.infoDialogShown = false;
    }
}
