/*
 * Copies the playback service's position into the seek bar and the elapsed-time label. While the
 * service is playing it reposts the activity's seekUpdater one second later, so the refresh
 * repeats until playback stops. Nothing happens while the service or the seek bar is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155662ProgressUpdateRunnable implements Runnable {
    final Audio155662 activity;

    Audio155662ProgressUpdateRunnable(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int pos = activity.audioService.getCurrentPosition();
                // A position of -1 is shown as 0:00 in the label, though the bar is still given
                // -1.
                if (pos != -1) {
                    activity.seekBar.setProgress(pos);
                    String formatted = TimeFormatter.formatTime(pos);
                    activity.setTimeCurrent(formatted);
                } else {
                    activity.seekBar.setProgress(pos);
                    activity.setTimeCurrent("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.seekUpdater, 1000);
                }
            } else {
            }
        }
    }
}
