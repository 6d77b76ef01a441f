/*
 * Applies user drags of the seek bar to audio: the current-time label follows the dragged
 * position, and the service seeks only when audio's playlist is the one it is playing. Touch start
 * and stop are ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio153616SeekListener implements SeekBar.OnSeekBarChangeListener {

    final Audio153616 audio;

    Audio153616SeekListener(Audio153616 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        // fromUser filters out setProgress calls such as the progress updater's, so those updates
        // never seek the service to where it already is.
        if (fromUser && this.audio.audioService != null) {
            if (this.audio.isPlayingPlaylist()) {
                this.audio.audioService.seekTo(position);
            }
            this.audio.setTimeCurrent(TimeFormatter.formatTime(position));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
