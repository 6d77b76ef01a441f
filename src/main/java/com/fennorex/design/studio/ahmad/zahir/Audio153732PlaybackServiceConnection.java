/*
 * Hooks the activity up to the bound playback service. On connection it stores the service, sets
 * the bound flag, refreshes the seek bar and time display, and then reconciles the activity's
 * playlist with the service's. On disconnection it clears the bound flag but keeps the service
 * reference.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153732PlaybackServiceConnection implements ServiceConnection {

    final Audio153732 activity;

    Audio153732PlaybackServiceConnection(final Audio153732 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // get binder
        final ServiceBinder binder = (ServiceBinder) service;

        // set service references
        activity.audioService = (AudioService) binder.getService();

        // set flag
        activity.serviceBound = true;

        // update state
        activity.updateSeekBar();
        // A paused service is shown by blinking the elapsed time.
        boolean paused = activity.audioService.getState() == PlaybackState.Paused;
        if (paused) {
            activity.blinkCurrentTime();
        }

        // check if re-initialization is needed
        if (activity.playlist != null && activity.audioService != null) {
            // get playback playlist
            final Playlist playbackPlaylist = activity.audioService.getPlaylist();

            // check if list inactive
            if (playbackPlaylist == null || playbackPlaylist.size() == 0) {
                // set playlist
                activity.audioService.setPlaylist(activity.playlist);

                // initialize
                activity.audioService.syncPlaylist();
                activity.audioService.setAutoResume(Audio153732.ENABLE_DUMP);
            } else {
                // compare active playlist
                if (activity.playlist.isSamePlaylist(playbackPlaylist)) {
                    // change playlist
                    activity.playlist = playbackPlaylist;

                    // initialize
                    activity.audioService.syncPlaylist();
                    activity.audioService.setAutoResume(Audio153732.ENABLE_DUMP);

                    // update views
                    final PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(playbackPlaylist);
                    }
                }
            }

            // restart the timers
            if (activity.needsSelection) {
                activity.playTrack(0);
                activity.needsSelection = false;
            }
        }

        // update views
        activity.updateIndicators();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // clear flag
        activity.serviceBound = false;
    }
}
