/*
 * Removes dialog 3 and shows a long toast saying track info could not be fetched, leaving the task
 * fields as they are.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class Audio153820TrackInfoErrorRunnable implements Runnable {
	final Audio153820 activity;

	Audio153820TrackInfoErrorRunnable(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void run() {
		this.activity.removeDialog(3);
		Toast.makeText(this.activity, R.string.unable_to_get_track_info, 1).show();
	}
}
