/*
 * Clears showingTrackInfo on the held Audio153812 when the dialog this listener is set on is
 * cancelled; a plain dismiss does not call it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final Audio153812 activity;

	DismissCancelListener(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		activity.showingTrackInfo = false;
	}
}
