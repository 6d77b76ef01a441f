/*
 * Seeks the player when the user drags the seekbar, and keeps the shown play time in step with the
 * thumb.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

// Player seek listener
final class Audio153766PlayerSeekListener
implements SeekBar.OnSeekBarChangeListener {
    final Audio153766 audio;

    Audio153766PlayerSeekListener(Audio153766 audio153766) {
        this.audio = audio153766;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, such as those from the progress updater, arrive with
        // fromUser false and are ignored, so they never trigger a seek.
        if (fromUser && audio.audioService != null) {
            if (audio.isSeekable())
                audio.audioService.seekTo(progress);

            // The label follows the thumb even when the track can't seek, so it can differ from
            // the real position.
            audio.setPlayTime(TimeFormatter.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // not used
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // not used
    }
}
