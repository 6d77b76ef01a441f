package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Restores the saved scroll position of Audio153817's track info view.
 */
final class ScrollToEndTask153817 implements Runnable {
	final Audio153817 activity;
	final ScrollView scrollView;

	ScrollToEndTask153817(Audio153817 activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public final void run() {
		// trackInfoScrollY is read when this runs, not when it is posted, so a later change is
		// honoured.
		scrollView.scrollTo(0, activity.trackInfoScrollY);
	}
}
