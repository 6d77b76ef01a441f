/*
 * Acts only while a lookup task exists. The task is cancelled with interruption allowed, the task
 * and gettingTrackInfo are both cleared, and dialog 3 is removed so the next request builds a new
 * one.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Stops Audio153822's track info lookup when its progress dialog is cancelled.
 */
final class Audio153822ProgressCancelListener implements DialogInterface.OnCancelListener {
    final Audio153822 activity;

    Audio153822ProgressCancelListener(Audio153822 activity) {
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
