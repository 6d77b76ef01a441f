/*
 * Connects the activity to the playback service and reconciles playlists. On connection it stores
 * the service, refreshes the progress UI and starts progressHider when paused. It then either
 * pushes the activity's playlist into an empty service or adopts the service's matching one, and
 * refreshes the shuffle and repeat icons from the stored modes. Disconnection only clears
 * serviceBound.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio155662PlayerServiceConnection implements ServiceConnection {
    final Audio155662 activity;

    Audio155662PlayerServiceConnection(Audio155662 activity) {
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
        if (activity.playlist != null && activity.audioService != null) {
            Playlist svcPl = activity.audioService.getPlaylist();
            // A missing or empty service playlist receives the activity's list. A different,
            // non-empty one is left alone and the activity keeps its own, while a matching one
            // replaces the activity's instance and the adapter's.
            if (svcPl == null || svcPl.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncPlaylist();
                activity.audioService.setAutoResume(Audio155662.enabledFlag);
            } else if (activity.playlist.isSamePlaylist(svcPl)) {
                activity.playlist = svcPl;
                activity.audioService.syncPlaylist();
                activity.audioService.setAutoResume(Audio155662.enabledFlag);
                PlaylistAdapter pa = (PlaylistAdapter) activity.getListAdapter();
                if (pa != null) pa.setPlaylist(svcPl);
            }
            // When pendingListSync is set, playback from the first track is requested. The flag is
            // cleared afterwards so this happens once per request.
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
