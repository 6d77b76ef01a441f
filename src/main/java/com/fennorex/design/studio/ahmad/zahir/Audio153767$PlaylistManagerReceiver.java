/*
 * Applies the results that the playlist manager service broadcasts back to the activity.
 * PLAYLIST_LOADED and PLAYLIST_EXPANDED both adopt the manager's current playlist, reapply the
 * stored shuffle and repeat modes, hand the list to the playback service and rebind the list
 * adapter. A failed load (PLAYLIST_NOT_LOADED) starts an expansion from the activity's array
 * resources, so a load and an expansion chain through these broadcasts. Only the activity's public
 * hooks are called, and the activity's playlist field is replaced in place.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153767$PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio153767 activity;

    public Audio153767$PlaylistManagerReceiver(Audio153767 in) {
        activity = in;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // This is computed before the activity's playlist is replaced, because it compares the
            // service's list with the old one. It is also true when the service holds no list yet.
            final boolean isCurrent = activity.audioService != null &&
                    (activity.audioService.getPlaylist() == null ||
                            activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));
            // The modes come from the activity's preferences, so the user's stored choice wins
            // over whatever the loaded list carried.
            final RepeatMode repeatMode = activity.getRepeatMode();
            final PlayOrder playOrder = activity.getShuffleMode();
            // The manager keeps the loaded list in a static slot. A null there means nothing
            // usable was loaded, and the activity then keeps its current list.
            final Playlist managedList = Audio153767_PlaylistManager.getCurrentPlaylist();

            if (managedList != null) {
                activity.playlist = managedList;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                // injectPlaylist runs before the adapter is rebound, so the service's current
                // track is already selected in the list when rows are drawn.
                activity.injectPlaylist(activity.playlist);
                activity.bindListAdapter(activity.getListView());
                activity.updateModeIcons();
                // Saving a freshly loaded list writes it back through the manager with the modes
                // just applied.
                activity.savePlaylist();
                // The list is handed to the service directly when the service was on this screen's
                // list or had none. This covers the case where injectPlaylist left the service's
                // list alone.
                if (isCurrent) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.syncPlaylist();
                }
                activity.onAudioServiceReady();

                // A paused service on this list gets its indicator restarted, matching what the
                // state receiver does on a Paused broadcast.
                if (activity.audioService != null && activity.canSeek() && activity.audioService.getState() == PlaybackState.Paused) {
                    if (activity.loadingIndicator != null) {
                        activity.loadingIndicator.start();
                    }
                }
            }
        } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // A load that found no usable saved list falls back to expanding from resources, which
            // later answers with PLAYLIST_EXPANDED.
            activity.expandPlaylist();
        } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            // This branch follows the same steps as PLAYLIST_LOADED but does not save here,
            // because expandPlaylist asks the manager to save after expanding.
            final boolean isCurrent = activity.audioService != null &&
                    (activity.audioService.getPlaylist() == null ||
                            activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));
            final RepeatMode repeatMode = activity.getRepeatMode();
            final PlayOrder playOrder = activity.getShuffleMode();
            final Playlist managedList = Audio153767_PlaylistManager.getCurrentPlaylist();

            if (managedList != null) {
                activity.playlist = managedList;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                activity.injectPlaylist(activity.playlist);
                activity.bindListAdapter(activity.getListView());
                activity.updateModeIcons();
                if (isCurrent) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.syncPlaylist();
                }
            }
            // The refresh spinner is hidden even when no list arrived, so it never stays on after
            // an expansion finishes.
            activity.hideRefreshProgress();
        } else if (!"com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                && "com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.ERROR".equals(action)) {
            final String statusString = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS");
            if (statusString != null) {
                // The STATUS extra must name a PlaylistStatus constant exactly, or Enum.valueOf
                // throws.
                final PlaylistStatus status = PlaylistStatus.valueOf(statusString);
                switch (status) {
                    // Only a failed expansion affects the screen here, by hiding the spinner that
                    // expandPlaylist showed.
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
