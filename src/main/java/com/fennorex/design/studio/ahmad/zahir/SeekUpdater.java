/*
 * Copies the playback position from the service into the seek bar and time label of an
 * Audio153588, then, while playing, posts refreshRunnable to run one second later; nothing runs
 * without a service or a seek bar.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class SeekUpdater implements Runnable {
    final Audio153588 audio;

    SeekUpdater(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        int position;
        if (audio.audioService != null) {
            if (audio.seekBar != null) {
                position = audio.audioService.getCurrentPosition();
                // A position of -1 shows "0:00" instead of a formatted time.
                if (position != -1) {
                    audio.seekBar.setProgress(position);
                    audio.setCurrentTime(TimeFormatter.formatTime(position));
                } else {
                    audio.seekBar.setProgress(position);
                    audio.setCurrentTime("0:00");
                }
                if (audio.audioService.isPlaying()) {
                    audio.seekBar.postDelayed(audio.refreshRunnable, 1000L);
                }
            } else {
            }
        }
    }
}
