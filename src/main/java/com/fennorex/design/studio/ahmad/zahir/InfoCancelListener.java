package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling Audio153822's track info dialog clears its showing flag.
 */
final class InfoCancelListener implements DialogInterface.OnCancelListener {
    final Audio153822 activity;

    InfoCancelListener(Audio153822 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A cancelled dialog never reaches InfoOkListener, so the flag is cleared here as well.
        activity.showingTrackInfo = false;
    }
}
