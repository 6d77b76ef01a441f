/*
 * Binds Audio153812 to the playback service. On connect it reconciles the activity's playlist with
 * the service's, then refreshes the seek bar and mode icons.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153812PlaybackServiceConnection implements ServiceConnection {
	final Audio153812 activity;

	Audio153812PlaybackServiceConnection(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioService = (AudioService) ((ServiceBinder) service).getService();
		activity.serviceBound = true;
		activity.updateSeekBar();


		if (activity.audioService.getState() == PlaybackState.Paused) {
			activity.loadingIndicator.start();
		}

		if (activity.playlist != null && activity.audioService != null) {
			Playlist newPlaylist = activity.audioService.getPlaylist();
			// An empty or missing service playlist is replaced by the activity's. A matching one
			// replaces the activity's, so the activity, service and adapter all share the
			// service's instance. A different non-empty playlist is left alone, and the activity
			// keeps its own.
			if (newPlaylist == null || newPlaylist.size() == 0) {
				activity.audioService.setPlaylist(activity.playlist);
				activity.audioService.syncPlaylist();
				activity.audioService.setAutoResume(Audio153812.sPlayerReady);
			} else if (activity.playlist.isSamePlaylist(newPlaylist)) {
				activity.playlist = newPlaylist;

				activity.audioService.syncPlaylist();
				activity.audioService.setAutoResume(Audio153812.sPlayerReady);


				PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(newPlaylist);
				}
			}


			// The pending flag is cleared after playTrack(0), so the first track is started once
			// per pending request.
			if (activity.restoreScrollPending) {
				activity.playTrack(0);
				activity.restoreScrollPending = false;
			}
		}

		activity.updateModeIcons();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;
	}
}
