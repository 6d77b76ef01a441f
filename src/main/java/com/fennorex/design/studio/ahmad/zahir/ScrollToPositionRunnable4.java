package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToPositionRunnable4 implements Runnable {
    final Audio155662 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable4(Audio155662 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Restores the saved vertical scroll; x is always 0.
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
