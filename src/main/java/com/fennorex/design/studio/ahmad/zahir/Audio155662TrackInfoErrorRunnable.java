/*
 * Removes the activity's dialog 3 and shows a long toast saying track info could not be obtained;
 * the literal 1 equals Toast.LENGTH_LONG.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class Audio155662TrackInfoErrorRunnable implements Runnable {
    final Audio155662 activity;

    Audio155662TrackInfoErrorRunnable(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }
}
