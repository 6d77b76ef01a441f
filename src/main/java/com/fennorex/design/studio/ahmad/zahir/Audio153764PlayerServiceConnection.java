package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Connection to the AudioService; syncs the playlist once the service is bound.
final class Audio153764PlayerServiceConnection
implements ServiceConnection {
    final Audio153764 audio;

    Audio153764PlayerServiceConnection(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder binder) {
        // The binder must be a ServiceBinder wrapping an AudioService, or this cast throws.
        audio.audioService = (AudioService)((ServiceBinder) binder).getService();
        audio.audioServiceBound = true;
        // audioServiceBound is already true when this callback runs.
        audio.onAudioServiceConnected();

        // A paused service gets its paused-state handling before the playlist sync.
        if (audio.audioService.getState() == PlaybackState.Paused) {
            audio.progressTimer.start();
        }

        // Without a local playlist there is nothing to sync, but the final step below still runs.
        if (audio.playlist != null && audio.audioService != null) {

            // If the service holds a non-empty playlist that is not the same as ours, neither
            // branch runs: the service keeps its list and this screen keeps its own.
            Playlist servicePlaylist = audio.audioService.getPlaylist();

            // The service already holds tracks
            if (servicePlaylist != null && servicePlaylist.size() != 0) {

                // Use the service Playlist when it holds this screen's list
                if (audio.playlist.isSamePlaylist(servicePlaylist)) {

                    // Make updates
                    audio.playlist = servicePlaylist;
                    // Tagging the service with this client marks which activity last synced it.
                    audio.audioService.syncPlaylist();
                    // firstRun is a static field, shared by every Audio153764 instance.
                    audio.audioService.setAutoResume(Audio153764.firstRun);

                    // Refresh UI
                    PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                    // The list adapter may not exist yet; then only the playlist field changes.
                    if (adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            }
            // The service has an empty Playlist, so hand it ours.
            else {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.syncPlaylist();
                audio.audioService.setAutoResume(Audio153764.firstRun);
            }

            // Apply a playlist update that was waiting for the service
            if (audio.pendingPlaylistUpdate) {
                // Reached only with a local playlist, so otherwise the pending flag survives this
                // connect. It is cleared after playTrack(0), so it stays set if that call throws.
                audio.playTrack(0);
                audio.pendingPlaylistUpdate = false;
            }
        }

        // Runs on every connect, whether or not a sync happened.
        audio.updateShuffleIcon(audio.getShuffleMode());
        audio.updateRepeatIcon(audio.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // Only the flag is cleared; audioService keeps its last reference.
        audio.audioServiceBound = false;
    }
}
