/*
 * Each run shows or hides the current-time view according to the shared dirty flag, then flips it,
 * so repeated runs make the view blink.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class PrimaryBlinkRunnable implements Runnable {
	final Audio153730 audio;
	
	PrimaryBlinkRunnable(Audio153730 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void run() {
		// While the view is null nothing happens, and the flag is not flipped either.
		if(audio.timeCurrent != null) {
			if(audio.dirty) {
				audio.timeCurrent.setVisibility(View.VISIBLE);
			} else {
				audio.timeCurrent.setVisibility(View.INVISIBLE);
			}
			
			audio.dirty = !audio.dirty;
		}
	}
}
