/*
 * When the owner's dialog is cancelled, for example by the back key, clears showingTrackInfo on
 * Audio155655.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ClearFlagOnCancelListener155655 implements DialogInterface.OnCancelListener {
    final Audio155655 owner;

    ClearFlagOnCancelListener155655(Audio155655 a) { owner = a; }

    @Override
    public final void onCancel(DialogInterface d) {
        owner.showingTrackInfo = false;
    }
}
