/*
 * When the dialog is cancelled, cancels any running track-info task with interruption allowed,
 * clears the pending item and task reference, and removes dialog 3. With no task, it does nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class TaskCancelListener155658 implements DialogInterface.OnCancelListener {
	
	TaskCancelListener155658(Audio155658 audio155658) {
        activity = audio155658;
    }

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		if(activity.trackInfoTask != null)
        {
            activity.trackInfoTask.cancel(true);
            activity.pendingTrackItem = null;
            activity.trackInfoTask = null;
            activity.removeDialog(3);
        }		
	}

    final Audio155658 activity;
}
