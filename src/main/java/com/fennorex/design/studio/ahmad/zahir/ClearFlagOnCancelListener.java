/*
 * Resets the owner's showingTrackInfo flag to false whenever the dialog it is attached to is
 * cancelled.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ClearFlagOnCancelListener implements DialogInterface.OnCancelListener {
    final Audio155656 owner;

    ClearFlagOnCancelListener(Audio155656 a) { owner = a; }

    @Override
    public final void onCancel(DialogInterface d) {
        owner.showingTrackInfo = false;
    }
}
