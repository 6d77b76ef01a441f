/*
 * Seek bar listener that acts only on user drags. It seeks the service when the owner's list is
 * the one playing, and updates the shown current time in every case.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio155656ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final Audio155656 owner;

    Audio155656ProgressSeekListener(Audio155656 a) { owner = a; }

    @Override
    public final void onStartTrackingTouch(SeekBar sb) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar sb) {
    }

    @Override
    public final void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
        // Changes made by code, such as setProgress from the position updater, arrive with
        // fromUser false and are ignored, so they never feed back into seekTo.
        if (fromUser && owner.audioService != null) {
            if (owner.isPlayingPlaylist()) {
                owner.audioService.seekTo(progress);
            }
            owner.setCurrentTime(TimeFormatter.formatTime(progress));
        }
    }
}
