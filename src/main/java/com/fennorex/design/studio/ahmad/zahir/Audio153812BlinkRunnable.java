/*
 * Toggles Audio153812's current-time view between visible and invisible on each run, so posting it
 * repeatedly makes the view blink. It does nothing while timeCurrent is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153812BlinkRunnable implements Runnable {
	final Audio153812 activity;

	Audio153812BlinkRunnable(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.timeCurrent != null) {
			if (activity.blinkVisible) {
				activity.timeCurrent.setVisibility(View.VISIBLE);
			} else {
				activity.timeCurrent.setVisibility(View.INVISIBLE);
			}

			activity.blinkVisible = !activity.blinkVisible;
		}
	}
}
