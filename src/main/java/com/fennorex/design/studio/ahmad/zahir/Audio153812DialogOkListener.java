/*
 * Clears Audio153812's showingTrackInfo flag when the dialog button this listener is attached to
 * is clicked, whatever button index arrives.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class Audio153812DialogOkListener implements DialogInterface.OnClickListener {
	final Audio153812 activity;

	Audio153812DialogOkListener(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showingTrackInfo = false;
	}
}
