package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

/**
 * Closes Audio153822's progress dialog and says the track info could not be had.
 */
final class Audio153822NoItemRunnable implements Runnable {
    final Audio153822 activity;

    Audio153822NoItemRunnable(Audio153822 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Unlike the success path, no task or request field is cleared here.
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
