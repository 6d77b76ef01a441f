/*
 * Turns user drags on the seek bar into seeks: with a playback service present, it seeks only when
 * canSeek() allows, but updates the position text to the dragged time either way.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio153767SeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    final Audio153767 audio;

    Audio153767SeekBarListener(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
        // bl is the from-user flag, so progress set by code, such as the once-a-second updater,
        // never triggers a seek or a text change here.
        if (bl && this.audio.audioService != null) {
            if (this.audio.canSeek()) {
                this.audio.audioService.seekTo(n);
            }
            this.audio.setPositionText(TimeFormatter.formatTime(n));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
