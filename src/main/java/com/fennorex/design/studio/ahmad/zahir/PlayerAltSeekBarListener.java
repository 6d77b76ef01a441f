/*
 * Handles seek bar changes on an Audio155663; only changes made by the user with an audio service
 * set are acted on, and touch start and stop do nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class PlayerAltSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Audio155663 activity;

    PlayerAltSeekBarListener(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && activity.audioService != null) {
            // The service seeks only while it plays this activity's playlist, but the time label
            // follows the thumb in either case.
            if (activity.isServicePlayingPlaylist()) {
                activity.audioService.seekTo(progress);
            }
            String t = TimeFormatter.formatTime(progress);
            activity.setTimeCurrent(t);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) { }
}
