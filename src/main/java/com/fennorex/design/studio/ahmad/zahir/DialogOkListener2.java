package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogOkListener2 implements DialogInterface.OnClickListener {
	final Audio153812 activity;

	DialogOkListener2(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The OK button clears the same flag that cancelling does.
		activity.showingTrackInfo = false;
	}
}
