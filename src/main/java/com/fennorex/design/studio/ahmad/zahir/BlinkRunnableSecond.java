package com.fennorex.design.studio.ahmad.zahir;

/**
 * Blinks the time label by switching it between visible (0) and invisible (4) on each run.
 */
final class BlinkRunnableSecond implements Runnable {
    final Audio155658 owner;

    BlinkRunnableSecond(Audio155658 a) { owner = a; }

    @Override
    public final void run() {
        if (owner.currentTimeView != null) {
            if (owner.pendingRefresh) {
                owner.currentTimeView.setVisibility(0);
            } else {
                owner.currentTimeView.setVisibility(4);
            }
            // The phase only advances when the view exists.
            owner.pendingRefresh = !owner.pendingRefresh;
        }
    }
}
