/*
 * Sets showingInfo on the Audio153731 activity back to false when the dialog is cancelled;
 * LoadTrackRunnable sets it true right before showDialog(2).
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class CancelResetListener implements DialogInterface.OnCancelListener {

    final Audio153731 activity;

    CancelResetListener(final Audio153731 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface d) {
        activity.showingInfo = false;
    }
}
