/*
 * When the audio service binds, Audio153817 keeps a reference to it, refreshes the seek bar and
 * starts blinking if playback is paused. If the screen has a playlist, that list goes to an empty
 * service, or the screen takes the service's copy. A different playlist already in the service is
 * left alone. A pending first play runs in every case, and the indicators are refreshed last.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects Audio153817 to the audio service: the service takes this screen's playlist when it has
 * none, or this screen adopts the service's copy of the same playlist.
 */
final class PlaybackServiceConnection153817 implements ServiceConnection {
	final Audio153817 activity;

	PlaybackServiceConnection153817(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		activity.serviceBound = true;
		activity.updateSeekBar();
		if (activity.audioService.getState() == PlaybackState.Paused) {
			Audio153817.startBlinking(activity);
		}
		if (activity.playlist != null) {
			Playlist servicePlaylist = activity.audioService.getPlaylist();
			// A null service playlist and an empty one are treated alike; both branches pass
			// Audio153817.defaultEnabled to setAutoResume.
			if (servicePlaylist == null || servicePlaylist.size() == 0) {
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.syncPlaylist();
				activity.audioService.setAutoResume(Audio153817.defaultEnabled);
			} else if (activity.playlist.isSamePlaylist(servicePlaylist)) {
				// From here the screen works on the playlist object the service returned, and the
				// adapter is switched to it so the list shows the service's tracks and cursor.
				activity.playlist = servicePlaylist;
				activity.audioService.syncPlaylist();
				activity.audioService.setAutoResume(Audio153817.defaultEnabled);
				PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(servicePlaylist);
				}
			}
			// The first track plays after the playlist is settled. Clearing the flag keeps a later
			// reconnect from starting playback again.
			if (activity.playlistNeedsLoad) {
				Audio153817.playFirstTrack(activity);
				Audio153817.clearPlaylistNeedsLoad(activity);
			}
		}
		Audio153817.updateIndicators(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Only the bound flag changes; audioService still holds the last service reference.
		activity.serviceBound = false;
	}
}
