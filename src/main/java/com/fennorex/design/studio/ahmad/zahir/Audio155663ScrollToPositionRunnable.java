/*
 * Scrolls the given ScrollView to the activity's trackInfoScrollY, with the horizontal offset at
 * 0. The offset is read when the runnable runs, not when it is created.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class Audio155663ScrollToPositionRunnable implements Runnable {
    final Audio155663 activity;
    final ScrollView scrollView;

    Audio155663ScrollToPositionRunnable(Audio155663 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
