/*
 * Turns user drags of the audio screen's seek bar into seeks and elapsed-time label updates.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio153563SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Audio153563 audio;
    Audio153563SeekBarListener(final Audio153563 audio) {
        this.audio = audio;
    }
    
    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // Progress set from code or before the audio service is bound is ignored.
        if (b && this.audio.audioService != null) {
            // The label follows the drag even while another playlist plays, but the player seeks
            // only for this screen's playlist.
            if (this.audio.isPlayingCurrentPlaylist()) {
                this.audio.audioService.seekTo(n);
            }
            this.audio.setCurrentTime(TimeFormatter.formatTime(n));
        }
    }
    
    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
