/*
 * Updates the seek bar and time label of an Audio155663 from the audio service position. While
 * playback continues, it posts activity.seekUpdater on the seek bar again after 1000 ms. Nothing
 * is updated or rescheduled when the service or seek bar is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ProgressAltUpdateRunnable implements Runnable {
    final Audio155663 activity;

    ProgressAltUpdateRunnable(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int pos = activity.audioService.getCurrentPosition();
                // A position of -1 is still given to the seek bar, but the label shows "0:00"
                // instead of a formatted -1.
                if (pos != -1) {
                    activity.seekBar.setProgress(pos);
                    String formatted = TimeFormatter.formatTime(pos);
                    activity.setTimeCurrent(formatted);
                } else {
                    activity.seekBar.setProgress(pos);
                    activity.setTimeCurrent("0:00");
                }
                // Once playback stops, no new update is posted, so the refresh cycle ends here.
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.seekUpdater, 1000);
                }
            } else {
            }
        }
    }
}
