package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3 implements Runnable {
	final Audio153820 activity;
	final ScrollView view;

	ScrollToPositionRunnable3(Audio153820 audio153820, ScrollView scrollView) {
		this.activity = audio153820;
		this.view = scrollView;
	}

	/**
	 * This restores the saved vertical scroll and always resets the horizontal scroll to 0.
	 */
	public final void run() {
		this.view.scrollTo(0, this.activity.trackInfoScrollY);
	}
}
