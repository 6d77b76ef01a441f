package com.fennorex.design.studio.ahmad.zahir;

import android.content.DialogInterface;

/**
 * On dialog cancel, stops a pending metadata task and clears its state; nothing happens when no
 * task is set.
 */
final class PrimaryTaskCancelListener implements DialogInterface.OnCancelListener {
	final Audio153730 audio;
	
	PrimaryTaskCancelListener(Audio153730 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if(audio.metadataTask != null) {
			// Cancel the running task and clean up
			audio.metadataTask.cancel(true);
			audio.infoItem = null;
			audio.metadataTask = null;
			// removeDialog drops the managed dialog, so a later showDialog(3) builds a new one.
			audio.removeDialog(3);
		}
	}
}
