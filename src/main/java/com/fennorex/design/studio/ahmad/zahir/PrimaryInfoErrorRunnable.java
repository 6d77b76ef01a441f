package com.fennorex.design.studio.ahmad.zahir;

import android.widget.Toast;

/**
 * Closes the dialog with id 3, then reports in a long toast that track info could not be obtained.
 */
final class PrimaryInfoErrorRunnable implements Runnable {
	final Audio153730 audio;
	
	PrimaryInfoErrorRunnable(Audio153730 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void run() {
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
