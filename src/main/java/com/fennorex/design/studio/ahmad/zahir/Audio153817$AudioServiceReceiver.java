/*
 * Keeps the activity's music controls in step with broadcasts from the audio service, but only
 * while that service plays the activity's own playlist. A state change sets the play and pause
 * buttons, the blinking of the time, the seek bar and the title, and then redraws the list. A
 * position change moves the seek bar and the time text. A new now-playing text replaces the title,
 * and an error message is shown in the title.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
* Receiver for broadcasts from the audio player service
*
*/
public class Audio153817$AudioServiceReceiver extends BroadcastReceiver {
	final Audio153817 activity;
	
	public Audio153817$AudioServiceReceiver(Audio153817 activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Broadcasts about any other playlist are dropped, so this screen never shows another
		// screen's playback.
		if (activity.isPlayingPlaylist()) {
			if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
				// Switch on the player state and update the UI
				String playerState = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
				intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
				
				// valueOf throws if the state extra is missing or is not a PlaybackState name.
				switch (PlaybackState.valueOf(playerState)) {
					// A new track is starting: show its title, show pause, and restart the seek
					// bar and time from zero.
					case Preparing:
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						Audio153817.showPlayPause(activity, true);
						Audio153817.stopBlinking(activity);
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setCurrentTime("0:00");
						break;
					case Stopped:
						Audio153817.resetSeekBar(activity);
						Audio153817.showPlayPause(activity, false);
						Audio153817.stopBlinking(activity);
						
						// Clear the title unless it already shows "no track"
						if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							activity.setTrackTitle("");
						}
						break;
					case Playing:
						{
							Audio153817 a = activity;
							Audio153817.isStateLoggingEnabled();
							activity.updateSeekBar();
							Audio153817.showPlayPause(activity, true);
							Audio153817.stopBlinking(activity);
							break;
						}
					// Paused shows the play button and blinks the time until playback resumes or
					// stops.
					case Paused:
						Audio153817.showPlayPause(activity, false);
						Audio153817.startBlinking(activity);
						break;
					default:
						break;
				}
				// Redrawn after every state change so the rows can mark the current track and its
				// state.
				BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
				if (activity.seekBar != null) {
					// Defaults to 0 when the extra is missing, which puts the bar back to its
					// start.
					int position = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
					activity.seekBar.setProgress(position);
					activity.setCurrentTime(Audio153817.formatTime(position));
				} else {
					Audio153817 a = activity;
					Audio153817.isPositionLoggingEnabled();
				}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				Audio153817 a = activity;
				Audio153817.isTextLoggingEnabled();
				String nowPlaying = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
				// Null and "" both count as empty and become the no-track text.
				boolean emptyString = (nowPlaying == null || nowPlaying.length() == 0);
				if (emptyString) {
					nowPlaying = activity.getString(R.string.no_track);
				} else {
					if (activity.audioService != null) {
						// Once playback has stopped, new text blanks the title instead of showing
						// it, unless the title already reads no-track.
						if (activity.audioService.getState() == PlaybackState.Stopped &&
							activity.statusText != null &&
							!activity.statusText.equals(activity.getString(R.string.no_track))
						) {						
						nowPlaying = "";
						}
					}
				}
				activity.setTrackTitle(nowPlaying);
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)) {
				// Nothing to do
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
				String errorMessage = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
				// A missing message leaves the current title in place.
				if (errorMessage != null) {
					activity.setTrackTitle(errorMessage);
				}
			}
		}
	}
}
