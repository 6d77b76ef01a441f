/*
 * Clears the activity's showingTrackInfo flag when the dialog is cancelled, for example with the
 * Back key, so the info no longer counts as showing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio155662DialogCancelListener implements DialogInterface.OnCancelListener {
    final Audio155662 activity;

    Audio155662DialogCancelListener(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
