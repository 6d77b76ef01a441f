package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Cancelling the dialog clears the activity's showingInfo flag, so the activity no longer records
 * that dialog as shown.
 */
final class PrimaryCancelListener implements DialogInterface.OnCancelListener {
	final Audio153730 audio;
	
	PrimaryCancelListener(Audio153730 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		audio.showingInfo = false;
	}
}
