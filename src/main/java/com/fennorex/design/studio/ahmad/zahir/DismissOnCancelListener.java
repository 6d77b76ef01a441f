/*
 * Cancelling the dialog only clears the activity's showingTrackInfo flag, so later code treats the
 * track info as no longer shown.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final Audio153820 activity;

	DismissOnCancelListener(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		this.activity.showingTrackInfo = false;
	}
}
