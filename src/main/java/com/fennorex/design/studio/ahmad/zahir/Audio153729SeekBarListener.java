/*
 * Reacts only to drags made by the user while the player service is bound, updating the elapsed
 * time label; the other two callbacks do nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio153729SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final Audio153729 audio;

    Audio153729SeekBarListener(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && audio.audioService != null) {
            // Playback seeks only when the player is on this screen's playlist; otherwise the
            // label still moves and playback is untouched.
            if (audio.isPlayingPlaylist()) {
                audio.audioService.seekTo(progress);
            }
            audio.setCurrentTime(TimeFormatter.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
