/*
 * Only drags made by the user count. When a service exists the time label follows the thumb, but
 * the service is asked to seek only if it is playing this activity's playlist. The touch start and
 * stop callbacks do nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class Audio153822ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Audio153822 activity;

	Audio153822ProgressSeekListener(Audio153822 audio153822) {
		this.activity = audio153822;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && this.activity.audioService != null) {
			if (this.activity.hasPlaylistPlaying()) {
				this.activity.audioService.seekTo(progress);
			}
			this.activity.setTimeCurrent(TimeFormatter.formatTime(progress));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
