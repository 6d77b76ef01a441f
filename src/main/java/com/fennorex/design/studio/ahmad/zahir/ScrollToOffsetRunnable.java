/*
 * Works like the Audio155656 scroll runnable but for an Audio155655 owner: it jumps the view to x
 * 0 and the owner's current trackInfoScrollY.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class ScrollToOffsetRunnable implements Runnable {
    final Audio155655 owner;
    final ScrollView view;

    ScrollToOffsetRunnable(Audio155655 a, ScrollView sv) {
        owner = a;
        view = sv;
    }

    @Override
    public final void run() {
        view.scrollTo(0, owner.trackInfoScrollY);
    }
}
