/*
 * Sets showingInfo on the Audio153731 activity back to false on any dialog button click; the id is
 * ignored, so every button acts alike.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ClickResetListener implements DialogInterface.OnClickListener {

    final Audio153731 activity;

    ClickResetListener(final Audio153731 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface d, final int id) {
        activity.showingInfo = false;
    }
}
