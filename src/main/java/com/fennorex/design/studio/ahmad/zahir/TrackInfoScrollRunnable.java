/*
 * Scrolls the given ScrollView to the infoScrollY saved on an Audio153588, keeping the horizontal
 * offset at 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class TrackInfoScrollRunnable implements Runnable {
    final Audio153588 audio;
    final ScrollView scrollView;

    TrackInfoScrollRunnable(Audio153588 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, audio.infoScrollY);
    }
}
