/*
 * Reacts only to user drags, and only while the audio service is set. The track seeks to the new
 * progress when canSeek allows it, but the time label updates either way, so a track that cannot
 * seek still shows the dragged time. The progress value goes straight to seekTo, so the bar's
 * range must use the same units as the service's positions.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    SeekBarListener(final Audio153562 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser && this.audio.audioService != null) {
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(progress);
            }

            this.audio.setCurrentTime(TimeFormatter.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }

    final Audio153562 audio;
}
