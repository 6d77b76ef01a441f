/*
 * Posted when the track info progress dialog opens with no item to look up: it closes that dialog
 * (id 3) and shows a long error toast.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

/**
 * Runnable to show track info error toast.
 */
final class Audio153731TrackInfoErrorRunnable implements Runnable {

    final Audio153731 activity;

    Audio153731TrackInfoErrorRunnable(final Audio153731 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
