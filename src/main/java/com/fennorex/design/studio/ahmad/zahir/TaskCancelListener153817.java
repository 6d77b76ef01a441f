/*
 * When a loader is set, it is cancelled with interruption, the activity's pending item and loader
 * references are cleared and dialog 3 is removed. When no loader is set, nothing happens.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Stops Audio153817's track info lookup when its progress dialog is cancelled.
 */
final class TaskCancelListener153817 implements DialogInterface.OnCancelListener {
	final Audio153817 activity;

	TaskCancelListener153817(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (activity.trackInfoLoader != null) {
			activity.trackInfoLoader.cancel(true);
			Audio153817.clearTrackInfoItem(activity);
			Audio153817.clearTrackInfoLoader(activity);
			activity.removeDialog(3);
		}
	}
}
