package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * The button of Audio153822's track info dialog clears its showing flag.
 */
final class InfoOkListener implements DialogInterface.OnClickListener {
    final Audio153822 activity;

    InfoOkListener(Audio153822 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button clears the flag; InfoCancelListener does the same on cancel.
        activity.showingTrackInfo = false;
    }
}
