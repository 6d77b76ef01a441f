/*
 * Binds Audio153563 to the player service. When connected, it stores the service and refreshes the
 * seek bar and mode icons. It also decides whose playlist wins: an empty service takes the
 * activity's playlist, and a matching one replaces the activity's copy.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
    final Audio153563 audio;
    PlayerServiceConnection(final Audio153563 audio) {
        this.audio = audio;
    }
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The binder is assumed to be a ServiceBinder. Any other binder type throws
        // ClassCastException here.
        this.audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        this.audio.serviceBound = true;
        this.audio.updateSeekBar();
        // A paused player makes the position display blink at once.
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.startPositionBlink();
        }
        if (this.audio.playlist != null && this.audio.audioService != null) {
            final Playlist t = this.audio.audioService.getPlaylist();
            // An empty service (null or size 0) gets the activity's playlist, then syncs and takes
            // the auto-resume setting.
            if (t == null || t.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153563.autoExpandEnabled);
            }
            else if (this.audio.playlist.isSamePlaylist(t)) {
                this.audio.playlist = t;
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153563.autoExpandEnabled);
                final PlaylistAdapter playlistAdapter = (PlaylistAdapter)this.audio.getListAdapter();
                if (playlistAdapter != null) {
                    playlistAdapter.setPlaylist(t);
                }
            }
            // A requested initial load starts playback at index 0, and the flag is cleared so the
            // next reconnect does not restart it.
            if (this.audio.playlistNeedsLoad) {
                this.audio.playTrack(0);
                this.audio.playlistNeedsLoad = false;
            }
        }
        this.audio.updateModeIcons();
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        // Only the bound flag is cleared. audioService keeps its last reference.
        this.audio.serviceBound = false;
    }
}
