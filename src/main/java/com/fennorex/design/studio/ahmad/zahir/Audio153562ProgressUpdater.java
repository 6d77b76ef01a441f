/*
 * Periodic task that copies the player service's current position into the activity's seek bar and
 * time label. It reposts itself every second while playback continues.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153562ProgressUpdater implements Runnable {
    final Audio153562 audio;
    Audio153562ProgressUpdater(Audio153562 audio) {
        this.audio = audio;
    }
    @Override
    public final void run() {
        // It does nothing until the service is bound and the seek bar exists. No repost happens
        // then, so the loop stops.
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                final int n = this.audio.audioService.getCurrentPosition();
                 // A position of -1 still goes to the seek bar as-is, but the label shows "0:00"
                 // instead of a formatted time.
                 if (n != -1) {
                    this.audio.seekBar.setProgress(n);
                    this.audio.setCurrentTime(TimeFormatter.formatTime(n));
                 } else {
                     this.audio.seekBar.setProgress(n);
                     this.audio.setCurrentTime("0:00");
                 }
                if (this.audio.audioService.isPlaying()) {
                    // It reschedules only while playing, so pausing or stopping ends the loop.
                    // Restarting it needs a fresh post of seekUpdater.
                    this.audio.seekBar.postDelayed(this.audio.seekUpdater, 1000L);
                }
            }
            else {
            }
        }
    }
}
