/*
 * Holds the screen it was built for and reads its service and playlist state on each change.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

/**
 * Seeks when the user moves Audio153592's seek bar while its playlist plays.
 */
final class Audio153592SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Audio153592 audio;

    Audio153592SeekBarListener(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user count, and only once the audio service is bound, so
        // progress set from code causes no seek.
        if (fromUser && this.audio.audioService != null) {
            if (this.audio.isPlayingPlaylist()) {
                this.audio.audioService.seekTo(progress);
            }
            // The time label tracks the drag even when another playlist is playing and no seek
            // happens.
            this.audio.setCurrentTime(TimeFormatter.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
