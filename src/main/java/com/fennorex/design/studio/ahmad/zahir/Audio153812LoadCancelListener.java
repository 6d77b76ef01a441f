/*
 * On dialog cancel, cancels Audio153812's loadTask with interruption allowed, drops the pending
 * track info item and trackInfoTask, and removes dialog 3. It does nothing while loadTask is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153812LoadCancelListener implements DialogInterface.OnCancelListener {
	final Audio153812 activity;

	Audio153812LoadCancelListener(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		if (activity.loadTask != null) {
			activity.loadTask.cancel(true);

			activity.pendingTrackInfoItem = null;

			activity.trackInfoTask = null;

			activity.removeDialog(3);
		}
	}
}
