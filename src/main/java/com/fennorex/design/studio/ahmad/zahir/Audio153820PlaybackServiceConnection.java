/*
 * On connection stores the playback service, refreshes status views and restarts progress updates
 * if the service is paused. It then reconciles playlists: an empty service takes the activity's
 * playlist, a matching one replaces the activity's and adapter's copy, and a different one is left
 * alone; in the first two cases it syncs and sets auto-resume from defaultFlag. A pending
 * playlistNeedsLoad plays the first track once and is then cleared.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153820PlaybackServiceConnection implements ServiceConnection {
	final Audio153820 activity;

	Audio153820PlaybackServiceConnection(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		this.activity.audioService = (AudioService) ((ServiceBinder) iBinder).getService();
		this.activity.serviceBound = true;
		this.activity.updateStatusViews();
		Audio153820 audio153820 = this.activity;
		if (this.activity.audioService.getState() == PlaybackState.Paused) {
			this.activity.progressController.start();
		}
		if (this.activity.playlist != null && this.activity.audioService != null) {
			Playlist servicePlaylist = this.activity.audioService.getPlaylist();
			// A null or zero-size service playlist means nothing is loaded, so the activity's list
			// is handed over.
			if (servicePlaylist == null || servicePlaylist.size() == 0) {
				this.activity.audioService.setPlaylist(this.activity.playlist);
				this.activity.audioService.syncPlaylist();
				AudioService service = this.activity.audioService;
				audio153820 = this.activity;
				service.setAutoResume(Audio153820.defaultFlag);
			} else if (this.activity.playlist.isSamePlaylist(servicePlaylist)) {
				this.activity.playlist = servicePlaylist;
				this.activity.audioService.syncPlaylist();
				AudioService service2 = this.activity.audioService;
				audio153820 = this.activity;
				service2.setAutoResume(Audio153820.defaultFlag);
				audio153820 = this.activity;
				PlaylistAdapter listAdapter = (PlaylistAdapter) this.activity.getListAdapter();
				if (listAdapter != null) {
					listAdapter.setPlaylist(servicePlaylist);
				}
			}
			audio153820 = this.activity;
			if (this.activity.playlistNeedsLoad) {
				this.activity.playTrack(0);
				this.activity.playlistNeedsLoad = false;
			}
		}
		this.activity.updateShuffleIconAndRepeat();
	}

	public final void onServiceDisconnected(ComponentName componentName) {
		this.activity.serviceBound = false;
	}
}
