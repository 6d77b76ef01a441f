package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection4 implements ServiceConnection {
    final Audio155662 activity;

    PlayerServiceConnection4(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a ServiceBinder whose service is an AudioService, or this cast
        // throws.
        activity.audioService = (AudioService) ((ServiceBinder) service).getService();
        activity.serviceBound = true;
        activity.updateProgressUi();
        Audio155662.refreshControls();
        if (activity.audioService.getState() == PlaybackState.Paused) {
            Audio155662.syncPlayState(activity);
        }
        if (activity.playlist != null && activity.audioService != null) {
            Playlist svcPl = activity.audioService.getPlaylist();
            // An empty service playlist takes over the activity's list; a list with the same
            // tracks is kept and the activity adopts that instance.
            if (svcPl == null || svcPl.size() == 0) {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.refreshPlaylist();
                activity.audioService.setPlayMode(Audio155662.getSavedMode());
            } else if (activity.playlist.hasSameTracks(svcPl)) {
                // Both the activity and the adapter switch to the service's instance, so later
                // identity checks against the service playlist match.
                activity.playlist = svcPl;
                activity.audioService.refreshPlaylist();
                activity.audioService.setPlayMode(Audio155662.getSavedMode());
                Audio155662.getSavedMode();
                PlaylistAdapter pa = (PlaylistAdapter) activity.getListAdapter();
                if (pa != null) pa.setPlaylist(svcPl);
            }
            Audio155662.getSavedMode();
            if (activity.listNeedsRefresh) {
                Audio155662.restoreListState(activity);
                Audio155662.restoreListScroll(activity);
            }
        }
        Audio155662.refreshPlaybackUi(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Only the bound flag is cleared; audioService keeps its last reference.
        activity.serviceBound = false;
    }
}
