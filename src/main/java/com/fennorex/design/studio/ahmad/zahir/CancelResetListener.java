package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Clears the dialog flag when the track dialog is dismissed with back or by touching outside.
 */
final class CancelResetListener implements DialogInterface.OnCancelListener {

    final PlaylistActivity activity;

    CancelResetListener(final PlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface d) {
        activity.showingDialog = false;
    }
}
