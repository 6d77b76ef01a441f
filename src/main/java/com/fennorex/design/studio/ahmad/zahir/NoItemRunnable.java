/*
 * Removes dialog 3 of an Audio153563 and shows a long toast saying track info could not be
 * obtained; the Toast needs a looper thread.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class NoItemRunnable implements Runnable {
    final Audio153563 audio;

    NoItemRunnable(Audio153563 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
