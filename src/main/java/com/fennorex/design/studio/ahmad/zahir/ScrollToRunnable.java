/*
 * Scrolls the info ScrollView to the vertical offset in Audio153766's infoScrollY, reading that
 * field when run rather than when built.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToRunnable
implements Runnable {
    final Audio153766 audio;
    final ScrollView scrollView;

    ScrollToRunnable(Audio153766 audio2, ScrollView scrollView) {
        this.audio = audio2;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        this.scrollView.scrollTo(0, this.audio.infoScrollY);
    }
}
