/*
 * Turns user drags of the seek bar into seeks on the playback service and updates the time label.
 * Progress changes made from code are ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.widget.SeekBar;

final class SeekBarChangeListener155659 implements SeekBar.OnSeekBarChangeListener {

	SeekBarChangeListener155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onProgressChanged(SeekBar seekbar, int i, boolean fromUser) {
		if(fromUser && activity.audioService != null)
        {
            // Without an active playlist only the label moves; the service position stays
            // unchanged.
            if(activity.isPlayingPlaylist())
                activity.audioService.seekTo(i);
            activity.setCurrentTime(TimeFormatter.formatTime(i));
        }		
	}

	/**
	 * Touch start and stop need no handling; the work is done in onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {
		
	}

    final Audio155659 activity;
}
