/*
 * Cancels the activity's in-flight metadata task when a dialog is cancelled. It then clears the
 * task and info-item fields and discards the managed dialog with id 3, so the next request
 * rebuilds it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Listener to cancel the running task and reset the views.
 */
final class Audio153732CancelTaskListener implements DialogInterface.OnCancelListener {

    final Audio153732 activity;

    Audio153732CancelTaskListener(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // A null task means nothing is pending, so a repeated cancel has no effect.
        if (activity.metadataTask != null) {
            activity.metadataTask.cancel(true);

            activity.infoItem = null;
            activity.metadataTask = null;
            activity.removeDialog(3);
        }
    }
}
