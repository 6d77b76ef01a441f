package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the playback service and reconciles its playlist with the one this screen holds.
 */
final class PlaybackServiceConnection4 implements ServiceConnection {
    final Audio155656 owner;

    PlaybackServiceConnection4(Audio155656 a) { owner = a; }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder binder) {
        owner.audioService = (AudioService) ((ServiceBinder) binder).getService();
        owner.serviceBound = true;
        owner.refreshSeekBar();

        Audio155656.refreshControls();

        // A paused service is shown as paused at once, not left for the next update.
        if (owner.audioService.getState() == PlaybackState.Paused) {
            Audio155656.showPausedState(owner);
        }

        if (owner.playlist != null && owner.audioService != null) {
            Playlist serviceList = owner.audioService.getPlaylist();

            // An empty service list is taken over by this screen's list.
            if (serviceList == null || serviceList.size() == 0) {
                // service has no list yet, push ours in immediately
                owner.audioService.setPlaylist(owner.playlist);
                owner.audioService.refreshPlaylist();
                owner.audioService.setPlayOrder(Audio155656.getCurrentPlayOrder());
            } else if (owner.playlist.sameAs(serviceList)) {
                owner.playlist = serviceList;
                owner.audioService.refreshPlaylist();
                owner.audioService.setPlayOrder(Audio155656.getCurrentPlayOrder());

                Audio155656.getCurrentPlayOrder();

                PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(serviceList);
                }
            }

            Audio155656.getCurrentPlayOrder();

            // Scroll and seek state are restored only when a restore was requested, and only once
            // a list is present.
            if (owner.needsScroll) {
                Audio155656.restoreListScroll(owner);
                Audio155656.restoreSeekState(owner);
            }
        }

        Audio155656.finishServiceSetup(owner);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.serviceBound = false;
    }
}
