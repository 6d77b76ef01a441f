/*
 * Closes dialog 3, then shows a long toast reporting that track info could not be obtained.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class Audio153766TrackInfoErrorRunnable
implements Runnable {
    final Audio153766 audio;

    Audio153766TrackInfoErrorRunnable(Audio153766 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void run() {
        // Removing rather than dismissing also discards the dialog's saved state.
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
