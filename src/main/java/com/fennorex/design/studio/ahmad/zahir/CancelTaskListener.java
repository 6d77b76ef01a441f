/*
 * Runs when a dialog is cancelled, stopping any pending metadataTask and clearing infoItem,
 * metadataTask and dialog 3 together.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Listener to cancel the running task and reset the views.
 */
final class CancelTaskListener implements DialogInterface.OnCancelListener {

    final Audio153731 activity;

    CancelTaskListener(final Audio153731 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // With no task pending nothing changes, so a repeated cancel does nothing.
        if (activity.metadataTask != null) {
            activity.metadataTask.cancel(true);

            activity.infoItem = null;
            activity.metadataTask = null;
            activity.removeDialog(3);
        }
    }
}
