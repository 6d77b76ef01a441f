/*
 * Ties the progress dialog's cancel to the screen's running metadata task.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Stops Audio153592's track info lookup when its progress dialog is cancelled.
 */
final class Audio153592ProgressCancelListener implements DialogInterface.OnCancelListener {
    final Audio153592 audio;

    Audio153592ProgressCancelListener(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // When no lookup is running, a cancel does nothing.
        if (audio.metadataTask != null) {
            // cancel(true) may interrupt the worker thread; both references are then cleared and
            // dialog 3 removed so it is rebuilt if shown again.
            audio.metadataTask.cancel(true);
            audio.gettingTrackInfo = null;
            audio.metadataTask = null;
            audio.removeDialog(3);
        }
    }
}
