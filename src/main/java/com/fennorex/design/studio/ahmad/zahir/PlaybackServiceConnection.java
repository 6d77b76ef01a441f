/*
 * Takes the bound playback service for an Audio153588, stores it, marks it bound and refreshes the
 * seek bar. It then reconciles the activity's playlist with the service's, and finally updates the
 * shuffle and repeat indicators. Disconnecting only clears the bound flag.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
    final Audio153588 audio;

    PlaybackServiceConnection(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        audio.audioService = (AudioService) ((ServiceBinder) service).getService();
        audio.serviceBound = true;

        audio.refreshSeekBar();

        if (audio.audioService.getState() == PlaybackState.Paused) {
            audio.progressController.start();
        }

        if (audio.playlist != null && audio.audioService != null) {
            Playlist servicePlaylist = audio.audioService.getPlaylist();

            // A service with a non-empty playlist keeps it, and the activity adopts that instance
            // only if it is the same playlist; a different one is left untouched, and an empty or
            // missing one is replaced by the activity's playlist.
            if (servicePlaylist != null && servicePlaylist.size() != 0) {
                if (audio.playlist.isSamePlaylist(servicePlaylist)) {
                    // Using the service's instance lets the activity, the adapter and the service
                    // share one object.
                    audio.playlist = servicePlaylist;
                    audio.audioService.syncPlaylist();
                    audio.audioService.setAutoResume(Audio153588.ready);
                    PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(servicePlaylist);
                    }
                }
            } else {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.syncPlaylist();
                audio.audioService.setAutoResume(Audio153588.ready);
            }

            // With a restore pending, playback starts as soon as the service is bound.
            if (audio.scrollRestorePending) {
                audio.playTrack(0);
                audio.scrollRestorePending = false;
            }
        }

        // Runs whether or not a playlist exists, so the indicators follow after every connect.
        audio.updateShuffleIndicator(audio.getPlayOrder());
        audio.updateRepeatIndicator(audio.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // The audioService reference is not cleared here.
        audio.serviceBound = false;
    }
}
