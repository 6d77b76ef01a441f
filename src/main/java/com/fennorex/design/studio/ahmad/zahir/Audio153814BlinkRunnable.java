/*
 * Toggles Audio153814's timeCurrent view between visible and invisible on each run, reading and
 * flipping downloadEnabled as the blink state. Nothing happens while timeCurrent is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153814BlinkRunnable implements Runnable {
	final Audio153814 activity;

	Audio153814BlinkRunnable(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.timeCurrent != null) {
			if (activity.downloadEnabled) {
				activity.timeCurrent.setVisibility(View.VISIBLE);
			} else {
				activity.timeCurrent.setVisibility(View.INVISIBLE);
			}

			activity.downloadEnabled = !activity.downloadEnabled;
		}
	}
}
