/*
 * Runnable that scrolls the given ScrollView to the vertical offset in
 * Audio153686.trackInfoScrollY, with the horizontal offset fixed at 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class Audio153686ScrollRunnable implements Runnable {

    final Audio153686 audio;
    final ScrollView scrollView;

    Audio153686ScrollRunnable(Audio153686 audio, ScrollView scrollView) {
        this.audio = audio;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.trackInfoScrollY);
    }
}
