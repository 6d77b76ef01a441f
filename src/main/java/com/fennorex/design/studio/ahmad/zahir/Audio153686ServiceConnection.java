/*
 * Wires Audio153686 to the playback service once bound. It stores the service, refreshes the seek
 * bar and starts the blink if the service is paused. It then reconciles the two playlists: an
 * empty service playlist is replaced by the screen's, and a matching one is taken over by the
 * screen and its adapter. A pending needsSync request plays track 0, and the mode icons are
 * refreshed last.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153686ServiceConnection implements ServiceConnection {

    final Audio153686 audio;

    Audio153686ServiceConnection(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.audio.audioService = (AudioService) ((ServiceBinder) service).getService();
        this.audio.serviceConnected = true;
        this.audio.updateSeekBar();
        // A service already in the Paused state starts the blinking straight away.
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.startPositionBlink();
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            Playlist playlist = this.audio.audioService.getPlaylist();
            // Both a null and an empty service playlist take the screen's playlist, then sync, and
            // then the autoExpandEnabled setting is passed to setAutoResume.
            if (playlist == null || playlist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153686.autoExpandEnabled);
            } else if (this.audio.playlist.isSamePlaylist(playlist)) {
                this.audio.playlist = playlist;
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153686.autoExpandEnabled);
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(playlist);
                }
            }
            // needsSync is cleared only after playTrack(0) returns, and it is checked whichever
            // way the reconciliation went.
            if (this.audio.needsSync) {
                this.audio.playTrack(0);
                this.audio.needsSync = false;
            }
        }
        this.audio.updateModeIcons();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        this.audio.serviceConnected = false;
    }
}
