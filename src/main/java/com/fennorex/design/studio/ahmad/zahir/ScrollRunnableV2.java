package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Restores the saved scroll position of Audio153822's track info view.
 */
final class ScrollRunnableV2 implements Runnable {
    final Audio153822 activity;
    final ScrollView scrollView;
    ScrollRunnableV2(Audio153822 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
