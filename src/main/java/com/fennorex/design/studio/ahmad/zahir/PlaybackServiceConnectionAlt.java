package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnectionAlt implements ServiceConnection {
	final Audio153814 activity;

	PlaybackServiceConnectionAlt(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// Binding flips serviceBound to true, and the seek bar is refreshed at once. This happens
		// before the paused state or the playlist is looked at.
		activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		activity.serviceBound = true;
		activity.updateSeekBar();

		Audio153814.access$4000();

		// A service that is already paused gets extra handling through the accessor, so the screen
		// shows the paused state after a rebind.
		if (activity.audioService.getState() == PlayerState.Paused) {
			Audio153814.access$6800(activity);
		}

		if (activity.playlist != null && activity.audioService != null) {
			Playlist newPlaylist = activity.audioService.getPlaylist();
			// The service has no playlist, or an empty one. It takes the activity's playlist,
			// reloads it and applies the settings.
			if (newPlaylist == null || newPlaylist.size() == 0) {
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.reloadPlaylist();
				activity.audioService.applySettings(Audio153814.access$4800());
			} else if (activity.playlist.matches(newPlaylist)) {
				activity.playlist = newPlaylist;

				activity.audioService.reloadPlaylist();
				activity.audioService.applySettings(Audio153814.access$4800());

				Audio153814.access$4800();

				PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(newPlaylist);
				}
			}

			Audio153814.access$4800();

			// Scroll restoration runs only when a restore is pending. It also needs the playlist
			// check above to have passed.
			if (activity.restoreScrollPending) {
				Audio153814.access$7600(activity);
				Audio153814.access$7700(activity);
			}
		}

		Audio153814.access$7100(activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
