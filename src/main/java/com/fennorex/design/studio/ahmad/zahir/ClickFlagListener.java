/*
 * Sets showingInfo on the Audio153732 activity back to false when a dialog button is clicked; the
 * button id is ignored, so every button acts alike.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ClickFlagListener implements DialogInterface.OnClickListener {

    final Audio153732 activity;

    ClickFlagListener(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface d, final int id) {
        activity.showingInfo = false;
    }
}
