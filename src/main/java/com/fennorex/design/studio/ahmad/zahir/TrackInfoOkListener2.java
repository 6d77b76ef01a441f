package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * The button of Audio153814's track info dialog clears its showing flag.
 */
final class TrackInfoOkListener2 implements DialogInterface.OnClickListener {
	final Audio153814 activity;

	TrackInfoOkListener2(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showingTrackInfo = false;
	}
}
