package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling Audio153814's track info dialog clears its showing flag.
 */
final class Audio153814TrackInfoCancelListener implements DialogInterface.OnCancelListener {
	final Audio153814 activity;

	Audio153814TrackInfoCancelListener(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling skips the button listener, so the flag has to be cleared here as well.
		activity.showingTrackInfo = false;
	}
}
