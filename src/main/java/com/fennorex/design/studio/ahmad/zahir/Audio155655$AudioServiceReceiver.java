/*
 * Updates Audio155655's player controls from the playback service's broadcasts, and ignores all of
 * them unless the service is playing this screen's playlist. Position broadcasts move the seek bar
 * and the time label. State broadcasts switch the play and pause buttons, the blinking and the
 * title, then redraw the list. Now-playing text and error broadcasts set the title, and
 * track-changed broadcasts change nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio155655$AudioServiceReceiver extends BroadcastReceiver
{
	final Audio155655 activity;

	public Audio155655$AudioServiceReceiver(Audio155655 activity)
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (this.activity.isPlayingPlaylist())
		{
			if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action))
			{
				if (this.activity.seekBar != null)
				{
					// A missing SEEK_POSITION extra reads as 0 and moves the bar to the start.
					int position = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
					this.activity.seekBar.setProgress(position);
					this.activity.setCurrentTime(TimeFormatter.formatTime(position));
				} else {
					Audio155655 owner = this.activity;
				}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action))
			{
				String stateText = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");

				int playerType = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
				// The STATE extra must hold the exact name of a PlaybackState constant;
				// Enum.valueOf throws for any other string, including null.
				PlaybackState state = PlaybackState.valueOf(stateText);
				switch (state) {
					// Preparing starts a new track from zero, so the time label resets to 0:00 and
					// the pause button shows before playback actually begins.
					case Preparing:
						if (this.activity.audioService != null)
							this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
						this.activity.updatePlayPauseButtons(true);
						this.activity.stopBlinking();
						if (this.activity.seekBar != null)
							this.activity.seekBar.setProgress(0);
						this.activity.setCurrentTime("0:00");
						break;
					case Playing:
						Audio155655 owner = this.activity;
						this.activity.refreshSeekBar();
						this.activity.updatePlayPauseButtons(true);
						this.activity.stopBlinking();
						break;
					// A title that already equals the no_track text is kept; any other title is
					// blanked.
					case Stopped:
						this.activity.resetSeekBar();
						this.activity.updatePlayPauseButtons(false);
						this.activity.stopBlinking();
						if ((this.activity.statusText != null) &&
								(!this.activity.statusText.equals(this.activity.getString(R.string.no_track))))
							this.activity.setTrackTitle("");
						break;
					case Paused:
						this.activity.updatePlayPauseButtons(false);
						this.activity.startBlinking();
						break;
				}
				// Every row is redrawn so each one shows the new playback state.
				BaseAdapter adapter = (BaseAdapter)this.activity.getListAdapter();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
			{
				Audio155655 owner = this.activity;

				String text = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
				// Empty text becomes the no_track string. Non-empty text becomes an empty title
				// only while the service is stopped and the title shown is not no_track, which
				// matches the Stopped case above.
				if ((text == null) || (text.length() == 0)) {
					text = this.activity.getString(R.string.no_track);
				} else if ((this.activity.audioService != null) && (this.activity.audioService.getState() == PlaybackState.Stopped) &&
						(this.activity.statusText != null) &&
						(!this.activity.statusText.equals(this.activity.getString(R.string.no_track))))
				{
					text = "";
				}

				this.activity.setTrackTitle(text);
			} else if (!"com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action))
			{
				if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action))
				{
					String albumTitle = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");

					if (albumTitle != null)
						this.activity.setTrackTitle(albumTitle);
				}
			}
		}
	}
}
