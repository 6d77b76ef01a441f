/*
 * Scrolls a track-info ScrollView back to the vertical offset saved in the activity. It is meant
 * to run after layout has finished.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable {
    final ScrollView scrollView;
    final Audio153562 audio;
    ScrollToPositionRunnable(Audio153562 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }
    @Override
    public final void run() {
        // The x position is fixed at 0. Only the saved trackInfoScrollY is restored.
        this.scrollView.scrollTo(0, this.audio.trackInfoScrollY);
    }
}
