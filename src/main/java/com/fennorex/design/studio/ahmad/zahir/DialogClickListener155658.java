/*
 * On any dialog button click, whatever its index, sets the activity's showingTrackInfo flag to
 * false and does nothing else.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogClickListener155658 implements DialogInterface.OnClickListener {

	DialogClickListener155658(Audio155658 audio155658) {
        activity = audio155658;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		activity.showingTrackInfo = false;	
	}

    final Audio155658 activity;
}
