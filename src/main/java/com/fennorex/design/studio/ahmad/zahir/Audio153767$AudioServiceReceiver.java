/*
 * Mirrors the playback service's broadcasts in the activity's controls. Every broadcast is ignored
 * unless canSeek() reports that the service is playing this screen's playlist, so another screen's
 * playback never moves these controls. STATE_CHANGED resets or updates the seek bar, play/pause
 * buttons, time text and title for the new state, then redraws the list. POSITION_CHANGED moves
 * the seek bar, NOW_PLAYING_TEXT_CHANGED replaces the title, and ERROR shows the service's message
 * in the title.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio153767$AudioServiceReceiver extends BroadcastReceiver {
    final Audio153767 activity;

    public Audio153767$AudioServiceReceiver(Audio153767 in) {
        activity = in;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // canSeek() needs a bound service and a playlist matching the service's, so broadcasts
        // arriving before binding, or while another list plays, are dropped.
        if (activity.canSeek()) {
            if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
                final String stateName = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
                final int playerType = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
                // The STATE extra must hold the exact name of a PlaybackState constant, because
                // Enum.valueOf throws for any other name.
                final PlaybackState state = PlaybackState.valueOf(stateName);
                switch (state) {
                    case Stopped:
                        // The seek bar is looked up again here because onStop clears the cached
                        // reference.
                        if (activity.seekBar == null) {
                            activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
                        }
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }

                        activity.setPositionText("0:00");
                        activity.updatePlayButtons(false);

                        // Both views must exist. The indicator that the Paused case starts is
                        // stopped here, and the current-time text is left visible.
                        if (activity.loadingIndicator != null && activity.blinkView != null) {
                            activity.loadingIndicator.stop();
                            activity.blinkView.setVisibility(View.VISIBLE);
                        }

                        // The title is blanked only when it is not already the no_track
                        // placeholder. That placeholder is then kept after a stop, and any real
                        // track name is cleared.
                        if (activity.statusText != null &&
                                !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            activity.setTrackTitle("");
                        }
                        break;

                    case Preparing:
                        if (activity.audioService != null) {
                            // The service already knows the track it is preparing, so its
                            // now-playing text is shown before playback begins.
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        }
                        activity.updatePlayButtons(true);

                        if (activity.loadingIndicator != null && activity.blinkView != null) {
                            activity.loadingIndicator.stop();
                            activity.blinkView.setVisibility(View.VISIBLE);
                        }
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setPositionText("0:00");
                        break;

                    case Playing:
                        // onAudioServiceReady sets the seek bar range and position from the
                        // service and schedules the one-second progress updater while playing.
                        activity.onAudioServiceReady();
                        activity.updatePlayButtons(true);
                        if (activity.loadingIndicator != null && activity.blinkView != null) {
                            activity.loadingIndicator.stop();
                            activity.blinkView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case Paused:
                        activity.updatePlayButtons(false);
                        if (activity.loadingIndicator != null) {
                            // On pause the indicator runs instead of being stopped, which is how a
                            // paused track differs from a playing one on screen.
                            activity.loadingIndicator.start();
                        }
                        break;

                    default:
                        break;
                }
                // The list is redrawn after every state, including unlisted ones that fall to
                // default, so rows that depend on playback state stay current.
                final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
                // Position updates are dropped while the seek bar is not cached, for example after
                // onStop until onAudioServiceReady finds it again.
                if (activity.seekBar != null) {
                    final int position = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);

                    activity.seekBar.setProgress(position);
                    // The same millisecond value drives both the bar and the text, so they always
                    // agree; a missing extra shows 0 and "0:00".
                    activity.setPositionText(TimeFormatter.formatTime(position));
                }
            } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                String text = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
                // An empty or missing text shows the no_track string. A non-empty text is blanked
                // while the service is stopped unless the title is already that placeholder. For
                // example, "Song A" arriving after a stop leaves the title empty instead of naming
                // a track that is not playing.
                if (text == null || text.length() == 0) {
                    text = activity.getString(R.string.no_track);
                } else {
                    if (activity.audioService != null &&
                            activity.audioService.getState() == PlaybackState.Stopped &&
                            activity.statusText != null &&
                            !activity.statusText.equals(activity.getString(R.string.no_track))) {
                        text = "";
                    }
                }
                activity.setTrackTitle(text);
            } else if (!"com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)
                    && "com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
                final String message = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
                // A null message leaves the current title unchanged.
                if (message != null) {
                    activity.setTrackTitle(message);
                }
            }
        }
    }

}
