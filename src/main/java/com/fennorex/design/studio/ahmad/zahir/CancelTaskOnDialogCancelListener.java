/*
 * Cancels the owner's metadata task, interrupting it if it is running, clears its pending item and
 * task references, and removes dialog 3.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class CancelTaskOnDialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio155656 owner;

    CancelTaskOnDialogCancelListener(Audio155656 a) { owner = a; }

    @Override
    public final void onCancel(DialogInterface d) {
        // Does nothing when no task is running.
        if (owner.metadataTask != null) {
            owner.metadataTask.cancel(true);
            owner.pendingItem = null;
            owner.metadataTask = null;
            owner.removeDialog(3);
        }
    }
}
