package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

/**
 * Closes Audio153817's progress dialog and says the track info could not be had.
 */
final class ClearInfoRunnable implements Runnable {
	final Audio153817 activity;

	ClearInfoRunnable(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Id 3 is the progress dialog; removeDialog also drops it so it is built anew.
		activity.removeDialog(3);
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
