/*
 * Scrolls the given scroll view back to the vertical offset saved in the activity's
 * trackInfoScrollY, with the horizontal offset at zero.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToEndTask155658 implements Runnable {
	
	ScrollToEndTask155658(Audio155658 audio155658, ScrollView scrollview) {
        activity = audio155658;
        view = scrollview;
    }

	@Override
	public final void run() {
		view.scrollTo(0, activity.trackInfoScrollY);		
	}

    final Audio155658 activity;
    final ScrollView view;
}
