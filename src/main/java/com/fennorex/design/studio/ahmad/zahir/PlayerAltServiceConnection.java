/*
 * Connects an Audio155663 to the audio service once bound. It stores the service, refreshes the
 * progress UI and starts the progress hider if playback is paused. It then reconciles the
 * activity's playlist with the service's and updates the shuffle and repeat icons from the current
 * modes. Disconnect only clears the bound flag.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerAltServiceConnection implements ServiceConnection {
    final Audio155663 activity;

    PlayerAltServiceConnection(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.serviceBound = true;
        activity.updateProgressUi();
        if (activity.audioService.getState() == PlaybackState.Paused) {
            activity.progressHider.start();
        }
        // An empty or missing service playlist takes the activity's. A matching one replaces the
        // activity's copy, so both hold one object and the adapter shows it. A different non-empty
        // playlist is left alone.
        if (activity.playlist != null && activity.audioService != null) {
            Playlist svcPl = activity.audioService.getPlaylist();
            if (svcPl == null || svcPl.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncPlaylist();
                activity.audioService.setAutoResume(Audio155663.enabledFlag);
            } else if (activity.playlist.isSamePlaylist(svcPl)) {
                activity.playlist = svcPl;
                activity.audioService.syncPlaylist();
                activity.audioService.setAutoResume(Audio155663.enabledFlag);
                PlaylistAdapter pa = (PlaylistAdapter) activity.getListAdapter();
                if (pa != null) pa.setPlaylist(svcPl);
            }
            // A pending sync plays track 0 in every case above, including when the service keeps a
            // different playlist.
            if (activity.pendingListSync) {
                activity.playTrack(0);
                activity.pendingListSync = false;
            }
        }
        activity.updateShuffleIcon(activity.getPlaylistMode());
        activity.updateRepeatIcon(activity.getRepeatMode());
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
