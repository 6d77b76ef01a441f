package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Scrolls the given scroll view to the activity's saved infoScrollY offset, with the horizontal
 * position fixed at zero.
 */
final class PrimaryScrollRunnable implements Runnable {
	final Audio153730 audio;
	final ScrollView view;
	
	PrimaryScrollRunnable(Audio153730 audio, ScrollView view) {
		this.audio = audio;
		this.view = view;
	}
	
	@Override
	public final void run() {
		view.scrollTo(0, audio.infoScrollY);
	}
}
