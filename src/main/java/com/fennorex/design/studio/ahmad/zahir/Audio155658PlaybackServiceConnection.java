/*
 * Connects the owner activity to the playback service and reconciles their playlists. On
 * connection it stores the service, refreshes the seek bar, starts the time blink if playback is
 * paused, hands over or adopts a playlist, and refreshes the shuffle and repeat indicators.
 * Disconnection only clears serviceBound.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio155658PlaybackServiceConnection implements ServiceConnection {
    final Audio155658 owner;

    Audio155658PlaybackServiceConnection(Audio155658 a) { owner = a; }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder binder) {
        owner.audioService = (AudioService) ((ServiceBinder) binder).getService();
        owner.serviceBound = true;
        owner.refreshSeekBar();

        if (owner.audioService.getState() == PlaybackState.Paused) {
            owner.startTimeBlinking();
        }

        if (owner.playlist != null && owner.audioService != null) {
            Playlist serviceList = owner.audioService.getPlaylist();

            // When the service holds a different, non-empty playlist, neither branch runs and the
            // owner keeps its own list.
            if (serviceList == null || serviceList.size() == 0) {
                // service has no list yet, push ours in immediately
                owner.audioService.setPlaylist(owner.playlist);
                owner.audioService.syncPlaylist();
                owner.audioService.setAutoResume(Audio155658.sEnabled);
            } else if (owner.playlist.isSamePlaylist(serviceList)) {
                // Adopting the service's instance leaves both sides on one Playlist object. The
                // adapter is pointed at that object so the list shows the service's index and
                // state.
                owner.playlist = serviceList;
                owner.audioService.syncPlaylist();
                owner.audioService.setAutoResume(Audio155658.sEnabled);

                PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(serviceList);
                }
            }

            // When needsScroll is set, playback of the first track is requested. The flag is then
            // cleared so a later reconnection does not start it again.
            if (owner.needsScroll) {
                owner.playTrack(0);
                owner.needsScroll = false;
            }
        }

        owner.updateShuffleIndicator(owner.getShuffleMode());
        owner.updateRepeatIndicator(owner.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.serviceBound = false;
    }
}
