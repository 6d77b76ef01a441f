/*
 * Cancels the owner's running metadataTask when the dialog is cancelled, clears pendingItem and
 * metadataTask and removes managed dialog 3; does nothing when no task is set.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio155655CancelTaskOnCancelListener implements DialogInterface.OnCancelListener {
    final Audio155655 owner;

    Audio155655CancelTaskOnCancelListener(Audio155655 a) { owner = a; }

    @Override
    public final void onCancel(DialogInterface d) {
        if (owner.metadataTask != null) {
            owner.metadataTask.cancel(true);
            owner.pendingItem = null;
            owner.metadataTask = null;
            owner.removeDialog(3);
        }
    }
}
