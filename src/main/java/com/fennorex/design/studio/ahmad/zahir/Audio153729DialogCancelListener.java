/*
 * Clears the screen's showingTrackInfo flag whenever the dialog it is attached to is cancelled,
 * for instance with the back key.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153729DialogCancelListener implements DialogInterface.OnCancelListener {

    final Audio153729 audio;

    Audio153729DialogCancelListener(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.showingTrackInfo = false;
    }
}
