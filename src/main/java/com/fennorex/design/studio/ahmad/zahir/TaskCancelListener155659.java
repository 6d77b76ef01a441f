/*
 * When the dialog is cancelled, cancels any running track-info task with interruption allowed,
 * drops the pending item and task, and removes dialog 3. Without a task it does nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class TaskCancelListener155659 implements DialogInterface.OnCancelListener {

	TaskCancelListener155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		if(activity.trackInfoTask != null)
        {
            activity.trackInfoTask.cancel(true);
            activity.pendingTrackItem = null;
            activity.trackInfoTask = null;
            activity.removeDialog(3);
        }		
	}

    final Audio155659 activity;
}
