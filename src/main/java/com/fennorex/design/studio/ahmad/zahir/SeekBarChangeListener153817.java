/*
 * Reacts only to drags by the user: with the audio service bound, it seeks the player when a
 * playlist is playing and updates the elapsed-time label whether or not one is.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

/**
 * Seeks when the user moves Audio153817's seek bar while its playlist plays.
 */
final class SeekBarChangeListener153817 implements SeekBar.OnSeekBarChangeListener {
	final Audio153817 activity;

	SeekBarChangeListener153817(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
		if (fromUser && activity.audioService != null) {
			// Without a playing playlist there is nothing to seek, but the label still follows the
			// thumb.
			if (activity.isPlayingPlaylist()) {
				activity.audioService.seekTo(position);
			}
			activity.setCurrentTime(Audio153817.formatTime(position));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
