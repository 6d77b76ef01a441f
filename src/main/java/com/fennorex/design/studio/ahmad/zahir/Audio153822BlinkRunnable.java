/*
 * Runs over and over: it shows timeCurrent when hasPendingUpdate is true and hides it otherwise,
 * then flips the flag, so runs alternate between visible and invisible. With no timeCurrent view
 * nothing happens and the flag keeps its value.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

// Toggles the view's visibility on each run.
final class Audio153822BlinkRunnable implements Runnable {
	final Audio153822 activity;

	Audio153822BlinkRunnable(Audio153822 audio153822) {
		this.activity = audio153822;
	}

	public final void run() {
		boolean visible = false;
		if (this.activity.timeCurrent != null) {
			if (this.activity.hasPendingUpdate) {
				this.activity.timeCurrent.setVisibility(View.VISIBLE);
			} else {
				this.activity.timeCurrent.setVisibility(View.INVISIBLE);
			}
			Audio153822 audio153822 = this.activity;
			if (!this.activity.hasPendingUpdate) {
				visible = true;
			}
			audio153822.hasPendingUpdate = visible;
		}
	}
}
