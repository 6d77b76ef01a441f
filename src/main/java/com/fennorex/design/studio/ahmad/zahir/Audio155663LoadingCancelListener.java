/*
 * When the dialog it listens to is cancelled, cancels the activity's running trackInfoLoader, then
 * drops the pending item, the loader reference and dialog 3.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio155663LoadingCancelListener implements DialogInterface.OnCancelListener {
    final Audio155663 activity;

    Audio155663LoadingCancelListener(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Once the loader has finished or been cleared, a cancel changes nothing.
        if (activity.trackInfoLoader != null) {
            activity.trackInfoLoader.cancel(true);
            activity.pendingTrackItem = null;
            activity.trackInfoLoader = null;
            activity.removeDialog(3);
        }
    }
}
