package com.fennorex.design.studio.ahmad.zahir;

final class PlayerAltBlinkRunnable implements Runnable {
    final Audio155663 activity;

    PlayerAltBlinkRunnable(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Each run flips seekUpdating, so repeated posting blinks the label between VISIBLE (0)
        // and INVISIBLE (4).
        if (activity.timeCurrentView != null) {
            // Alternates the time view between visible and invisible on each run
            if (activity.seekUpdating) {
                activity.timeCurrentView.setVisibility(0);
            } else {
                activity.timeCurrentView.setVisibility(4);
            }
            activity.seekUpdating = !activity.seekUpdating;
        }
    }
}
