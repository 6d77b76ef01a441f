/*
 * Applies audio service broadcasts to the activity's controls, but only while the activity's
 * playlist is the one the service holds. State changes switch the play and pause buttons, the
 * blinking time and the seek bar, then redraw the list. Position changes move the seek bar.
 * Now-playing text and error messages go to the title line. Track-changed broadcasts change
 * nothing here.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio155658$AudioServiceReceiver extends BroadcastReceiver {
  final Audio155658 activity;
  
  public Audio155658$AudioServiceReceiver(Audio155658 activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // A broadcast about another list is dropped entirely, so the controls keep showing this
    // screen's list and not another list's track.
    boolean playingPlaylist = activity.isPlayingPlaylist();
    if (playingPlaylist) {
      // Intent is for the Audio155658
      if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
        String stateStr = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
        int playerTypeInt = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
        // The STATE extra must hold a PlaybackState name. valueOf throws on an unknown name and on
        // null.
        PlaybackState state = PlaybackState.valueOf(stateStr);
        switch (state) {
          case Paused:
            activity.updatePlayButtons(false);
            activity.startTimeBlinking();
            break;
          case Stopped:
            activity.resetSeekBar();
            
            activity.updatePlayButtons(false);
            activity.stopTimeBlinking();
            
            // After a stop the title is cleared, unless it already shows the no-track text, which
            // then survives the stop.
            String statusText = activity.statusText;
            if (statusText != null) {
              if (!statusText.equals(activity.getString(R.string.no_track))) {
                // Clear the current track title.
                activity.setTrackTitle("");
              }
            }
            break;
          // Preparing zeroes the seek bar and time, stops any blinking and shows the pause button.
          // The title is taken from the service when it is available.
          case Preparing:
            if (activity.audioService != null) {
              activity.setTrackTitle(activity.audioService.getNowPlayingText());
            }
            
            activity.updatePlayButtons(true);
            
            activity.stopTimeBlinking();
            if (activity.seekBar != null) {
              activity.seekBar.setProgress(0);
            }
            activity.setCurrentTime("0:00");
            break;
          case Playing:
            // refreshSeekBar reads duration and position from the service again and restarts the
            // one-second updater while playing.
            activity.refreshSeekBar();
            
            activity.updatePlayButtons(true);
            
            activity.stopTimeBlinking();
            break;
          default:
            break;
        }
        // The list is redrawn after every state change, so the adapter builds its rows again for
        // the new state.
        BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
        if (activity.seekBar != null) {
          int seekPosition = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
          activity.seekBar.setProgress(seekPosition);
          activity.setCurrentTime(TimeFormatter.formatTime(seekPosition));
        }
      } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
        // Now playing text has changed.
        String text = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
        // Empty or missing text becomes the no-track string. Otherwise, while the service is
        // stopped, the text is blanked unless the title already shows the no-track string.
        if ((text == null) || (text.length() == 0)) {
          text = activity.getString(R.string.no_track);
        } else if (activity.audioService != null) {
          PlaybackState state = activity.audioService.getState();
          if (state == PlaybackState.Stopped) {
            String statusText = activity.statusText;
            if (statusText != null) {
              if (!statusText.equals(activity.getString(R.string.no_track))) {
                text = "";
              }
            }
          }
        }
        activity.setTrackTitle(text);
      } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)) {
        // A new track has started playing.
      } else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
        String msg = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
        if (msg != null) {
          activity.setTrackTitle(msg);
        }
      }
    }
  }
}
