/*
 * Reacts to playlist manager broadcasts by installing the manager's current playlist in the owning
 * activity and handing it to the audio service. A loaded or expanded list takes the repeat mode
 * and play order from preferences, is synced with the service, and redraws the list and the
 * shuffle and repeat icons. Only the loaded path also asks for a save and restarts the blink for a
 * paused service. A failed load falls back to expanding the list from resources, and both an
 * expansion and an expanding error end the refresh spinner.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the activity's onStart for the five playlist manager actions and unregistered in
 * onStop.
 */
public class Audio153820$PlaylistManagerReceiver extends BroadcastReceiver {

	final Audio153820 activity;

	/**
	 * Initialize the receiver with a reference to the activity that
	 * manages it because the methods invoked on broadcast intents
	 * will operate in contexts determined by the activity.
	 *
	 * @param activity the audio activity
	 */
	public Audio153820$PlaylistManagerReceiver(Audio153820 activity) {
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
		if ("com.example.player.Audio153820.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
			// Computed before the activity's playlist is replaced: true when a bound service has
			// no playlist or holds one matching the old list, so the service should follow the new
			// one.
			boolean serviceWasPlaying = false;
			if (activity.audioService != null) {
				Playlist serviceList = activity.audioService.getPlaylist();
				serviceWasPlaying = (serviceList == null || serviceList.isSamePlaylist(activity.playlist));
			}
			// Modes come from preferences rather than from the old list, so the user's shuffle and
			// repeat choices carry over to the loaded list.
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getPlayOrder();
			Playlist loadedPlaylist = Audio153820_PlaylistManager.getCurrentPlaylist();
			// With no list from the manager, the activity keeps its current list and views.
			if (loadedPlaylist == null) {

			} else {
				activity.playlist = loadedPlaylist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playOrder);
				// syncServicePlaylist carries the service's current track into the new list before
				// the adapter redraws it.
				activity.syncServicePlaylist(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateShuffleIconAndRepeat();
				// Hands the list back to the manager as its current playlist and asks it to save
				// the JSON file.
				activity.requestPlaylistSave();
				// serviceWasPlaying can only become true while audioService is non-null, so these
				// calls always have a service.
				if (serviceWasPlaying) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.syncPlaylist();
				}
				activity.updateStatusViews();
				// Mirrors the Paused branch of the audio service receiver, so a list reloaded
				// while paused restarts the blink controller.
				if (activity.audioService != null && activity.isSeekable()) {
					if (activity.audioService.getState() == PlaybackState.Paused) {
						if (activity.progressController != null) {
							activity.progressController.start();
						}
					}
				}
			}
		} else if ("com.example.player.Audio153820.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
				.equals(action)) {
			// The list is rebuilt from the resource arrays instead, which also shows the refresh
			// spinner.
			activity.expandPlaylist();
		} else if ("com.example.player.Audio153820.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
				.equals(action)) {
			boolean serviceWasPlaying = false;
			if (activity.audioService != null) {
				Playlist serviceList = activity.audioService.getPlaylist();
				serviceWasPlaying = (serviceList == null || serviceList.isSamePlaylist(activity.playlist));
			}
			RepeatMode repeatMode = activity.getRepeatMode();
			PlayOrder playOrder = activity.getPlayOrder();
			Playlist loadedPlaylist = Audio153820_PlaylistManager.getCurrentPlaylist();
			if (loadedPlaylist != null) {
				activity.playlist = loadedPlaylist;
				activity.playlist.setRepeatMode(repeatMode);
				activity.playlist.setPlayOrder(playOrder);
				activity.syncServicePlaylist(activity.playlist);
				activity.updateListAdapter(activity.getListView());
				activity.updateShuffleIconAndRepeat();
				if (serviceWasPlaying) {
					activity.audioService.setPlaylist(activity.playlist);
					activity.audioService.syncPlaylist();
				}
			}
			// Runs whether or not a list arrived, ending the spinner that expandPlaylist started.
			activity.hideRefreshProgress();
		} else if ("com.example.player.Audio153820.PlaylistManager.broadcast.PLAYLIST_SAVED"
				.equals(action)) {
		} else if ("com.example.player.Audio153820.PlaylistManager.broadcast.ERROR".equals(action)) {
			// Only ERROR_EXPANDING ends the spinner; other statuses are ignored. valueOf requires
			// the extra to be a PlaylistStatus constant name.
			String status = broadcastIntent.getStringExtra("com.example.player.PlaylistManager.extra.STATUS");
			if (status != null) {
				PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
				switch (playlistStatus) {
					case ERROR_EXPANDING:
						activity.hideRefreshProgress();
						break;
					default:
						break;
				}
			}
		}
	}
}
