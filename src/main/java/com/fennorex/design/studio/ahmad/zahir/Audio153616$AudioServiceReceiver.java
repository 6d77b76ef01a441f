/*
 * Keeps the Audio153616 screen in step with broadcasts from the playback service, but only while
 * that screen's playlist is the one playing. State changes set the play/pause buttons, the
 * position blink, the seek bar and the title, then refresh the list so rows redraw. Position
 * broadcasts move the seek bar and the elapsed-time label together. Now-playing text and error
 * broadcasts set the title. Track-change broadcasts and any other actions have no effect.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio153616$AudioServiceReceiver extends BroadcastReceiver {
    final Audio153616 activity;

    public Audio153616$AudioServiceReceiver(Audio153616 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts that arrive while another playlist plays are dropped whole, so this screen's
        // controls stay as they were.
        if (this.activity.isPlayingPlaylist()) {
            if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
                String state = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
                intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
                // valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException when the STATE extra is missing.
                switch (PlaybackState.valueOf(state)) {
                    // A track being prepared starts at zero, so the bar and label are reset here
                    // before any position broadcast arrives.
                    case Preparing:
                        if (this.activity.audioService != null) {
                            this.activity.setTrackTitle(this.activity.audioService.getNowPlayingText());
                        }
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopPositionBlink();
                        if (this.activity.seekBar != null) {
                            this.activity.seekBar.setProgress(0);
                        }
                        this.activity.setTimeCurrent("0:00");
                        break;
                    case Stopped:
                        this.activity.resetSeekBar();
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.stopPositionBlink();
                        // The title is blanked only when it isn't already the no-track message, so
                        // that message stays on screen after a stop.
                        if (this.activity.statusText != null
                                && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                            this.activity.setTrackTitle("");
                        }
                        break;
                    case Playing:
                        this.activity.updateSeekBar();
                        this.activity.updatePlayPauseButtons(true);
                        this.activity.stopPositionBlink();
                        break;
                    // Only the paused state starts the position blink; the other handled states
                    // stop it.
                    case Paused:
                        this.activity.updatePlayPauseButtons(false);
                        this.activity.startPositionBlink();
                        break;
                    default:
                        break;
                }
                // The adapter is refreshed after every state broadcast, including states the
                // switch skips.
                BaseAdapter listAdapter = (BaseAdapter) this.activity.getListAdapter();
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
                if (this.activity.seekBar != null) {
                    // A missing position extra reads as 0; the label is formatted from the same
                    // value the bar gets.
                    int position = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
                    this.activity.seekBar.setProgress(position);
                    this.activity.setTimeCurrent(TimeFormatter.formatTime(position));
                }
            } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String text = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
                // Non-empty text is shown unless the service is stopped and the title isn't the
                // no-track message, in which case the title is blanked as in the Stopped case;
                // null or empty text shows the no-track message.
                if (text != null && text.length() != 0) {
                    if (this.activity.audioService != null
                            && this.activity.audioService.getState() == PlaybackState.Stopped
                            && this.activity.statusText != null
                            && !this.activity.statusText.equals(this.activity.getString(R.string.no_track))) {
                        text = "";
                    }
                } else {
                    text = this.activity.getString(R.string.no_track);
                }
                this.activity.setTrackTitle(text);
            } else if (!"com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)
                    && "com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
                // TRACK_CHANGED fails the first test, so only ERROR reaches here, and an error
                // without a message leaves the title alone.
                String errorMessage = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
                if (errorMessage != null) {
                    this.activity.setTrackTitle(errorMessage);
                }
            }
        }
    }
}
