package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

// Player seek listener
final class PlayerSeekListener
implements SeekBar.OnSeekBarChangeListener {
    final Audio153764 audio;

    PlayerSeekListener(Audio153764 audio153764) {
        // Holds the activity whose service, seek bar and play-time label this listener drives.
        this.audio = audio153764;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags act; progress set by the updater must not seek back into the service.
        if (fromUser && audio.audioService != null) {
            if (audio.isSeekable()) {
                // The label below still follows the thumb even when the service cannot seek.
                audio.audioService.seekTo(progress);
            }

            audio.setPlayTime(TimeFormatter.formatTime(progress));
        }
    }

    /**
     * Called when the user starts dragging the thumb.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    /**
     * Called when the user stops dragging the thumb.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
