/*
 * Copies the player position into the seek bar and the time label. While the player is playing, it
 * reposts audio.progressUpdater after 1000 ms, so the periodic update stops once playback stops.
 * Nothing happens when the service or seek bar is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ProgressUpdateRunnable implements Runnable {

    final Audio153729 audio;

    ProgressUpdateRunnable(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {

        if (audio.audioService != null) { // Skip if not bound...
            if (audio.seekBar != null) {
                int pos = audio.audioService.getCurrentPosition();
                // A position of -1 is shown as "0:00" instead of being formatted, while the seek
                // bar still receives -1.
                if (pos != -1) {
                    audio.seekBar.setProgress(pos);
                    audio.setCurrentTime(TimeFormatter.formatTime(pos));
                } else {
                    audio.seekBar.setProgress(pos);
                    audio.setCurrentTime("0:00");
                }
                if (audio.audioService.isPlaying()) {
                    audio.seekBar.postDelayed(audio.progressUpdater, 1000);
                }
            } else { // seekBar == null
            }
        }
    }
}
