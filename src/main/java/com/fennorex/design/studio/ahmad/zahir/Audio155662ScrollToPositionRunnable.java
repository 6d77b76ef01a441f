/*
 * Restores the given ScrollView to the activity's trackInfoScrollY, with horizontal scroll 0. The
 * offset is read when the runnable runs, not when it was built.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class Audio155662ScrollToPositionRunnable implements Runnable {
    final Audio155662 activity;
    final ScrollView scrollView;

    Audio155662ScrollToPositionRunnable(Audio155662 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
