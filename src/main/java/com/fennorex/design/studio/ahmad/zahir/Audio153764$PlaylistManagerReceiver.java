/*
 * Reacts to the playlist manager's broadcasts. A loaded or expanded playlist replaces the
 * activity's playlist, takes on the stored repeat and shuffle modes, and is pushed into the list
 * and indicator icons. It is passed through applyPlaylist and, when the service had no playlist or
 * the same one, set and synced on the service. A failed load starts an expansion, and an expansion
 * error hides the progress spinner.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153764$PlaylistManagerReceiver extends BroadcastReceiver {
	final Audio153764 activity;
	
	public Audio153764$PlaylistManagerReceiver(Audio153764 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Computed before the activity's playlist is replaced, so the comparison is made
			// against the list shown until now; a service with no playlist also counts.
			boolean isSeekable = (activity.audioService != null) && 
										((activity.audioService.getPlaylist() == null) || 
											activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));

			// Repeat and shuffle are read from preferences and stamped onto the incoming playlist,
			// so the user's stored choices replace whatever it was built with.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getShuffleMode();
			Playlist newPlaylist = Audio153764_PlaylistManager.getCurrentPlaylist();
			
			if (newPlaylist != null) {
				activity.playlist = newPlaylist;

				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playOrder);
				activity.applyPlaylist(activity.playlist);
				activity.refreshList(activity.getListView());
				activity.updateShuffleIcon(activity.getShuffleMode());
				activity.updateRepeatIcon(activity.getRepeatMode());
				// Saving straight after a load writes the playlist back with the modes just
				// applied.
				activity.savePlaylist();

				if (isSeekable) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.syncPlaylist();
				}
				activity.onAudioServiceConnected();
				
				// A paused track on this playlist restarts the time blink, matching what the state
				// receiver does on Paused.
				if ((activity.audioService != null) && activity.isSeekable()) {
					if (activity.audioService.getState() == PlaybackState.Paused) {
						if (activity.progressTimer != null) {
							activity.progressTimer.start();
						}
					}
				}
			}
		} else if ("com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
			// With no saved playlist to load, a fresh one is built from the resource arrays.
			activity.expandPlaylist();
		} else if ("com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
			// Same check as for a loaded playlist. An expanded playlist is not saved here, because
			// the EXPAND request already carries SAVE_AFTER_EXPANDING.
			boolean isSeekable = (activity.audioService != null) && 
										((activity.audioService.getPlaylist() == null) || 
											activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));

			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getShuffleMode();
			Playlist newPlaylist = Audio153764_PlaylistManager.getCurrentPlaylist();
			
			if (newPlaylist != null) {
				activity.playlist = newPlaylist;

				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playOrder);
				activity.applyPlaylist(activity.playlist);
				activity.refreshList(activity.getListView());
				activity.updateShuffleIcon(activity.getShuffleMode());
				activity.updateRepeatIcon(activity.getRepeatMode());

				if (isSeekable) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.syncPlaylist();
				}
			}
			// The spinner is hidden even when no playlist came back, so it does not stay up after
			// an expansion broadcast.
			activity.hideProgress();
		} else if ("com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
		} else if ("com.example.player.Audio153764.PlaylistManager.broadcast.ERROR".equals(action)) {
			String statusName = intent.getStringExtra("com.example.player.PlaylistManager.extra.STATUS");
								
			if (statusName != null) {
				// valueOf throws on an unknown status name; only ERROR_EXPANDING has a visible
				// effect.
				PlaylistStatus status = PlaylistStatus.valueOf(statusName);
				
				switch (status) {
					case ERROR_EXPANDING: {
						activity.hideProgress();
						break;
					}
					default:
						break;
				}
			}
		}
	}
}
