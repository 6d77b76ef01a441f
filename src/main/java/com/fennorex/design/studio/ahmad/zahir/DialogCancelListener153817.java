package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling Audio153817's track info dialog clears its showing flag.
 */
final class DialogCancelListener153817 implements DialogInterface.OnCancelListener {
	final Audio153817 activity;

	DialogCancelListener153817(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// A back press cancels without a click, so the flag is cleared here too.
		activity.showingTrackInfo = false;
	}
}
