/*
 * Copies the playback service's position into the seek bar and position text, then reschedules
 * itself on the seek bar only while the service reports playing. The first check that finds
 * playback stopped ends the loop, and a null service or seek bar ends it too without rescheduling.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153767ProgressUpdater
implements Runnable {
    final Audio153767 audio;

    Audio153767ProgressUpdater(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void run() {
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int n = this.audio.audioService.getCurrentPosition();
                // A position of -1 means the service has none to report; the bar still receives
                // -1, but the text shows 0:00 instead of a formatted -1.
                if (n != -1) {
                    this.audio.seekBar.setProgress(n);
                    this.audio.setPositionText(TimeFormatter.formatTime(n));
                } else {
                    this.audio.seekBar.setProgress(n);
                    this.audio.setPositionText("0:00");
                }
                // keep ticking once a second while playing
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
                }
            } else {
            }
        }
    }
}
