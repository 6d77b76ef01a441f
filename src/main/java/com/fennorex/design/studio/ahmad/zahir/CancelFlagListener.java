/*
 * Sets showingInfo on the Audio153732 activity back to false when the dialog is cancelled, undoing
 * the true set just before showDialog(2).
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnCancelListener {

    final Audio153732 activity;

    CancelFlagListener(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface d) {
        activity.showingInfo = false;
    }
}
