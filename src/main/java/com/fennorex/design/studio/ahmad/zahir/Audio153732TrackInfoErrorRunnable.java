/*
 * Closes the managed dialog with id 3 and then shows a long toast saying the track info could not
 * be fetched. It is a Runnable, so it can be posted to run later on a handler's thread.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

/**
 * Runnable to show track info error toast.
 */
final class Audio153732TrackInfoErrorRunnable implements Runnable {

    final Audio153732 activity;

    Audio153732TrackInfoErrorRunnable(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
