package com.fennorex.design.studio.ahmad.zahir;

/**
 * Updates the scrubber and label each second while playing, then stops reposting.
 */
final class SecondaryProgressRunnable implements Runnable {
	final Audio153731 audio;
	
	SecondaryProgressRunnable(Audio153731 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void run() {
		if(audio.audioService != null) {
			// Make sure we have well defined variables
			if(audio.seekBar != null) {
				// A -1 position shows the label as 0:00 but is still passed to setProgress.
				int position = audio.audioService.getCurrentPosition();
				
				// A position of -1 is shown as 0:00
				if(position != -1) {
					audio.seekBar.setProgress((int) position);
					audio.setCurrentTime(TimeFormatter.formatTime(position));
				} else {
					audio.seekBar.setProgress((int) position);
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
