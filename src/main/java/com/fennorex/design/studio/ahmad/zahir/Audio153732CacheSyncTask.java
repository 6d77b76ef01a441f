package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Player version of the cache sync: it updates cache completion and status and reports whether the
 * list needs a redraw.
 */
final class Audio153732CacheSyncTask extends AsyncTask {

    // current activity
    Audio153732 activity;

    /**
     * Stops early between items once cancelled; true means at least one entry changed.
     */
    @Override
    protected final Object doInBackground(final Object...args) {
        // value to return
        boolean retVal = false;

        // verify we have what we need
        if (activity.playlist != null && activity.cacheService != null) {
            // cache preferences
            final boolean keep = CacheSettings.isCacheAvailable();
            // Settings are read once for the whole pass.
            final boolean save = CacheSettings.isAutoDownloadEnabled();

            // Status updates need a playback service; without one, only stale completion flags are
            // cleared.
            if (activity.audioService != null) {
                // check if playback service playlist is active
                final boolean playbackPlaylist =
                        activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());

                // get the current track
                final AudioItem current = playbackPlaylist ?
                                           activity.audioService.getCurrentItem() : AudioItem.empty();

                // iterate playlist items
                for (int i = 0, n = activity.playlist.size(); i < n && !isCancelled(); i++) {
                    // get playlist item
                    final AudioItem audioItem = activity.playlist.getItem(i);

                    // check if null
                    if (audioItem != null) {
                        // get id
                        final String id = audioItem.getUri();

                        // check if current
                        boolean isCurrent = audioItem.isSameAs(current);

                        // check for reference
                        if (activity.cacheService.contains(id)) {
                            // get cache item
                            final CacheItem cacheItem = activity.cacheService.getItem(id);

                            // check if reference complete
                            if (cacheItem.isComplete()) {
                                // clear unless keeping is on and the item is kept
                                if (!keep || !activity.isCached(id)) {
                                    // mark for deletion
                                    activity.cacheService.setComplete(id, false);

                                    // change flag
                                    retVal = true;
                                }
                            }

                            // get status
                            final CacheState status = cacheItem.getStatus();

                            // check if saving
                            if (save && status == CacheState.QUEUED) {
                                // check if track is cacheable and not yet downloaded
                                if (audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream()) {
                                    // start download
                                    activity.cacheService.startDownload(audioItem.getUri(),
                                            false, false);
                                }
                            } else if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
                                // check if current not active
                                if (!playbackPlaylist || !isCurrent) {
                                    // update status
                                    activity.cacheService.setStatus(id, CacheState.STOPPED);

                                    // change flag
                                    retVal = true;
                                }
                            }
                        }

                        // check if current active
                        if (playbackPlaylist && isCurrent) {
                            // check if playing
                            if (activity.audioService.isPlaying()) {
                                // check if streaming
                                if (activity.audioService.isStreaming()) {
                                    // The current item's status comes from the service even when
                                    // no cache entry is found for it.
                                    activity.cacheService.setStatus(id, CacheState.STREAMING);
                                    // retVal is set even when the status was already STREAMING, so
                                    // the list redraws on every pass while the current item
                                    // streams.
                                    retVal = true;
                                } else {
                                    // The same holds for a playing item: each pass reports a
                                    // change.
                                    activity.cacheService.setStatus(id, CacheState.PLAYING);
                                    retVal = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                // A current item that is neither playing nor paused keeps its
                                // previous status.
                                activity.cacheService.setStatus(id, CacheState.PAUSED);
                                // A paused current item likewise forces a redraw on every pass.
                                retVal = true;
                            }
                        }
                    }
                }
            } else {
                // iterate playlist items
                for (int i = 0, n = activity.playlist.size(); i < n && !isCancelled(); i++) {
                    // get playlist item
                    final AudioItem audioItem = activity.playlist.getItem(i);

                    // check if null
                    if (audioItem != null) {
                        // get id
                        final String id = audioItem.getUri();

                        // check for reference
                        if (activity.cacheService.contains(id)) {
                            // get cache item
                            final CacheItem cacheItem = activity.cacheService.getItem(id);

                            // check if reference complete
                            if (cacheItem.isComplete()) {
                                // clear unless keeping is on and the item is kept
                                if (!keep || !activity.isCached(id)) {
                                    // Kept items survive only when keeping is enabled.
                                    activity.cacheService.setComplete(id, false);
                                    // Any cleared completion flag triggers a list refresh.
                                    retVal = true;
                                }
                            }
                        }
                    }
                }
            }
        } else if (activity.playlist != null) {
            final AudioCacheService service = activity.cacheService;
        }

        // The result is boxed for onPostExecute, which unboxes it. It is never null. It is false
        // when nothing changed, or when playlist or cacheService was null.
        return new Boolean(retVal);
    }

    /**
     * A cancelled task gets this callback instead of onPostExecute, so entries changed before
     * cancellation do not refresh the list.
     */
    @Override
    protected final void onCancelled() {
        // nothing
    }

    /**
     * Refreshes the list only if the task was not cancelled and something changed.
     */
    @Override
    protected final void onPostExecute(final Object result) {
        // get update flag
        final Boolean retVal = (Boolean) result;

        // check if not cancelled
        if (!isCancelled()) {
            // verify return value
            if (retVal) {
                // refresh list
                final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                // Guards against a missing adapter before notifying it.
                if (adapter != null) {
                    // onPostExecute runs on the UI thread, so the adapter may be notified
                    // directly.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
