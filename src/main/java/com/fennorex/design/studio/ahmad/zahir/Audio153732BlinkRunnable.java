/*
 * Each run shows or hides the activity's timeCurrent view according to its dirty flag, then flips
 * the flag, so repeated runs alternate the view's visibility.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153732BlinkRunnable implements Runnable {

    final Audio153732 activity;

    Audio153732BlinkRunnable(final Audio153732 activity) {
        this.activity = activity;
    }

    /**
     * A null timeCurrent also skips the flip, so blinking resumes in the same phase once the view
     * exists.
     */
    @Override
    public final void run() {
        // toggle visibility
        if (activity.timeCurrent != null) {
            // check state
            if (activity.dirty) {
                activity.timeCurrent.setVisibility(View.VISIBLE);
            } else {
                activity.timeCurrent.setVisibility(View.INVISIBLE);
            }

            // toggle flag
            activity.dirty = !activity.dirty;
        }
    }
}
