/*
 * Seek bar listener that acts only on user drags while the playback service is connected. It seeks
 * the service when the owner's isPlayingPlaylist() is true, and in either case shows the dragged
 * position in the current-time label.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio155658ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio155658 owner;

    Audio155658ProgressSeekListener(Audio155658 a) { owner = a; }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        if (fromUser && owner.audioService != null) {
            if (owner.isPlayingPlaylist()) {
                owner.audioService.seekTo(progress);
            }
            owner.setCurrentTime(TimeFormatter.formatTime(progress));
        }
    }
}
