/*
 * When the dialog is cancelled, sets the activity's showingTrackInfo flag to false. It keeps no
 * other state and ignores the dialog argument.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DialogCancelListener155658 implements DialogInterface.OnCancelListener {

	DialogCancelListener155658(Audio155658 audio155658) {
        activity = audio155658;
    }

	@Override
	public final void onCancel(DialogInterface dialoginterface) {
		activity.showingTrackInfo = false;		
	}

    final Audio155658 activity;
}
