/*
 * Keeps the player screen in step with the audio service's broadcasts. State changes switch the
 * play and pause buttons, the seek bar, the elapsed-time blink and the title. Position broadcasts
 * move the seek bar, and now-playing text and error broadcasts set the title. Every broadcast is
 * ignored unless isSeekable holds, so playback of a different playlist leaves these views alone.
 * After a state change the list adapter is notified so rows redraw.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio153764$AudioServiceReceiver extends BroadcastReceiver {
	final Audio153764 activity;
	
	public Audio153764$AudioServiceReceiver(Audio153764 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Audio153764 activity = this.activity;
		String action = intent.getAction();
		
		if (activity.isSeekable()) {
			if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
				String stateName = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
				int playerStream = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
				// PlaybackState.valueOf throws IllegalArgumentException for an unknown name and
				// NullPointerException when the STATE extra is absent.
				PlaybackState playerState = PlaybackState.valueOf(stateName);
				
				switch (playerState) {
					case Preparing:
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						activity.updatePlayButtons(true);
						// Stopping the blink timer and forcing the time view visible keeps the
						// elapsed time steady; the timer is started only in the Paused case.
						if ((activity.progressTimer != null) && (activity.blinkView != null)) {
							activity.progressTimer.stop();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setPlayTime("0:00");
						break;
					case Playing:
						// Brings position and total time up to date.
						activity.onAudioServiceConnected();
						activity.updatePlayButtons(true);
						if ((activity.progressTimer != null) && (activity.blinkView != null)) {
							activity.progressTimer.stop();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						break;
					case Paused:
						activity.updatePlayButtons(false);
						if (activity.progressTimer != null) {
							activity.progressTimer.start();
						}
						break;
					case Stopped:
						// seekBar may be null because onStop clears it, so it is fetched from the
						// layout before being reset to 0.
						if (activity.seekBar == null) {
					    	activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
					    }
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setPlayTime("0:00");
						activity.updatePlayButtons(false);
						if ((activity.progressTimer != null) && (activity.blinkView != null)) {
							activity.progressTimer.stop();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						// On stop the title is blanked unless it already shows the no-track text,
						// which then stays on screen.
						if ((activity.statusText != null) && !activity.statusText.equals(activity.getString(R.string.no_track))) {
		            		activity.setTrackTitle("");
		            	}
						break;
					default:
						break;
				}
				
				// Re-binds all list rows so they reflect the new playback state.
				BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
		     	
				if (adapter != null) {
			     	adapter.notifyDataSetChanged();
		     	}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
				if (activity.seekBar != null) {
					// A missing extra gives position 0. The value is in the same unit as the seek
					// bar's max, which onAudioServiceConnected takes from getDuration.
					int position = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
					
					activity.seekBar.setProgress(position);
					activity.setPlayTime(TimeFormatter.formatTime(position));
				}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String statusText = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
                
                // Missing or empty text shows the no-track string. Otherwise, if the service is
                // stopped and the title shows something other than the no-track text, the title is
                // blanked instead of taking the new text.
                if ((statusText == null) || (statusText.length() == 0)) {
        			statusText = activity.getString(R.string.no_track);
                } else if (activity.audioService != null) {
	                PlaybackState playerState = activity.audioService.getState();
	                
	                if ((playerState == PlaybackState.Stopped) && 
	                	(activity.statusText != null) &&
		            	!activity.statusText.equals(activity.getString(R.string.no_track))) {
	                	statusText = "";
	                }
                }
                activity.setTrackTitle(statusText);
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)) {
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
                String errorMessage = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
                
                // A null error message leaves the current title in place.
                if (errorMessage != null) {
                	activity.setTrackTitle(errorMessage);
                }
			}
		}
	}
}
