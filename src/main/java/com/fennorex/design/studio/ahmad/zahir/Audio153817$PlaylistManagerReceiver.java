/*
 * Applies the playlist manager's replies to the activity. A loaded or expanded playlist replaces
 * the activity's playlist but keeps the repeat and play-order modes in force before, and it is
 * synced with the service and shown in the list. A not-loaded reply starts an expansion from the
 * resources. An error for a failed expansion only removes the refresh progress.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for playlist manager broadcasts
 *
 */
public class Audio153817$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio153817 activity;
    /**
     * @param activity
     */
    public Audio153817$PlaylistManagerReceiver(Audio153817 activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Set to false below when the new playlist must not be handed to the service outright.
        boolean playNewTrack = true;
        if ("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // && binds tighter than ||: false when there is no service, or when the service holds
            // a playlist that is not this one. A service with no playlist, or with this playlist,
            // gets the new one.
            if (activity.audioService == null || activity.audioService.getPlaylist() != null
                    && !activity.audioService.getPlaylist().isSamePlaylist(activity.playlist)) {
                playNewTrack = false;
            }
            // Read before the playlist is replaced, so the new playlist takes on the user's
            // current modes.
            RepeatMode oldMode = activity.getRepeatMode();
            PlayOrder oldOrder = activity.getPlaylistMode();

            Playlist newPlaylist = Audio153817_PlaylistManager.getCurrentPlaylist();
            
            // A null playlist from the manager changes nothing.
            if (newPlaylist != null) {
                activity.playlist = newPlaylist;
                activity.playlist.setRepeatMode(oldMode);
                activity.playlist.setPlayOrder(oldOrder);
                // Carries the service's current track and playback state over to the new list
                // before it is shown.
                Audio153817.syncServicePlaylist(activity, activity.playlist);
                Audio153817.refreshListAdapter(activity, activity.getListView());
                Audio153817.updateIndicators(activity);
                // The loaded copy is written back through the manager.
                activity.savePlaylist();
                if (playNewTrack) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.syncPlaylist();
                }
                Audio153817 a = activity;
                Audio153817.isStateLoggingEnabled();
                activity.updateSeekBar();
                Audio153817.isPositionLoggingEnabled();
                
                // If playback is already paused, start the time blinking as the service receiver
                // does on a Paused state.
                if (activity.audioService != null && activity.isPlayingPlaylist()
                        && activity.audioService.getState() == PlaybackState.Paused) {
                    Audio153817.startBlinking(activity);
                }
                Audio153817.isCacheLoggingEnabled();
            }
        } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // No usable cached playlist; expand it from the resources.
            activity.expandPlaylist();
        } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            // Same rule as for a loaded playlist: hand it to the service only when the service has
            // no playlist or this one.
            if (activity.audioService == null || activity.audioService.getPlaylist() != null
                    && !activity.audioService.getPlaylist().isSamePlaylist(activity.playlist)) {
                playNewTrack = false;
            }
            RepeatMode oldMode = activity.getRepeatMode();
            PlayOrder oldOrder = activity.getPlaylistMode();

            Playlist newPlaylist = Audio153817_PlaylistManager.getCurrentPlaylist();
            
            if (newPlaylist != null) {
                activity.playlist = newPlaylist;
                activity.playlist.setRepeatMode(oldMode);
                activity.playlist.setPlayOrder(oldOrder);
                Audio153817.syncServicePlaylist(activity, activity.playlist);
                Audio153817.refreshListAdapter(activity, activity.getListView());
                Audio153817.updateIndicators(activity);
                // Unlike the loaded path, this one does not save; the expansion request already
                // asks the manager to save.
                if (playNewTrack) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.syncPlaylist();
                }
                Audio153817 a = activity;
                Audio153817.isCacheLoggingEnabled();
            }
            // Runs whether or not a playlist came back, so the refresh spinner always stops.
            activity.hideRefreshProgress();
        } else if (!"com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.ERROR".equals(action)) {
            // Only the ERROR action gets this far; PLAYLIST_SAVED needs nothing done.
            String sStatus = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS");
            if (sStatus != null) {
                // valueOf throws if the status is not a PlaylistStatus name.
                PlaylistStatus status = PlaylistStatus.valueOf(sStatus);
                switch (status) {
                case ERROR_EXPANDING:
                    activity.hideRefreshProgress();
                    break;
                default:
                    break;
                }
            }
        }
    }
}
