package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

/**
 * Mirrors the user's scrubber drags into the service for the second activity. Ticks that are not
 * from the user are ignored.
 */
final class SecondarySeekListener implements SeekBar.OnSeekBarChangeListener {
	final Audio153731 audio;
	
	SecondarySeekListener(Audio153731 audio) {
		this.audio = audio;
	}
	
	/**
	 * The label follows the thumb even if another list is playing.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// If the scrubber was dragged by the user...
		if(fromUser && audio.audioService != null) {
			// If our list is currently playing...
			if(audio.isPlaylistPlaying()) {
				// Seek to the new location in the file
				audio.audioService.seekTo(progress);
			}
			// Update the position text view
			audio.setCurrentTime(TimeFormatter.formatTime(progress));
		}
	}
	
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
