/*
 * Reads infoScrollY when it runs rather than when it is built, so the most recently stored offset
 * is used. The horizontal offset is always 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Scrolls the ScrollView to the stored scroll position.
 */
final class Audio153732ScrollToBottomRunnable implements Runnable {

    final Audio153732 activity;
    final ScrollView scrollView;

    Audio153732ScrollToBottomRunnable(final Audio153732 activity, final ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.infoScrollY);
    }
}
