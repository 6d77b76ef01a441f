/*
 * Makes the current time view of an Audio155663 blink when posted repeatedly; while the view is
 * null, a run changes nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class PlayerAltBlinkRunnable implements Runnable {
    final Audio155663 activity;

    PlayerAltBlinkRunnable(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.timeCurrentView != null) {
            // Alternates the time view between visible and invisible on each run
            if (activity.seekUpdating) {
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            } else {
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            // seekUpdating holds the state for the next run: true shows the view now and leaves
            // false, so the following run hides it.
            activity.seekUpdating = !activity.seekUpdating;
        }
    }
}
