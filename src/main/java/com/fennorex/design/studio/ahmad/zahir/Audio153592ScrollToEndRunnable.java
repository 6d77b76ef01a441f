package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

/**
 * Restores the saved scroll position of Audio153592's track info view.
 */
final class Audio153592ScrollToEndRunnable implements Runnable {
    final Audio153592 audio;
    final ScrollView scrollView;

    Audio153592ScrollToEndRunnable(Audio153592 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // The horizontal offset is always reset to 0, and only the saved vertical offset is
        // applied.
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }
}
