/*
 * Scrolls the given ScrollView to x 0 and the owner's trackInfoScrollY, reading that field when it
 * runs, not when it is built.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.ScrollView;

final class DelayedScrollRunnable implements Runnable {
    final Audio155656 owner;
    final ScrollView view;

    DelayedScrollRunnable(Audio155656 a, ScrollView sv) {
        owner = a;
        view = sv;
    }

    @Override
    public final void run() {
        view.scrollTo(0, owner.trackInfoScrollY);
    }
}
