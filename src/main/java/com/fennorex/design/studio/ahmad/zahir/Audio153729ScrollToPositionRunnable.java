/*
 * Posted to the info dialog's scroll view to restore its vertical offset from the screen's
 * infoScrollY, with the horizontal offset held at 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class Audio153729ScrollToPositionRunnable implements Runnable {

    final Audio153729 audio;
    final ScrollView scrollView;

    Audio153729ScrollToPositionRunnable(Audio153729 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, audio.infoScrollY);
    }
}
