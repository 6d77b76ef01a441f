/*
 * Handles Audio153592 binding to the audio service. On connect it stores the service, marks it
 * bound, refreshes the seek bar, and starts the action refresher when playback is paused. If the
 * screen has a playlist, an empty service receives it, or the service's copy of the same playlist
 * replaces the screen's own and the adapter's. A different playlist in the service stays as it is.
 * Any pending first play follows, and the shuffle and repeat indicators are refreshed from the
 * current modes.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects Audio153592 to the audio service: the service takes this screen's playlist when it has
 * none, or this screen adopts the service's copy of the same playlist.
 */
final class PlayerConnection implements ServiceConnection {
    final Audio153592 audio;

    PlayerConnection(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The binder is cast to ServiceBinder, so this connection only works with a service whose
        // binder is of that type.
        this.audio.audioService = (AudioService) ((ServiceBinder) binder).getService();
        this.audio.serviceBound = true;
        this.audio.updateSeekBar();
        if (this.audio.audioService.getState() == PlaybackState.Paused) {
            this.audio.actionRefresher.start();
        }
        if (this.audio.playlist != null) {
            Playlist servicePlaylist = this.audio.audioService.getPlaylist();
            // A null or empty service playlist counts as none; both branches pass
            // Audio153592.initialLaunch to setAutoResume.
            if (servicePlaylist == null || servicePlaylist.size() == 0) {
                this.audio.audioService.setPlaylist(this.audio.playlist);
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153592.initialLaunch);
            } else if (this.audio.playlist.isSamePlaylist(servicePlaylist)) {
                // The screen then works on the service's playlist object, and the adapter is
                // switched to it so the list shows the service's cursor.
                this.audio.playlist = servicePlaylist;
                this.audio.audioService.syncPlaylist();
                this.audio.audioService.setAutoResume(Audio153592.initialLaunch);
                PlaylistAdapter adapter = (PlaylistAdapter) this.audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(servicePlaylist);
                }
            }
            // Track 0 plays after the playlist is settled, whichever branch ran, and the flag is
            // cleared so reconnecting does not start it again.
            if (this.audio.needsPlaylistSync) {
                this.audio.playTrack(0);
                this.audio.needsPlaylistSync = false;
            }
        }
        // Runs even without a playlist, so both indicators show the modes getShuffleMode and
        // getRepeatMode report as soon as the service is bound.
        this.audio.updateShuffleIndicator(this.audio.getShuffleMode());
        this.audio.updateRepeatIndicator(this.audio.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Only the bound flag changes; audioService still holds the last service reference.
        this.audio.serviceBound = false;
    }
}
