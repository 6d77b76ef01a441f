/*
 * On a dialog button click, whatever button index is passed, sets the activity's showingTrackInfo
 * flag to false and does nothing more.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogClickListener155659 implements DialogInterface.OnClickListener {

	DialogClickListener155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		activity.showingTrackInfo = false;
		
	}

    final Audio155659 activity;
}
