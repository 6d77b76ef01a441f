/*
 * Self-reposting runnable that moves the seek bar and the time label to the service's playback
 * position, once per 1000 ms while the service plays.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153686ProgressUpdater implements Runnable {

    final Audio153686 audio;

    Audio153686ProgressUpdater(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        // With no bound service or no seek bar, nothing is updated and nothing is reposted.
        if (this.audio.audioService != null) {
            if (this.audio.seekBar != null) {
                int position = this.audio.audioService.getCurrentPosition();
                // A position of -1 is still set on the bar, but the label shows 0:00 instead of a
                // formatted time.
                if (position != -1) {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setTimeCurrent(TimeFormatter.formatTime(position));
                } else {
                    this.audio.seekBar.setProgress(position);
                    this.audio.setTimeCurrent("0:00");
                }
                // The repost happens only while playing, so pausing or stopping ends the
                // one-second loop.
                if (this.audio.audioService.isPlaying()) {
                    this.audio.seekBar.postDelayed(this.audio.progressRunnable, 1000L);
                }
            } else {
            }
        }
    }
}
