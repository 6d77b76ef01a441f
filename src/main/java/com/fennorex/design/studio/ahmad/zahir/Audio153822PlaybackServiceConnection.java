/*
 * On connect, stores the playback service in the activity, refreshes the seek bar and restarts
 * blinking if playback is paused. It then reconciles playlists. A service with no playlist or an
 * empty one receives the activity's playlist. A service that already holds an equal playlist keeps
 * its own instance, and the activity and its list adapter adopt it. A service holding a different
 * non-empty playlist is left alone. The shuffle and repeat icons are refreshed last in every case.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153822PlaybackServiceConnection implements ServiceConnection {
	final Audio153822 activity;

	Audio153822PlaybackServiceConnection(Audio153822 audio153822) {
		this.activity = audio153822;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		this.activity.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
		this.activity.bound = true;
		this.activity.updateSeekBar();
		Audio153822 audio153822 = this.activity;
		if (this.activity.audioService.getState() == PlaybackState.Paused) {
			this.activity.progressController.start();
		}
		if (this.activity.playlist != null && this.activity.audioService != null) {
			Playlist servicePlaylist = this.activity.audioService.getPlaylist();
			if (servicePlaylist == null || servicePlaylist.size() == 0) {
				this.activity.audioService.setPlaylist(this.activity.playlist);
				this.activity.audioService.syncPlaylist();
				AudioService service = this.activity.audioService;
				audio153822 = this.activity;
				service.setAutoResume(Audio153822.defaultFlag);
			} else if (this.activity.playlist.isSamePlaylist(servicePlaylist)) {
				this.activity.playlist = servicePlaylist;
				this.activity.audioService.syncPlaylist();
				AudioService service2 = this.activity.audioService;
				audio153822 = this.activity;
				service2.setAutoResume(Audio153822.defaultFlag);
				audio153822 = this.activity;
				PlaylistAdapter listAdapter = (PlaylistAdapter) this.activity.getListAdapter();
				if (listAdapter != null) {
					listAdapter.setPlaylist(servicePlaylist);
				}
			}
			audio153822 = this.activity;
			// listNeedsRefresh asks for track 0 to start once a connection is up; clearing it
			// after playTrack keeps a reconnect from starting it again.
			if (this.activity.listNeedsRefresh) {
				this.activity.playTrack(0);
				this.activity.listNeedsRefresh = false;
			}
		}
		this.activity.updateShuffleIconAndRepeat();
	}

	public final void onServiceDisconnected(ComponentName componentName) {
		this.activity.bound = false;
	}
}
