/*
 * Applies Audio155655_PlaylistManager results to Audio155655. A loaded or expanded playlist is
 * taken from the manager's static holder, given the stored shuffle and repeat modes, passed to the
 * service and shown in the list. A load that finds nothing starts an expansion, and an expansion
 * error only hides the spinner.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio155655$PlaylistManagerReceiver extends BroadcastReceiver
{
	final Audio155655 activity;

	public Audio155655$PlaylistManagerReceiver(Audio155655 activity)
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if ("com.example.player.Audio155655.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
		{
			// Computed before the activity's playlist is replaced, so it compares the service's
			// playlist with the old one. It stays false when there is no service, so the
			// setPlaylist call below never runs on null.
			boolean serviceHasOurPlaylist = false;
			if (this.activity.audioService != null) {
				Playlist servicePlaylist = this.activity.audioService.getPlaylist();
				serviceHasOurPlaylist = (servicePlaylist == null) || (servicePlaylist.isSamePlaylist(this.activity.playlist));
			}
			// The modes come from shared preferences, so the user's stored choice replaces the
			// modes the loaded playlist carried.
			RepeatMode repeatMode = this.activity.getRepeatMode();
			PlayOrder shuffleMode = this.activity.getShuffleMode();

			Playlist playlist = Audio155655_PlaylistManager.getPlaylist();
			if (playlist != null) {
				this.activity.playlist = playlist;
				this.activity.playlist.setRepeatMode(repeatMode);
				this.activity.playlist.setPlayOrder(shuffleMode);
				this.activity.syncServicePlaylist(this.activity.playlist);

				this.activity.refreshList(this.activity.getListView());
				this.activity.updateModeIcons();
				// Only the load path writes the playlist back; an expansion is requested with
				// SAVE_AFTER_EXPANDING instead.
				this.activity.savePlaylist();
				if (serviceHasOurPlaylist) {
					this.activity.audioService.setPlaylist(this.activity.playlist);
					this.activity.audioService.syncPlaylist();
				}
				this.activity.refreshSeekBar();
				// A player paused on this playlist makes the time label blink again after the list
				// is rebuilt.
				if ((this.activity.audioService != null) && (this.activity.isPlayingPlaylist())
						&& (this.activity.audioService.getState() == PlaybackState.Paused)) {
					this.activity.startBlinking();
				}
			}
		}
		else if ("com.example.player.Audio155655.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
		{
			this.activity.expandPlaylist();
		}
		else if ("com.example.player.Audio155655.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
		{
			boolean serviceHasOurPlaylist = false;
			if (this.activity.audioService != null) {
				Playlist servicePlaylist = this.activity.audioService.getPlaylist();
				serviceHasOurPlaylist = (servicePlaylist == null) || (servicePlaylist.isSamePlaylist(this.activity.playlist));
			}
			RepeatMode repeatMode = this.activity.getRepeatMode();
			PlayOrder shuffleMode = this.activity.getShuffleMode();

			Playlist playlist = Audio155655_PlaylistManager.getPlaylist();
			if (playlist != null) {
				this.activity.playlist = playlist;
				this.activity.playlist.setRepeatMode(repeatMode);
				this.activity.playlist.setPlayOrder(shuffleMode);
				this.activity.syncServicePlaylist(this.activity.playlist);

				this.activity.refreshList(this.activity.getListView());
				this.activity.updateModeIcons();
				if (serviceHasOurPlaylist) {
					this.activity.audioService.setPlaylist(this.activity.playlist);
					this.activity.audioService.syncPlaylist();
				}
			}
			// This runs even when the holder has no playlist, so an expansion broadcast always
			// takes the spinner down.
			this.activity.hideProgressIndicator();
		}
		else if ((!"com.example.player.Audio155655.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) && ("com.example.player.Audio155655.PlaylistManager.broadcast.ERROR".equals(action)))
		{
			// Only ERROR broadcasts get here, and PLAYLIST_SAVED does nothing. The status extra
			// uses the shared PlaylistManager key and must name a PlaylistStatus constant.
			String statusText = intent.getStringExtra("com.example.player.PlaylistManager.extra.STATUS");

			if (statusText != null) {
				PlaylistStatus status = PlaylistStatus.valueOf(statusText);

				switch (status)
				{
					case ERROR_EXPANDING:
						this.activity.hideProgressIndicator();
				}
			}
		}
	}
}
