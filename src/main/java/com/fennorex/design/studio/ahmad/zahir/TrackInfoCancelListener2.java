package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling Audio153814's track info dialog clears its showing flag.
 */
final class TrackInfoCancelListener2 implements DialogInterface.OnCancelListener {
	final Audio153814 activity;

	TrackInfoCancelListener2(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.showingTrackInfo = false;
	}
}
