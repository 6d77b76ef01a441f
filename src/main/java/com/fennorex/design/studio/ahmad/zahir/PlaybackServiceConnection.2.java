package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {

    final PlayerActivity activity;

    PlaybackServiceConnection(final PlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Binding order matters: state and controls refresh before the playlist is synced, and views
     * update last.
     */
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // get binder
        final ServiceBinder binder = (ServiceBinder) service;

        // set service references
        activity.playbackService = (AudioService) binder.getService();

        // set flag
        activity.serviceBound = true;

        // update state
        activity.refreshControls();
        activity.updateState();
        // Shows the paused look at once, so a bind during a pause does not appear to be playing.
        boolean paused = activity.playbackService.getState() == PlaybackState.Paused;
        if (paused) {
            activity.showPaused();
        }

        // check if re-initialization is needed
        if (activity.playlist != null && activity.playbackService != null) {
            // get playback playlist
            final Playlist playbackPlaylist = activity.playbackService.getPlaylist();

            // check if list inactive
            if (playbackPlaylist == null || playbackPlaylist.size() == 0) {
                // set playlist
                activity.playbackService.setPlaylist(activity.playlist);

                // initialize
                activity.playbackService.initialize();
                // An empty or absent service playlist gets the activity's playlist and a fresh
                // initialize.
                activity.playbackService.setPlaybackMode(activity.loadPlaybackMode());
            } else {
                // compare active playlist
                if (activity.playlist.isEquivalent(playbackPlaylist)) {
                    // change playlist
                    activity.playlist = playbackPlaylist;

                    // initialize
                    activity.playbackService.initialize();
                    activity.playbackService.setPlaybackMode(activity.loadPlaybackMode());
                    activity.loadPlaybackMode();

                    // update views
                    final PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(playbackPlaylist);
                    }
                }
            }
            activity.loadPlaybackMode();

            // restart the timers
            if (activity.resumeOnConnect) {
                activity.updateTimeTask();
                activity.blinkForegroundTask();
            }
        }

        // update views
        activity.updateViews();
    }

    /**
     * Only the flag is cleared; the stale service reference remains set.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // clear flag
        activity.serviceBound = false;
    }
}
