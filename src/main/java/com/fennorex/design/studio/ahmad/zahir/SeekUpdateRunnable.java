package com.fennorex.design.studio.ahmad.zahir;

/**
 * Moves Audio153817's seek bar and elapsed time with the player, every second while playing.
 */
final class SeekUpdateRunnable implements Runnable {
	final Audio153817 activity;

	SeekUpdateRunnable(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.audioService != null && activity.seekBar != null) {
			int position = activity.audioService.getCurrentPosition();
			activity.seekBar.setProgress(position);
			// A position of -1 shows 0:00, while the bar still gets -1.
			activity.setCurrentTime(position != -1 ? Audio153817.formatTime(position) : "0:00");
			if (activity.audioService.isPlaying()) {
				// It reposts only while playing, so a pause or stop ends the loop.
				activity.seekBar.postDelayed(activity.seekUpdater, 1000);
			}
		}
	}
}
