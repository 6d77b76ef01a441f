/*
 * Cancelling the dialog stops any running track-info task with interruption, clears the activity's
 * task and in-progress references, and removes dialog 3; it does nothing when no task is held.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {
	final Audio153820 activity;

	CancelTaskOnCancelListener(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void onCancel(DialogInterface dialogInterface) {
		if (this.activity.trackInfoTask != null) {
			this.activity.trackInfoTask.cancel(true);
			this.activity.gettingTrackInfo = null;
			this.activity.trackInfoTask = null;
			this.activity.removeDialog(3);
		}
	}
}
