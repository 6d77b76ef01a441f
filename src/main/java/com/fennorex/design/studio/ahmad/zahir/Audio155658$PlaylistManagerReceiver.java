/*
 * Handles the playlist manager's broadcasts for the activity. LOADED and EXPANDED take the
 * manager's current playlist, reapply the stored repeat and shuffle modes, hand the list to the
 * service, and refresh the list and indicators. LOADED also saves the list and restores the seek
 * bar and blinking, while EXPANDED hides the spinner. NOT_LOADED starts an expansion, and an ERROR
 * with status ERROR_EXPANDING hides the spinner.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio155658$PlaylistManagerReceiver extends BroadcastReceiver {
  final Audio155658 activity;
  
  public Audio155658$PlaylistManagerReceiver(Audio155658 activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
      // changeAudioService is decided before activity.playlist is replaced. It is true when the
      // service has no list, or when the service's list matches the old one, so the service
      // follows the reload.
      boolean changeAudioService = false;
      if (activity.audioService != null) {
        Playlist audioPlaylist = activity.audioService.getPlaylist();
        if (audioPlaylist == null) {
          changeAudioService = true;
        } else {
          changeAudioService = audioPlaylist.isSamePlaylist(activity.playlist);
        }
      }
      // The modes come from preferences and not from the loaded list, so the user's last choice
      // overrides whatever the file held.
      RepeatMode savedMode = activity.getRepeatMode();
      PlayOrder mode = activity.getShuffleMode();
      Playlist loadedPlaylist = Audio155658_PlaylistManager.getCurrentPlaylist();
      if (loadedPlaylist != null) {
        activity.playlist = loadedPlaylist;
        activity.playlist.setRepeatMode(savedMode);
        activity.playlist.setPlayOrder(mode);
        activity.applyPlaylistToService(activity.playlist);
        
        activity.updateList(activity.getListView());
        activity.updateShuffleIndicator(activity.getShuffleMode());
        activity.updateRepeatIndicator(activity.getRepeatMode());
        
        // Save the playlist to file.
        activity.savePlaylist();
        
        // changeAudioService can only be true when audioService was non-null above. This hands
        // over the new list even where applyPlaylistToService left the service's list as it was
        // because the lists differed.
        if (changeAudioService) {
          activity.audioService.setPlaylist(activity.playlist);
          activity.audioService.syncPlaylist();
        }
        activity.refreshSeekBar();
        // After a reload that finds the service paused on this list, the time label blinks again.
        if ((activity.audioService != null) && (activity.isPlayingPlaylist())) {
          PlaybackState playbackState = activity.audioService.getState();
          if (playbackState == PlaybackState.Paused) {
            activity.startTimeBlinking();
          }
        }
        
      }
      
    } else if ("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
        .equals(action)) {
      // No saved list could be loaded, so a new one is built from the track resource arrays
      // through the manager.
      activity.expandPlaylist();
      
    } else if ("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
        .equals(action)) {
      boolean changeAudioService = false;
      if (activity.audioService != null) {
        Playlist audioPlaylist = activity.audioService.getPlaylist();
        if (audioPlaylist == null) {
          changeAudioService = true;
        } else {
          changeAudioService = audioPlaylist.isSamePlaylist(activity.playlist);
        }
      }
      RepeatMode savedRepeat = activity.getRepeatMode();
      PlayOrder shuffle = activity.getShuffleMode();
      Playlist expandedPlaylist = Audio155658_PlaylistManager.getCurrentPlaylist();
      if (expandedPlaylist != null) {
        activity.playlist = expandedPlaylist;
        activity.playlist.setRepeatMode(savedRepeat);
        activity.playlist.setPlayOrder(shuffle);
        activity.applyPlaylistToService(activity.playlist);
        activity.updateList(activity.getListView());
        activity.updateShuffleIndicator(activity.getShuffleMode());
        activity.updateRepeatIndicator(activity.getRepeatMode());
        
        if (changeAudioService) {
          activity.audioService.setPlaylist(activity.playlist);
          activity.audioService.syncPlaylist();
        }
      }
      
      // The spinner is hidden even when the manager had no current playlist, so in this branch it
      // is always stopped.
      activity.hideProgress();
      
    } else if ("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_SAVED"
        .equals(action)) {
      // The playlist has been saved.
      
    } else if ("com.example.musicapp.Audio155658.PlaylistManager.broadcast.ERROR".equals(action)) {
      // Stop the progress indicator if expanding failed.
      String text = intent.getStringExtra("com.example.musicapp.PlaylistManager.extra.STATUS");
      if (text != null) {
        // valueOf throws if STATUS names no PlaylistStatus. Only ERROR_EXPANDING changes the
        // screen.
        PlaylistStatus status = PlaylistStatus.valueOf(text);
        switch (status) {
          case ERROR_EXPANDING:
            activity.hideProgress();
            break;
          default:
            break;
        }
      }
    }
  }
  
}
