/*
 * Moves a ScrollView to the vertical offset stored in the Audio153731 activity's infoScrollY,
 * always with x at 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Scrolls the ScrollView to the stored scroll position.
 */
final class ScrollToBottomRunnable implements Runnable {

    final Audio153731 activity;
    final ScrollView scrollView;

    ScrollToBottomRunnable(final Audio153731 activity, final ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // When infoScrollY is 0, as the track runnables set it, the view ends at its top.
        scrollView.scrollTo(0, activity.infoScrollY);
    }
}
