/*
 * Ties the activity to the playback service once the service is bound, and reconciles their
 * playlists. On connect it stores the service, refreshes the seek bar and restarts time blinking
 * if playback is paused. It then pushes the activity's playlist to a service that has none, or
 * adopts the service's playlist when both describe the same list. The shuffle and repeat
 * indicators are refreshed last, from the bound service. Disconnect only clears serviceBound and
 * leaves audioService set.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection155659 implements ServiceConnection {

	PlaybackServiceConnection155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        if(activity.audioService.getState() == PlaybackState.Paused)
            activity.startTimeBlinking();
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // A missing or empty service playlist is treated as fresh: the activity's list is
            // handed over, synced and given the shared auto-resume setting.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.syncPlaylist();
                AudioService audioservice = activity.audioService;
                audioservice.setAutoResume(Audio155659.sEnabled);
            } else
            if(activity.playlist.isSamePlaylist(playlist))
            {
                activity.playlist = playlist;
                activity.audioService.syncPlaylist();
                AudioService audioservice1 = activity.audioService;
                audioservice1.setAutoResume(Audio155659.sEnabled);
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if(playlistadapter != null)
                    playlistadapter.setPlaylist(playlist);
            }
            // Checked after every branch, including a mismatch; playTrack(0) starts from the first
            // entry, and the flag is then cleared so this happens only once.
            if(activity.listNeedsRefresh)
            {
                activity.playTrack(0);
                activity.listNeedsRefresh = false;
            }
        }
        activity.updateShuffleIndicator(activity.getShuffleMode());
        activity.updateRepeatIndicator(activity.getRepeatMode());		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceBound = false;		
	}

    final Audio155659 activity;
}
