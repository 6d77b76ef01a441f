/*
 * When the dialog is cancelled, sets the activity's showingTrackInfo flag to false. It keeps no
 * other state and leaves the dialog argument unused.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogCancelListener155659 implements DialogInterface.OnCancelListener {

	DialogCancelListener155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onCancel(DialogInterface dialoginterface) {
		activity.showingTrackInfo = false;		
	}

    final Audio155659 activity;
}
