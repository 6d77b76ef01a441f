/*
 * Any button click on the dialog clears showingTrackInfo, whatever button index arrives in which.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
	final Audio153820 activity;

	DismissOnClickListener(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		this.activity.showingTrackInfo = false;
	}
}
