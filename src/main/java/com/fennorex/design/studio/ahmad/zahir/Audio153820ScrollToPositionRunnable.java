/*
 * Scrolls the given ScrollView to trackInfoScrollY as read at run time, so a value set after
 * posting is still used.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class Audio153820ScrollToPositionRunnable implements Runnable {
	final Audio153820 activity;
	final ScrollView view;

	Audio153820ScrollToPositionRunnable(Audio153820 audio153820, ScrollView scrollView) {
		this.activity = audio153820;
		this.view = scrollView;
	}

	public final void run() {
		this.view.scrollTo(0, this.activity.trackInfoScrollY);
	}
}
