/*
 * Scrolls the given view to x 0 and to the vertical offset stored in the activity's
 * trackInfoScrollY at run time.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToEndTask155659 implements Runnable {

	ScrollToEndTask155659(Audio155659 audio155659, ScrollView scrollview) {
        activity = audio155659;
        view = scrollview;
    }

	@Override
	public void run() {
		view.scrollTo(0, activity.trackInfoScrollY);	
	}

    final Audio155659 activity;
    final ScrollView view;
}
