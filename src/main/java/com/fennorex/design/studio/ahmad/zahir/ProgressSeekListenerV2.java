package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class ProgressSeekListenerV2 implements SeekBar.OnSeekBarChangeListener {
	final Audio153822 activity;

	ProgressSeekListenerV2(Audio153822 audio153822) {
		this.activity = audio153822;
	}

	/**
	 * Only user drags seek, so programmatic progress updates do not feed back into the service.
	 */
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
