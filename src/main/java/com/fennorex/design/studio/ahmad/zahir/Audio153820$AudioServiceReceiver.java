/*
 * Turns playback broadcasts from the audio service into updates of the owning activity's seek bar,
 * position text, play and pause buttons, blink view and track title. Every broadcast is ignored
 * unless isSeekable reports that the service holds this activity's playlist, so another screen's
 * playback never moves these views. A state change switches on the PlaybackState named in the
 * intent and then redraws the list so the playing icon follows. Position, now-playing text and
 * error broadcasts each update one view. The receiver only reads and writes fields and helpers of
 * the activity passed to its constructor.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

/**
 * Registered by the activity in onStart and unregistered in onStop, so broadcasts reach it only
 * while the activity is started.
 */
public class Audio153820$AudioServiceReceiver extends BroadcastReceiver {

	/**
	 * Activity whose views, service reference and helpers every branch reads and writes; fixed at
	 * construction.
	 */
	final Audio153820 activity;

	/**
	 * Initialize the receiver with a reference to the activity that
	 * manages it because the methods invoked on broadcast intents
	 * will operate in contexts determined by the activity.
	 *
	 * @param activity the audio activity
	 */
	public Audio153820$AudioServiceReceiver(Audio153820 activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		final String action = broadcastIntent.getAction();
		// Only react while this activity's playlist is the one the service plays.
		if (activity.isSeekable()) {
			if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
				// Update playback position and play button UI elements.
				final String playbackStateName = broadcastIntent
						.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
				broadcastIntent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
				// Enum.valueOf throws when the STATE extra is missing or is not a PlaybackState
				// constant name, so the sender has to put an exact constant name.
				final PlaybackState playbackState = PlaybackState.valueOf(playbackStateName);
				switch (playbackState) {
					case Stopped:
						// The seek bar field is cleared in onStop and otherwise set by
						// updateStatusViews, so it is looked up again here before being reset to
						// the start.
						if (activity.seekBar == null) {
							activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setPositionText("0:00");
						activity.updatePlayPauseButtons(false);
						// Stops the controller built around the blink runnable and forces the
						// current-time view visible, so the stopped player shows a steady 0:00.
						if (activity.progressController != null && activity.blinkView != null) {
							activity.progressController.stop();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						// The title is blanked only when it shows something other than the
						// no-track string, so a no-track message survives a stop.
						if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
							activity.setTrackTitle("");
						}
						break;
					// Paused is the one state here that starts the blink controller; every other
					// state stops it.
					case Paused:
						activity.updatePlayPauseButtons(false);
						if (activity.progressController != null) {
							activity.progressController.start();
						}
						break;
					case Preparing:
						// Preparing shows the service's now-playing text at once and resets
						// position and seek bar to zero, since the new track has no position yet.
						if (activity.audioService != null) {
							activity.setTrackTitle(activity.audioService.getNowPlayingText());
						}
						activity.updatePlayPauseButtons(true);
						if (activity.progressController != null && activity.blinkView != null) {
							activity.progressController.stop();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						if (activity.seekBar != null) {
							activity.seekBar.setProgress(0);
						}
						activity.setPositionText("0:00");
						break;
					case Playing:
						// updateStatusViews reads duration and position from the service and
						// schedules seekUpdater while playing.
						activity.updateStatusViews();
						activity.updatePlayPauseButtons(true);
						if (activity.progressController != null && activity.blinkView != null) {
							activity.progressController.stop();
							activity.blinkView.setVisibility(View.VISIBLE);
						}
						break;
					default:
						break;
				}
				// Refresh the list to update the currently-playing icon.
				BaseAdapter listAdapter = (BaseAdapter) activity.getListAdapter();
				if (listAdapter != null) {
					listAdapter.notifyDataSetChanged();
				}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
				// Positions are dropped while no seek bar has been found; the SEEK_POSITION extra
				// defaults to 0 and is shown both on the bar and as formatted time.
				if (activity.seekBar != null) {
					int position = broadcastIntent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
					activity.seekBar.setProgress(position);
					activity.setPositionText(TimeFormatter.formatTime(position));
				}
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
				String text = broadcastIntent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
				// Empty or absent text becomes the no-track string. A non-empty text is blanked
				// while the service is stopped and the title shows something other than no-track,
				// matching the Stopped branch.
				if (text == null || text.length() == 0) {
					text = activity.getString(R.string.no_track);
				} else if (activity.audioService != null
						&& activity.audioService.getState() == PlaybackState.Stopped
						&& activity.statusText != null
						&& !activity.statusText.equals(activity.getString(R.string.no_track))) {
					text = "";
				}
				activity.setTrackTitle(text);
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)) {
			} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
				String message = broadcastIntent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
				// An error without a message leaves the current title in place.
				if (message != null) {
					activity.setTrackTitle(message);
				}
			}
		}
	}
}
