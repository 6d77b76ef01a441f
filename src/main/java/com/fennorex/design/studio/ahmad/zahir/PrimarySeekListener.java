package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

/**
 * Drags the seek bar and mirrors the position into the service. Programmatic progress updates have
 * fromUser false and are ignored, so the progress runnable's setProgress calls never seek.
 */
final class PrimarySeekListener implements SeekBar.OnSeekBarChangeListener {
	final Audio153730 audio;
	
	PrimarySeekListener(Audio153730 audio) {
		this.audio = audio;
	}
	
	/**
	 * The position text updates even when another list is playing, so the label follows the thumb
	 * without moving playback.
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
