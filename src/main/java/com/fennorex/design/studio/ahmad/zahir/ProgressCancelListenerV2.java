package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Stops Audio153822's track info lookup when its progress dialog is cancelled.
 */
final class ProgressCancelListenerV2 implements DialogInterface.OnCancelListener {
    final Audio153822 activity;

    ProgressCancelListenerV2(Audio153822 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.metadataTask != null) {
            activity.metadataTask.cancel(true);
            activity.gettingTrackInfo = null;
            activity.metadataTask = null;
            activity.removeDialog(3);
        }
    }
}
