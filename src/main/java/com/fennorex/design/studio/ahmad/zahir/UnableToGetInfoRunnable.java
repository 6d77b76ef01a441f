/*
 * Removes dialog 3 and shows a long toast with the unable-to-get-track-info string, using audio as
 * the toast's context.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class UnableToGetInfoRunnable implements Runnable {

    final Audio153729 audio;

    UnableToGetInfoRunnable(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
