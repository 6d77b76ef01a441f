/*
 * Refreshes the seek bar and position text from the playback service, reposting seekUpdater after
 * 1000 ms only while playing, so updates stop once playback stops.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153820ProgressUpdateRunnable implements Runnable {
	final Audio153820 activity;

	Audio153820ProgressUpdateRunnable(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void run() {
		if (this.activity.audioService != null) {
			if (this.activity.seekBar != null) {
				int position = this.activity.audioService.getCurrentPosition();
				// A position of -1 still goes to the seek bar, but the text shows 0:00 instead of
				// a formatted time.
				if (position != -1) {
					this.activity.seekBar.setProgress(position);
					this.activity.setPositionText(TimeFormatter.formatTime(position));
				} else {
					this.activity.seekBar.setProgress(position);
					this.activity.setPositionText("0:00");
				}
				if (this.activity.audioService.isPlaying()) {
					this.activity.seekBar.postDelayed(this.activity.seekUpdater, 1000);
					return;
				}
				return;
			}
			Audio153820 audio153820 = this.activity;
		}
	}
}
