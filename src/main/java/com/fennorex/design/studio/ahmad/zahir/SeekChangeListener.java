/*
 * Turns user drags on the seek bar of an Audio153588 into seeks, ignoring changes made by code and
 * any made while no service is bound.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class SeekChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    final Audio153588 audio;

    SeekChangeListener(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && audio.audioService != null) {
            // While playback is inactive the service is not asked to seek, but the time label
            // still shows the dragged position.
            if (audio.isPlaybackActive()) {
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
