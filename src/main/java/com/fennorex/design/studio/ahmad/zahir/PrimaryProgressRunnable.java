package com.fennorex.design.studio.ahmad.zahir;

/**
 * Refreshes the scrubber and position label, then reposts itself once a second while the service
 * is playing.
 */
final class PrimaryProgressRunnable implements Runnable {
	final Audio153730 audio;
	
	PrimaryProgressRunnable(Audio153730 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void run() {
		if(audio.audioService != null) {
			// Make sure we have well defined variables
			if(audio.seekBar != null) {
				int position = audio.audioService.getCurrentPosition();
				
				// A position of -1 is shown as 0:00
				if(position != -1) {
					audio.seekBar.setProgress((int)position);
					audio.setCurrentTime(TimeFormatter.formatTime(position));
				} else {
					// The -1 still goes to setProgress; only the label is replaced.
					audio.seekBar.setProgress((int)position);
					audio.setCurrentTime("0:00");
				}
				
				// Keep updating the scrubber only while playing
				if(audio.audioService.isPlaying()) {
					// Update every second
					audio.seekBar.postDelayed(audio.progressRunnable, 1000);
				}
			} else {
			}
		}
	}
}
