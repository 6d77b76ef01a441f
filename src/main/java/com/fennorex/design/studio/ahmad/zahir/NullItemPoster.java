package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

/**
 * Closes Audio153592's progress dialog and says the track info could not be had.
 */
final class NullItemPoster implements Runnable {
    final Audio153592 audio;

    NullItemPoster(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        // The progress dialog is closed and only a toast shows; no info dialog opens.
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
