/*
 * Resets the owner's showingTrackInfo flag to false on any dialog button click, ignoring which
 * dialog or button was pressed.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ClearFlagOnButtonClickListener implements DialogInterface.OnClickListener {
    final Audio155656 owner;

    ClearFlagOnButtonClickListener(Audio155656 a) { owner = a; }

    @Override
    public final void onClick(DialogInterface d, int w) {
        owner.showingTrackInfo = false;
    }
}
