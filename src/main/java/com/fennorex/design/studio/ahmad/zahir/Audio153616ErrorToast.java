/*
 * Runnable that removes dialog 3 from Audio153616 and shows a toast saying track info could not be
 * fetched.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class Audio153616ErrorToast implements Runnable {

    final Audio153616 audio;

    Audio153616ErrorToast(Audio153616 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        // The duration value 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, 1).show();
    }
}
