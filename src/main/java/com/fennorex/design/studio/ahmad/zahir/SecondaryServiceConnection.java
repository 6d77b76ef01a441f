/*
 * On connect, stores the audio service, refreshes the seek bar, starts the time blink when paused
 * and reconciles the activity's playlist with the service's, then refreshes indicators. On
 * disconnect it only clears serviceBound and leaves audioService set.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class SecondaryServiceConnection implements ServiceConnection {
	final Audio153731 audio;
	
	SecondaryServiceConnection(Audio153731 audio) {
		this.audio = audio;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		ServiceBinder binder = (ServiceBinder)service;
		audio.audioService = (AudioService)binder.getService();
		audio.serviceBound = true;
		audio.updateSeekBar();
		
		// Only a paused service starts the time blink; any other state skips it.
		if(audio.audioService.getState() == PlaybackState.Paused) {
			audio.blinkCurrentTime();
		}
		
		if(audio.playlist != null && audio.audioService != null) {
			// We just connected to the audio service
			Playlist service_playlist = audio.audioService.getPlaylist();
			
			// If the service has no playlist (or an empty one), hand it ours;
			// otherwise take over the service's playlist if it matches ours
			if(service_playlist == null || service_playlist.size() == 0) {
				// A missing or empty service playlist is replaced by ours. A different non-empty
				// one is left untouched, and then nothing is synced.
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.syncPlaylist();
				audio.audioService.setAutoResume(Audio153731.ENABLE_DUMP);
			} else if(audio.playlist.isSamePlaylist(service_playlist)) {
				// After this assignment the activity and service hold one playlist object, and the
				// adapter is pointed at that same object.
				audio.playlist = service_playlist;
				audio.audioService.syncPlaylist();
				audio.audioService.setAutoResume(Audio153731.ENABLE_DUMP);
				
				PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
				if(adapter != null) { adapter.setPlaylist(service_playlist); }
			}
			
			// The first track plays once the service is ready. The flag is then cleared, so a
			// later reconnect does not start it again.
			if(audio.needsSelection) {
				audio.playTrack(0);
				audio.needsSelection = false;
			}
		}
		
		audio.updateIndicators();
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName className) {
		audio.serviceBound = false;
	}
}
