/*
 * Each run flips pendingRefresh and shows or hides the owner's current-time view to match, so
 * posting it repeatedly makes the view blink; it does nothing while the view is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio155656BlinkRunnable implements Runnable {
    final Audio155656 owner;

    Audio155656BlinkRunnable(Audio155656 a) { owner = a; }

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
