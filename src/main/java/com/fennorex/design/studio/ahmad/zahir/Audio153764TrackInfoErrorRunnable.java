/*
 * Posted by onPrepareDialog when no track is waiting for info. It closes loading dialog 3 and
 * shows a long toast saying track info could not be fetched.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class Audio153764TrackInfoErrorRunnable
implements Runnable {
    final Audio153764 audio;

    Audio153764TrackInfoErrorRunnable(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void run() {
        // Track info not available
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
