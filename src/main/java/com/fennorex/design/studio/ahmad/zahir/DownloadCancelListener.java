/*
 * When the pending-download dialog is cancelled, stops the running info task with interruption
 * allowed, clears its bookkeeping fields on the activity and removes dialog 3.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DownloadCancelListener
implements DialogInterface.OnCancelListener {
    final Audio153764 audio;

    DownloadCancelListener(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // With no task pending, cancelling changes nothing.
        if (audio.infoTask != null) {
            audio.infoTask.cancel(true);
            audio.gettingTrack = null;
            audio.infoTask = null;
            audio.removeDialog(3);
        }
    }
}
