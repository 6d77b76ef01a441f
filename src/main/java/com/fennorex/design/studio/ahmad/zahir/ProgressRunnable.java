/*
 * Each run reads the player position once, copies it to the seek bar and the elapsed-time label,
 * and reposts itself on the seek bar while playing, so the updates stop at the first run after a
 * pause.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Moves Audio153592's seek bar and elapsed time with the player, every second while playing.
 */
final class ProgressRunnable implements Runnable {
    final Audio153592 audio;

    ProgressRunnable(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        // Does nothing, and does not repost, until the service is bound and the seek bar exists.
        if (this.audio.audioService != null && this.audio.seekBar != null) {
            int position = this.audio.audioService.getCurrentPosition();
            this.audio.seekBar.setProgress(position);
            // -1 means there is no position: the bar gets -1 and the label shows 0:00.
            this.audio.setCurrentTime(position != -1 ? TimeFormatter.formatTime(position) : "0:00");
            if (this.audio.audioService.isPlaying()) {
                this.audio.seekBar.postDelayed(this.audio.progressUpdater, 1000L);
            }
        }
    }
}
