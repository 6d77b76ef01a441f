/*
 * Drives a blink effect by applying the activity's blinkVisible flag to blinkView and then
 * inverting that flag for the next run.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

// Toggles the view's visibility on each run.
final class Audio153820BlinkRunnable implements Runnable {
	final Audio153820 activity;

	Audio153820BlinkRunnable(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void run() {
		// Stays false when blinkVisible was true, so the flag alternates; a null blinkView leaves
		// the flag unchanged.
		boolean visible = false;
		if (this.activity.blinkView != null) {
			if (this.activity.blinkVisible) {
				this.activity.blinkView.setVisibility(View.VISIBLE);
			} else {
				this.activity.blinkView.setVisibility(View.INVISIBLE);
			}
			Audio153820 audio153820 = this.activity;
			if (!this.activity.blinkVisible) {
				visible = true;
			}
			audio153820.blinkVisible = visible;
		}
	}
}
