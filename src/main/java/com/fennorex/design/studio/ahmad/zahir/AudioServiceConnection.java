/*
 * Connects the Audio153562 screen to the playback service. On connect it stores the service, marks
 * it bound, refreshes the controls, and starts the position blink when playback is paused. It then
 * reconciles the two playlists and plays track 0 once if a resume was pending. The mode icons are
 * updated last, on every connect.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection implements ServiceConnection {
    AudioServiceConnection(final Audio153562 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The binder must be a ServiceBinder whose getService returns an AudioService, or this
        // cast throws a ClassCastException.
        this.audio.audioService = (AudioService) ((ServiceBinder) binder).getService();
        this.audio.serviceBound = true;
        this.audio.refreshControls();
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.startPositionBlink();
        }

        // Reconciliation is skipped entirely when the screen has no local playlist.
        if (this.audio.playlist != null && this.audio.audioService != null) {
            final Playlist playlist = this.audio.audioService.getPlaylist();
            if (playlist != null && playlist.size() != 0) {
                // Adopt the service's playlist when it matches the local one
                if (this.audio.playlist.isSamePlaylist(playlist)) {
                    this.audio.playlist = playlist;
                    this.audio.audioService.syncPlaylist();
                    this.audio.audioService.setAutoResume(Audio153562.autoExpandEnabled);
                    final PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.audio.getListAdapter();
                    if (playlistAdapter != null) {
                        playlistAdapter.setPlaylist(playlist);
                    }
                }
            } else {
                // The service had no tracks, so it is given the local playlist and the same sync
                // and auto-resume setup as the matching case.
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153562.autoExpandEnabled);
            }

            // resumePending is cleared after playTrack so that a later reconnect does not restart
            // from the first track.
            if (this.audio.resumePending) {
                this.audio.playTrack(0);
                this.audio.resumePending = false;
            }
        }

        this.audio.updateModeIcons();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        // Only the bound flag is cleared; audioService keeps pointing at the last service object.
        this.audio.serviceBound = false;
    }

    final Audio153562 audio;
}
