/*
 * Seek bar listener that acts only on user drags while an audio service is bound, seeking it and
 * updating the position label; programmatic progress changes are ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
	final Audio153820 activity;

	ProgressSeekListener(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Non-seekable tracks still get the label updated; only the seekTo call is skipped.
		if (fromUser && this.activity.audioService != null) {
			if (this.activity.isSeekable()) {
				this.activity.audioService.seekTo(progress);
			}
			this.activity.setPositionText(TimeFormatter.formatTime(progress));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
