/*
 * Scrolls the given ScrollView to the trackInfoScrollY saved on an Audio153563, with the
 * horizontal offset at 0, reading the value when it runs rather than when it is built.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToEndRunnable implements java.lang.Runnable {
    final Audio153563 audio;
    final ScrollView scrollView;

    ScrollToEndRunnable(Audio153563 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }
}
