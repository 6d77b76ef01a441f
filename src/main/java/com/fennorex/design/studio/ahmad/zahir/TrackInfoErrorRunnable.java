/*
 * Closes the track-info loading dialog and tells the user, with a long toast, that track info
 * could not be fetched.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
    final Audio153562 audio;
    TrackInfoErrorRunnable(Audio153562 audio) {
        this.audio = audio;
    }
    @Override
    public final void run() {
        this.audio.removeDialog(3);
        // The toast uses the activity as its context, so it appears over the current screen.
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
