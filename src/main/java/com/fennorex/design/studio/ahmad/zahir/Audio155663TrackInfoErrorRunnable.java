/*
 * Closes dialog 3 and shows a toast saying track info could not be fetched; 1 is
 * Toast.LENGTH_LONG.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class Audio155663TrackInfoErrorRunnable implements Runnable {
    final Audio155663 activity;

    Audio155663TrackInfoErrorRunnable(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}
