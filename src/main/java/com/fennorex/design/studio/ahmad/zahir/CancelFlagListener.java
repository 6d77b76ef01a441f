package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling the dialog clears the flag that marks it as showing.
 */
final class CancelFlagListener implements DialogInterface.OnCancelListener {

    final PlayerActivity activity;

    CancelFlagListener(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface d) {
        activity.showingDialog = false;
    }
}
