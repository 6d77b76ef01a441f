/*
 * Handles binding to the player service: on connect it stores the service, marks it bound,
 * refreshes the seek bar, starts the progress timer when paused, reconciles the playlist and
 * redraws the shuffle and repeat icons; on disconnect it only clears the bound flag.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153729PlayerServiceConnection implements ServiceConnection {

    final Audio153729 audio;

    Audio153729PlayerServiceConnection(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        audio.audioService = (AudioService) ((ServiceBinder) service).getService();
        audio.serviceBound = true;
        audio.updateSeekBar();

        // Update the UI to reflect the actual player state

        if (audio.audioService.getState() == PlaybackState.Paused) {
            audio.progressTimer.start();
        }

        // Update the player state and current playlist

        if (audio.playlist != null && audio.audioService != null) {
            Playlist stateList = audio.audioService.getPlaylist();
            // A player with no tracks takes this screen's playlist; one already on the same
            // playlist is kept, and the screen adopts the service's instance so both share one
            // object; any other playlist is left alone.
            if (stateList == null || stateList.size() == 0) {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.syncPlaylist();
                audio.audioService.setAutoResume(Audio153729.firstRun);
            } else if (audio.playlist.isSamePlaylist(stateList)) {
                audio.playlist = stateList;
                audio.audioService.syncPlaylist();
                audio.audioService.setAutoResume(Audio153729.firstRun);

                PlaylistAdapter adapter = (PlaylistAdapter) audio.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(stateList);
                }
            }

            // A pending refresh starts the first track once and then clears the flag, so a later
            // reconnect does not restart playback.
            if (audio.needRefreshList) {
                audio.playTrack(0);
                audio.needRefreshList = false;
            }
        }

        audio.updateShuffleIcon(audio.getShuffleMode());
        audio.updateRepeatIcon(audio.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.serviceBound = false;
    }
}
