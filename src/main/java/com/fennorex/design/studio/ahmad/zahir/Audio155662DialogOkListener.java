/*
 * Clears the activity's showingTrackInfo flag on a dialog button click. The which argument is
 * ignored, so every button has this effect.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio155662DialogOkListener implements DialogInterface.OnClickListener {
    final Audio155662 activity;

    Audio155662DialogOkListener(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showingTrackInfo = false;
    }
}
