/*
 * Copies the service's playback position into the activity's seek bar and elapsed-time text. While
 * the service reports playing, it reposts the activity's progressRunnable on the seek bar 1000 ms
 * later, so the updates stop once playback is no longer playing.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153732ProgressUpdateRunnable implements Runnable {

    final Audio153732 activity;

    Audio153732ProgressUpdateRunnable(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // verify service
        if (activity.audioService != null) {
            // verify progress bar
            if (activity.seekBar != null) {
                // update seek
                final int pos = activity.audioService.getCurrentPosition();
                // A position of -1 from getCurrentPosition is shown as 0:00 instead of being
                // formatted.
                if (pos != -1) {
                    activity.seekBar.setProgress(pos);
                    activity.setCurrentTime(TimeFormatter.formatTime(pos));
                } else {
                    activity.seekBar.setProgress(pos);
                    activity.setCurrentTime("0:00");
                }

                // repeat
                if (activity.audioService.isPlaying()) {
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000);
                }
            } else {
            }
        }
    }
}
