package com.fennorex.design.studio.ahmad.zahir;

final class ProgressUpdateRunnable2 implements Runnable {

    final PlayerActivity activity;

    ProgressUpdateRunnable2(final PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing without a playback service; with no progress bar it updates state instead.
     */
    @Override
    public final void run() {
        // verify service
        if (activity.playbackService != null) {
            // verify progress bar
            if (activity.progressBar != null) {
                // update seek
                final int pos = activity.playbackService.getPosition();
                // A position of -1 means none is available; the time label then shows 0:00.
                if (pos != -1) {
                    activity.progressBar.setProgress(pos);
                    activity.setTimeText(PlayerActivity.TF_formatTime(pos));
                } else {
                    activity.progressBar.setProgress(pos);
                    activity.setTimeText("0:00");
                }

                // repeat
                if (activity.playbackService.isPlaying()) {
                    // Reposts itself every 1000 ms only while playing, so the loop stops once
                    // playback stops.
                    activity.progressBar.postDelayed(activity.progressRunnable, 1000);
                }
            } else {
                activity.updateState();
            }
        }
    }
}
