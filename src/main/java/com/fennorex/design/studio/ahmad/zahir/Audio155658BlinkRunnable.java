/*
 * Flips the owner's current-time view between visible and invisible on each run, using the owner's
 * pendingRefresh flag as the blink phase; nothing happens while that view is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio155658BlinkRunnable implements Runnable {
    final Audio155658 owner;

    Audio155658BlinkRunnable(Audio155658 a) { owner = a; }

    @Override
    public final void run() {
        if (owner.currentTimeView != null) {
            if (owner.pendingRefresh) {
                owner.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                owner.currentTimeView.setVisibility(View.INVISIBLE);
            }
            owner.pendingRefresh = !owner.pendingRefresh;
        }
    }
}
