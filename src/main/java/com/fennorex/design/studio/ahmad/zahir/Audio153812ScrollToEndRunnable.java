/*
 * Scrolls the given ScrollView back to Audio153812's saved vertical offset trackInfoScrollY, with
 * a horizontal offset of 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class Audio153812ScrollToEndRunnable implements Runnable {
	final Audio153812 activity;
	final ScrollView scrollView;

	Audio153812ScrollToEndRunnable(Audio153812 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
