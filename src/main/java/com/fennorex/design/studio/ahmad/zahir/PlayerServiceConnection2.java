package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection2 implements ServiceConnection {

    final Audio153729 audio;

    PlayerServiceConnection2(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a ServiceBinder; any other binder fails this cast.
        audio.audioService = (AudioService) ((ServiceBinder) service).getService();
        audio.serviceBound = true;
        audio.updateSeekBar();

        // Update the UI to reflect the actual player state

        Audio153729.access$4000();
        // A paused player gets its paused UI restored here, since no progress updates will arrive.
        if (audio.audioService.getState() == PlaybackState.Paused) {
            Audio153729.access$6800(audio);
        }

        // Update the player state and current playlist

        if (audio.playlist != null && audio.audioService != null) {
            Playlist stateList = audio.audioService.getPlaylist();
            // An empty player takes the activity's list; a non-empty one may instead replace it.
            if (stateList == null || stateList.size() == 0) {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.syncPlaylist();
                audio.audioService.applySettings(Audio153729.access$4800());
            } else if (audio.playlist.shouldReplaceWith(stateList)) {
                audio.playlist = stateList;
                audio.audioService.syncPlaylist();
                audio.audioService.applySettings(Audio153729.access$4800());
                Audio153729.access$4800();

                // The adapter is pointed at the new list so rows and the playlist stay the same
                // object.
                PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(stateList);
                }
            }

            Audio153729.access$4800();
            // A refresh requested while unbound is carried out now that the service is available.
            if (audio.needRefreshList) {
                Audio153729.access$7600(audio);
                Audio153729.access$7700(audio);
            }
        }

        Audio153729.access$7100(audio);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the flag is cleared; audioService keeps its last reference.
        audio.serviceBound = false;
    }
}
