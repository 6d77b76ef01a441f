/*
 * Restores the saved vertical offset infoScrollY on the given scroll view, always at horizontal
 * position 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollRunnable
implements Runnable {
    final Audio153764 audio;
    final ScrollView scrollView;

    ScrollRunnable(Audio153764 audio153764, ScrollView scrollview) {
        this.audio = audio153764;
        this.scrollView = scrollview;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, audio.infoScrollY);
    }
}
