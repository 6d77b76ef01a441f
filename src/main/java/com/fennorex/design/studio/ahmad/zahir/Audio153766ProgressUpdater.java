/*
 * Copies the player's position into the seekbar and time label. While the player is playing, it
 * reposts the owner's progressRunnable one second later.
 */
package com.fennorex.design.studio.ahmad.zahir;

// Updates the seekbar and playtime textview
final class Audio153766ProgressUpdater
implements Runnable {
    final Audio153766 audio;

    Audio153766ProgressUpdater(Audio153766 audio153766) {
        this.audio = audio153766;
    }

    @Override
    public final void run() {
        if (audio.audioService != null) {
            if (audio.seekBar != null) {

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

                // Once playback is no longer playing, nothing is posted, so updates stop until
                // progressRunnable is posted again.
                if (audio.audioService.isPlaying()) {

                    // Schedule the next update in one second
                    audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
                }
            } else {
            }
        }
    }
}
