/*
 * Seeks Audio153814's playback when the user drags the seek bar and ignores changes made by code.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio153814SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final Audio153814 activity;

	Audio153814SeekBarListener(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int newPosition, boolean fromTouch) {
		if (fromTouch && activity.audioService != null) {
			// The service seeks only while the activity's playlist is the one playing, but the
			// time label follows the drag either way.
			if (activity.isPlayingPlaylist()) {
				activity.audioService.seekTo(newPosition);
			}

			activity.setTimeCurrent(TimeFormatter.formatTime(newPosition));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
