package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * The button of Audio153814's track info dialog clears its showing flag.
 */
final class Audio153814TrackInfoOkListener implements DialogInterface.OnClickListener {
	final Audio153814 activity;

	Audio153814TrackInfoOkListener(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Paired with the cancel listener, so either way of closing the dialog clears the flag.
		activity.showingTrackInfo = false;
	}
}
