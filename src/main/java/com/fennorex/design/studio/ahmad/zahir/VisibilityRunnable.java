package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

/**
 * Blinks Audio153817's elapsed time while paused: each run shows or hides it.
 */
final class VisibilityRunnable implements Runnable {
	final Audio153817 activity;

	VisibilityRunnable(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Before the time view exists nothing happens, and the phase stays unchanged.
		if (activity.currentTimeView != null) {
			activity.currentTimeView.setVisibility(activity.hasNowPlaying ? View.VISIBLE : View.INVISIBLE);
			// hasNowPlaying is the blink phase here; flipping it after each run alternates shown
			// and hidden.
			activity.hasNowPlaying = !activity.hasNowPlaying;
		}
	}
}
