package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * Any button press on the dialog clears the activity's showingInfo flag, whichever button the
 * which argument names.
 */
final class PrimaryClickListener implements DialogInterface.OnClickListener {
	final Audio153730 audio;
	
	PrimaryClickListener(Audio153730 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		audio.showingInfo = false;
	}
}
