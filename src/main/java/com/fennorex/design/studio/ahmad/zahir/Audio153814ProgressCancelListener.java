/*
 * The task is cancelled with mayInterruptIfRunning true, then the pending item, task reference and
 * dialog 3 are cleared, so a later lookup starts from an empty state. With no task running,
 * cancelling has no effect.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Stops Audio153814's track info lookup when its progress dialog is cancelled.
 */
final class Audio153814ProgressCancelListener implements DialogInterface.OnCancelListener {
	final Audio153814 activity;

	Audio153814ProgressCancelListener(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.trackInfoTask != null) {
			activity.trackInfoTask.cancel(true);
			activity.pendingTrackInfoItem = null;
			activity.trackInfoTask = null;
			activity.removeDialog(3);
		}
	}
}
