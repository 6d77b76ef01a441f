/*
 * Turns user drags on a SeekBar into seeks on the Audio153732 activity's audioService and keeps
 * the shown current time in step with the thumb.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

    final Audio153732 activity;

    SeekProgressListener(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress,
                                         final boolean fromUser) {
        // seek if user initiated
        if (fromUser) {
            // make sure playback service is set
            if (activity.audioService != null) {
                // update playback service
                if (activity.isPlaylistPlaying()) {
                    activity.audioService.seekTo(progress);
                }

                // update time field
                activity.setCurrentTime(TimeFormatter.formatTime(progress));
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
        // nothing
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // nothing
    }
}
