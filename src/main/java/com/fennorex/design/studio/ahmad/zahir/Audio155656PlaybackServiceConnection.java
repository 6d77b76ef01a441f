/*
 * Binds the owner activity to its audio service. On connect it stores the service, refreshes the
 * seek bar and starts blinking if playback is paused. It then reconciles the owner's playlist with
 * the one the service holds: an empty service list receives the owner's list, and a matching one
 * replaces the owner's copy and the adapter's. A set needsScroll flag starts track 0 once. A
 * disconnect only clears serviceBound.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio155656PlaybackServiceConnection implements ServiceConnection {
    final Audio155656 owner;

    Audio155656PlaybackServiceConnection(Audio155656 a) { owner = a; }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder binder) {
        // The binder is cast to ServiceBinder, so this connection only works with a service whose
        // binder has that type.
        owner.audioService = (AudioService) ((ServiceBinder) binder).getService();
        owner.serviceBound = true;
        owner.refreshSeekBar();

        if (owner.audioService.getState() == PlaybackState.Paused) {
            owner.startBlinking();
        }

        if (owner.playlist != null && owner.audioService != null) {
            Playlist serviceList = owner.audioService.getPlaylist();

            if (serviceList == null || serviceList.size() == 0) {
                // service has no list yet, push ours in immediately
                owner.audioService.setPlaylist(owner.playlist);
                owner.audioService.syncPlaylist();
                owner.audioService.setAutoResume(Audio155656.shouldRefresh);
            } else if (owner.playlist.isSamePlaylist(serviceList)) {
                owner.playlist = serviceList;
                owner.audioService.syncPlaylist();
                owner.audioService.setAutoResume(Audio155656.shouldRefresh);

                PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(serviceList);
                }
            }

            // needsScroll starts the first track as soon as the service is available. The flag is
            // cleared so this happens only once per request.
            if (owner.needsScroll) {
                owner.playTrack(0);
                owner.needsScroll = false;
            }
        }

        owner.updateModeIcons();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.serviceBound = false;
    }
}
