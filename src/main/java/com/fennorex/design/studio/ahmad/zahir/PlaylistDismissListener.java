/*
 * Clears Audio153767's infoDialogShown flag when a dialog button is clicked; the button index is
 * ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class PlaylistDismissListener
implements DialogInterface.OnClickListener {
    final Audio153767 audio;

    PlaylistDismissListener(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.audio.infoDialogShown = false;
    }
}
