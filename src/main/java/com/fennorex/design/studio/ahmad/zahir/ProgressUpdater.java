/*
 * Refreshes the seek bar position and play-time label from the audio service's current position,
 * and keeps itself going once per second while playback runs.
 */
package com.fennorex.design.studio.ahmad.zahir;

// Updates the seekbar and playtime textview
final class ProgressUpdater
implements Runnable {
    final Audio153764 audio;

    ProgressUpdater(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void run() {
        if (audio.audioService != null) {
            if (audio.seekBar != null) {

                // A position of -1 means there is no audio, so the label shows "0:00" instead of a
                // formatted time.
                int time = audio.audioService.getCurrentPosition();

                // Update seekbar
                if (time != -1) {
                    audio.seekBar.setProgress(time);
                    audio.setPlayTime(TimeFormatter.formatTime(time));
                }
                // No audio so reset ui
                else {
                    audio.seekBar.setProgress(time);
                    audio.setPlayTime("0:00");
                }

                // The activity's progressRunnable is posted again only while playing, so once
                // playback pauses or stops the updates end until something posts it again.
                if (audio.audioService.isPlaying()) {

                    // Schedule the next update in one second
                    audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
                }
            } else {
            }
        }
    }
}
