/*
 * Applies playlist manager broadcasts to the Audio153616 screen. A loaded or expanded playlist
 * replaces the screen's playlist, takes on the screen's current repeat and shuffle modes and is
 * bound to the list view. It is also pushed to the playback service when that service is bound and
 * holds no playlist or the screen's previous one. A failed load falls back to expansion; expansion
 * results and expansion errors hide the refresh progress.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153616$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio153616 activity;

    public Audio153616$PlaylistManagerReceiver(Audio153616 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean updateService = true;
        String action = intent.getAction();
        if ("com.example.musicapp.Audio153616.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // This test runs before the screen's playlist is replaced, so it compares the
            // service's playlist with the old one; a service playing some other list is left
            // alone.
            if (this.activity.audioService == null || this.activity.audioService.getPlaylist() != null
                    && !this.activity.audioService.getPlaylist().isSamePlaylist(this.activity.playlist)) {
                updateService = false;
            }
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder playOrder = this.activity.getShuffleMode();
            // When the manager has no current playlist, this broadcast changes nothing.
            Playlist playlist = Audio153616_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                this.activity.playlist = playlist;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(playOrder);
                this.activity.syncServicePlaylist(this.activity.playlist);
                this.activity.bindListView(this.activity.getListView());
                this.activity.updateModeIcons();
                // Only a loaded playlist is saved; the expanded branch below skips this.
                this.activity.savePlaylist();
                // updateService is false whenever the service is unbound, so the calls below never
                // reach a null service.
                if (updateService) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.syncPlaylist();
                }
                this.activity.updateSeekBar();
                // A paused track of this playlist gets its position blink restarted after the
                // reload.
                if (this.activity.audioService != null && this.activity.isPlayingPlaylist()
                        && this.activity.audioService.getState() == PlaybackState.Paused) {
                    this.activity.startPositionBlink();
                }
            }
        } else if ("com.example.musicapp.Audio153616.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
                .equals(action)) {
            // Loading failed, so the screen asks for the playlist to be expanded instead.
            this.activity.expandPlaylist();
        } else if ("com.example.musicapp.Audio153616.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
                .equals(action)) {
            // Same check as for a load: the service keeps a different playlist it is already
            // playing.
            if (this.activity.audioService == null || this.activity.audioService.getPlaylist() != null
                    && !this.activity.audioService.getPlaylist().isSamePlaylist(this.activity.playlist)) {
                updateService = false;
            }
            RepeatMode repeatMode = this.activity.getRepeatMode();
            PlayOrder playOrder = this.activity.getShuffleMode();
            Playlist playlist = Audio153616_PlaylistManager.getCurrentPlaylist();
            if (playlist != null) {
                this.activity.playlist = playlist;
                this.activity.playlist.setRepeatMode(repeatMode);
                this.activity.playlist.setPlayOrder(playOrder);
                this.activity.syncServicePlaylist(this.activity.playlist);
                this.activity.bindListView(this.activity.getListView());
                this.activity.updateModeIcons();
                if (updateService) {
                    this.activity.audioService.setPlaylist(this.activity.playlist);
                    this.activity.audioService.syncPlaylist();
                }
            }
            // The progress is hidden even when no playlist came back, so the indicator never stays
            // up after an expansion.
            this.activity.hideRefreshProgress();
        } else if (!"com.example.musicapp.Audio153616.PlaylistManager.broadcast.PLAYLIST_SAVED"
                .equals(action)
                && "com.example.musicapp.Audio153616.PlaylistManager.broadcast.ERROR".equals(action)) {
            // PLAYLIST_SAVED is ignored; for ERROR, a missing status does nothing, and only
            // ERROR_EXPANDING hides the refresh progress.
            String status = intent.getStringExtra("com.example.musicapp.PlaylistManager.extra.STATUS");
            if (status != null) {
                // An unknown status name makes valueOf throw IllegalArgumentException.
                switch (PlaylistStatus.valueOf(status)) {
                    case ERROR_EXPANDING:
                        this.activity.hideRefreshProgress();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
