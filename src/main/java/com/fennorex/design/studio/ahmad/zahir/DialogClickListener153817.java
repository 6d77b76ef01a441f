package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * The button of Audio153817's track info dialog clears its showing flag.
 */
final class DialogClickListener153817 implements DialogInterface.OnClickListener {
	final Audio153817 activity;

	DialogClickListener153817(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Every button clears the flag, whichever was pressed.
		activity.showingTrackInfo = false;
	}
}
