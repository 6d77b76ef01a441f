/*
 * Does the same flag reset on any button click, but for an Audio155655 owner rather than
 * Audio155656, and ignores the button index.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class ClearFlagOnClickListener implements DialogInterface.OnClickListener {
    final Audio155655 owner;

    ClearFlagOnClickListener(Audio155655 a) { owner = a; }

    @Override
    public final void onClick(DialogInterface d, int w) {
        owner.showingTrackInfo = false;
    }
}
