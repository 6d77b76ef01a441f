/*
 * Handles binding to the audio service: it stores the service on the owning screen, starts the
 * progress timer when playback is paused, and reconciles the screen's playlist with the player's.
 * If the player has no playlist, it takes the screen's. If both hold the same playlist, the screen
 * adopts the player's object and hands it to the adapter. A pending update then starts track 0,
 * and the shuffle and repeat icons are refreshed on both exit paths.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/* package*/ final class Audio153766PlayerServiceConnection implements ServiceConnection {

	final Audio153766 audio;


	Audio153766PlayerServiceConnection(Audio153766 audio153766) {
		audio = audio153766;
	}

	/**
	 * Called once the AudioService is bound; syncs the playlist with it.
	 */
	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		audio.audioService = (AudioService)((ServiceBinder) ibinder).getService();
		audio.audioServiceBound = true;
		audio.onAudioServiceConnected();

		if (audio.audioService.getState() == PlaybackState.Paused) {
			audio.progressTimer.start();
		}

		// Without a screen playlist there is nothing to sync, but the icons are still refreshed
		// before returning.
		if (audio.playlist == null || audio.audioService == null) {
			audio.updateShuffleIcon(audio.getShuffleMode());
			audio.updateRepeatIcon(audio.getRepeatMode());
			return;
		}

		Playlist tmp = audio.audioService.getPlaylist();
		if (tmp == null || tmp.size() == 0) {
			audio.audioService.setPlaylist(audio.playlist);
			audio.audioService.syncPlaylist();
			audio.audioService.setAutoResume(Audio153766.firstRun);
		} else if (audio.playlist.isSamePlaylist(tmp)) {
			// Taking the player's object keeps both sides pointing at one playlist instance.
			audio.playlist = tmp;
			audio.audioService.syncPlaylist();
			audio.audioService.setAutoResume(Audio153766.firstRun);
			PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
			if (playlistadapter != null)
				playlistadapter.setPlaylist(tmp);
		}

		// The flag is cleared after playTrack, so a later reconnect does not restart from the
		// first track.
		if (audio.pendingPlaylistUpdate) {
			audio.playTrack(0);
			audio.pendingPlaylistUpdate = false;
		}

		audio.updateShuffleIcon(audio.getShuffleMode());
		audio.updateRepeatIcon(audio.getRepeatMode());
	}


	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		audio.audioServiceBound = false;
	}
}
