package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Listener to cancel the running task and reset the views.
 */
final class CancelTaskListenerAlt implements DialogInterface.OnCancelListener {

    final PlayerActivity activity;

    CancelTaskListenerAlt(final PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Without a sync task this does nothing, and dialog 3 stays open.
     */
    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (activity.syncTask != null) {
            // Passing true allows interrupting the background work in progress.
            activity.syncTask.cancel(true);

            activity.returnStatus();
            activity.releaseAnimation();
            activity.removeDialog(3);
        }
    }
}
