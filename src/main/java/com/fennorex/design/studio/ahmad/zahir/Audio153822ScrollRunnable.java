/*
 * Scrolls to the activity's trackInfoScrollY with x fixed at 0; the field is read when run is
 * called, not when the runnable is built.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Restores the saved scroll position of Audio153822's track info view.
 */
final class Audio153822ScrollRunnable implements Runnable {
    final Audio153822 activity;
    final ScrollView scrollView;
    Audio153822ScrollRunnable(Audio153822 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
