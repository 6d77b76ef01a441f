/*
 * Sets Audio153812's seek bar and time label from the playback position. While the service is
 * playing it reposts itself on the seek bar every 1000 ms, and once playback stops the chain ends.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153812ProgressUpdater implements Runnable {
	final Audio153812 activity;

	Audio153812ProgressUpdater(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.audioService == null) {
			return;
		}

		if (activity.seekBar != null) {
			int position = activity.audioService.getCurrentPosition();
			// A position of -1 is written to the bar unchanged and shown as 0:00.
			if (position != -1) {
				activity.seekBar.setProgress(position);
				activity.setTimeCurrent(TimeFormatter.formatTime(position));
			} else {
				activity.seekBar.setProgress(position);
				activity.setTimeCurrent("0:00");
			}

			if (activity.audioService.isPlaying()) {
				activity.seekBar.postDelayed(activity.progressUpdater, 1000);
			}
		} else {
		}
	}
}
