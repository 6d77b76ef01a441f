package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On connect, either gives the service this playlist or adopts the service's matching one, then
 * refreshes the list if needed.
 */
final class PlaybackServiceConnection155659 implements ServiceConnection {

	PlaybackServiceConnection155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a ServiceBinder wrapping an AudioService, or the cast fails.
		activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        Audio155659.logProgressState();
        if(activity.audioService.getState() == PlaybackState.Paused)
            Audio155659.showPaused(activity);
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // A service with no playlist or an empty one takes the activity's playlist.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncPlaylist();
                AudioService audioservice = activity.audioService;
                audioservice.setOwnerTag(Audio155659.getOwnerTag());
            } else
            if(activity.playlist.matches(playlist))
            {
                activity.playlist = playlist;
                activity.audioService.syncPlaylist();
                AudioService audioservice1 = activity.audioService;
                audioservice1.setOwnerTag(Audio155659.getOwnerTag());
                Audio155659.getOwnerTag();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            Audio155659.getOwnerTag();
            // Reload runs only when a refresh was flagged.
            if(activity.listNeedsRefresh)
            {
                Audio155659.reloadList(activity);
                Audio155659.updateListState(activity);
            }
        }
        Audio155659.onPlaybackServiceConnected(activity);		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the bound flag is cleared; audioService keeps its old reference.
		activity.serviceBound = false;		
	}

    final Audio155659 activity;
}
