/*
 * Removes dialog id 3 from the held Audio153812, then shows the unable_to_get_track_info string as
 * a long toast using that same object as context.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

final class TrackInfoFailureRunnable implements Runnable {
	final Audio153812 activity;

	TrackInfoFailureRunnable(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);

		Toast.makeText(activity, R.string.unable_to_get_track_info,
				Toast.LENGTH_LONG).show();
	}
}
