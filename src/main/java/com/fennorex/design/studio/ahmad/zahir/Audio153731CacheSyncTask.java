package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings cache entries in line with the playlist and playback state, and
 * reports whether the list needs a redraw.
 */
final class Audio153731CacheSyncTask extends AsyncTask {

    // current activity
    Audio153731 activity;

    /**
     * Returns Boolean true when any cache entry was changed; onPostExecute uses that to decide on
     * a refresh.
     */
    @Override
    protected final Object doInBackground(final Object...args) {
        // value to return
        boolean retVal = false;

        // verify we have what we need
        if (activity.playlist != null && activity.cacheService != null) {
            // cache preferences
            final boolean keep = CacheSettings.isCacheAvailable();
            // Both settings are read once, so changes made during the pass have no effect until
            // the next run.
            final boolean save = CacheSettings.isAutoDownloadEnabled();

            // With a playback service, entries are also marked stopped, playing, streaming or
            // paused; without one, only completion flags are cleared.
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
                                    // The current item's status is set whether or not it is in the
                                    // cache, and the loop exits on cancellation between items.
                                    activity.cacheService.setStatus(id, CacheState.STREAMING);
                                    // The flag is raised even when the entry already had this
                                    // status, so every pass while the current item plays ends in a
                                    // list refresh.
                                    retVal = true;
                                } else {
                                    // Playback that is not streaming is recorded as PLAYING. The
                                    // stale-status check above never stops this item, because it
                                    // is the current one.
                                    activity.cacheService.setStatus(id, CacheState.PLAYING);
                                    retVal = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                // A current item that is neither playing nor paused keeps the
                                // status it already had.
                                activity.cacheService.setStatus(id, CacheState.PAUSED);
                                // Pausing also forces a refresh on each pass, for the same reason
                                // as the playing states.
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
                                    // Clears completion unless keeping is enabled and the item is
                                    // marked kept.
                                    activity.cacheService.setComplete(id, false);
                                    // Without a playback service, this is the only change that
                                    // triggers a refresh.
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

        // The flag is boxed because onPostExecute casts the result back to Boolean. When the
        // playlist or cache service is missing, it stays false and nothing is redrawn.
        return new Boolean(retVal);
    }

    /**
     * After cancellation, AsyncTask calls this instead of onPostExecute. Entries changed before
     * the cancel stay changed, and no refresh is requested.
     */
    @Override
    protected final void onCancelled() {
        // nothing
    }

    /**
     * A cancelled task never touches the adapter, even if entries had already changed.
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
                // The list adapter can be absent, so the null check stops a crash before the list
                // is set.
                if (adapter != null) {
                    // onPostExecute runs on the main thread, which is where adapter notifications
                    // have to be made.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
