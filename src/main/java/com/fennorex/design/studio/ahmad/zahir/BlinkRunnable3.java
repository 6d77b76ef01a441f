package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

/**
 * Toggles blinkView each run; a null view leaves the flag unchanged.
 */
final class BlinkRunnable3 implements Runnable {

    final PlayerActivity activity;

    BlinkRunnable3(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // toggle visibility
        if (activity.blinkView != null) {
            // check state
            if (activity.blinkVisible) {
                // The flag shows what to apply now, and it is flipped afterwards, so consecutive
                // runs alternate.
                activity.blinkView.setVisibility(View.VISIBLE);
            } else {
                activity.blinkView.setVisibility(View.INVISIBLE);
            }

            // toggle flag
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
