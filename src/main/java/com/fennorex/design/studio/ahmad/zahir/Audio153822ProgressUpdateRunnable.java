/*
 * Copies the service position into the seek bar and time label. While the service is playing it
 * schedules the activity's seekRunnable again one second later; once playback stops the cycle ends
 * until something posts it again. Without a service or a seek bar nothing happens.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153822ProgressUpdateRunnable implements Runnable {
	final Audio153822 activity;

	Audio153822ProgressUpdateRunnable(Audio153822 audio153822) {
		this.activity = audio153822;
	}

	public final void run() {
		if (this.activity.audioService != null) {
			if (this.activity.seekBar != null) {
				int position = this.activity.audioService.getCurrentPosition();
				// A position of -1 is still given to the bar, but the label shows 0:00.
				if (position != -1) {
					this.activity.seekBar.setProgress(position);
					this.activity.setTimeCurrent(TimeFormatter.formatTime(position));
				} else {
					this.activity.seekBar.setProgress(position);
					this.activity.setTimeCurrent("0:00");
				}
				if (this.activity.audioService.isPlaying()) {
					this.activity.seekBar.postDelayed(this.activity.seekRunnable, 1000);
					return;
				}
				return;
			}
			Audio153822 audio153822 = this.activity;
		}
	}
}
