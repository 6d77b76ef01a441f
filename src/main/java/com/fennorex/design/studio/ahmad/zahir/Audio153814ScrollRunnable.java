package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Restores the saved scroll position of Audio153814's track info view.
 */
final class Audio153814ScrollRunnable implements Runnable {
	final Audio153814 activity;
	final ScrollView scrollView;

	Audio153814ScrollRunnable(Audio153814 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		// The horizontal position is always 0. Only the saved vertical offset is restored.
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
