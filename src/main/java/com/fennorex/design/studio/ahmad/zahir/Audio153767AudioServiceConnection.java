/*
 * Binds an Audio153767 screen to its AudioService. On connect it stores the service, marks it
 * bound and calls onAudioServiceReady, then reconciles the screen's playlist with the service's.
 * If the service holds a non-empty playlist that isSamePlaylist matches, the screen adopts the
 * service's instance. If the service holds none or an empty one, the screen's playlist is handed
 * to the service. A pending start then plays track 0, and the mode icons refresh last; disconnect
 * only clears the bound flag and leaves audioService set.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153767AudioServiceConnection
implements ServiceConnection {
    final Audio153767 audio;

    Audio153767AudioServiceConnection(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is cast to ServiceBinder, so a binder of any other type throws
        // ClassCastException here.
        this.audio.audioService = (AudioService)((ServiceBinder)iBinder).getService();
        this.audio.audioServiceBound = true;
        this.audio.onAudioServiceReady();
        // A service that is already paused starts the blinking right after binding.
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.loadingIndicator.start();
        }
        // Without a screen playlist nothing is reconciled, and pendingStart stays as it is.
        if (this.audio.playlist != null && this.audio.audioService != null) {
            Playlist playlist = this.audio.audioService.getPlaylist();
            if (playlist != null && playlist.size() != 0) {
                // take over the playlist the service is already holding
                if (this.audio.playlist.isSamePlaylist(playlist)) {
                    this.audio.playlist = playlist;
                    this.audio.audioService.syncPlaylist();
                    AudioService audioService = this.audio.audioService;
                    audioService.setAutoResume(Audio153767.sPlayerReady);
                    // The adapter is pointed at the adopted instance so the list shows the same
                    // object the service plays; a non-matching service playlist is left alone and
                    // the screen keeps its own.
                    PlaylistAdapter adapter = (PlaylistAdapter)this.audio.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(playlist);
                    }
                }
            } else {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.syncPlaylist();
                AudioService audioService = this.audio.audioService;
                audioService.setAutoResume(Audio153767.sPlayerReady);
            }
            // pendingStart is cleared only after playTrack(0) returns.
            if (this.audio.pendingStart) {
                this.audio.playTrack(0);
                this.audio.pendingStart = false;
            }
        }
        this.audio.updateModeIcons();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audio.audioServiceBound = false;
    }
}
