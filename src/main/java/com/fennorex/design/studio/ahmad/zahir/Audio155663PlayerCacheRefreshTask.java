/*
 * Compares the cache entries of the activity's playlist with what the activity reports as cached
 * and with the playback service, in the background, then refreshes the list if anything changed.
 * With no service bound, the task only clears completeness flags. With a service bound, it also
 * starts queued downloads, marks the service's current track as playing, streaming or paused, and
 * marks other playing tracks as stopped. The activity field must be set before execute is called.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Same sync pass as in CacheRefreshTask, run against an Audio155663 activity and its own
 * protected-track check.
 */
final class Audio155663PlayerCacheRefreshTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Read on the background thread in doInBackground and on the main thread in onPostExecute.
     */
    Audio155663 activity;

    @Override
    protected final void onCancelled() { }

    @Override
    protected final Boolean doInBackground(Void... args) {
        Audio155663 ctx = activity;
        Playlist pl = ctx.playlist;
        AudioCacheService cacheSvc = ctx.audioCacheService;
        // With no playlist or no cache there is nothing to sync, and false keeps onPostExecute
        // from refreshing the list.
        if (pl == null || cacheSvc == null) {
            if (pl != null) { Object o = cacheSvc; }
            return new Boolean(false);
        }
        // Both settings are read once, so the whole pass uses the same values.
        boolean autoQueue = CacheSettings.isCacheAvailable();
        boolean playbackSync = CacheSettings.isAutoDownloadEnabled();
        // With no service there is no current track to compare states with, so only completeness
        // flags are checked.
        if (ctx.audioService == null) {
            boolean changed = false;
            int n = pl.size();
            // isCancelled is checked before each item, so a cancel stops the loop between items.
            for (int i = 0; i < n && !isCancelled(); i++) {
                AudioItem item = pl.getItem(i);
                if (item == null) continue;
                String url = item.getUri();
                if (cacheSvc.contains(url)) {
                    CacheItem ci = cacheSvc.getItem(url);
                    // A complete entry stays complete only when autoQueue is on and the activity
                    // confirms the track is cached. For example, with autoQueue false, every
                    // complete flag is cleared.
                    if (ci.isComplete()
                            && !(autoQueue && ctx.isTrackCached(url))) {
                        cacheSvc.setComplete(url, false);
                        changed = true;
                    }
                }
            }
            return new Boolean(changed);
        }
        // Only the service's own playlist has a current track to sync states with
        boolean playingThisList = pl.isSamePlaylist(ctx.audioService.getPlaylist());
        // For another playlist the empty item is used; it matches no real item, so no entry counts
        // as current.
        AudioItem cur = playingThisList
                ? ctx.audioService.getCurrentItem()
                : AudioItem.empty();
        boolean anyChanged = false;
        int total = pl.size();
        for (int i = 0; i < total && !isCancelled(); i++) {
            AudioItem item = pl.getItem(i);
            if (item == null) continue;
            String url = item.getUri();
            boolean isCurrent = item.isSameAs(cur);
            if (cacheSvc.contains(url)) {
                CacheItem ci = cacheSvc.getItem(url);
                if (ci.isComplete()
                        && !(autoQueue && ctx.isTrackCached(url))) {
                    cacheSvc.setComplete(url, false);
                    anyChanged = true;
                }
                CacheState st = ci.getStatus();
                // With playbackSync on, a queued track that is downloadable and not a live stream
                // starts downloading. In that case the playing and streaming branch below is
                // skipped.
                if (playbackSync && st == CacheState.QUEUED) {
                    if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
                        cacheSvc.startDownload(item.getUri(), false, false);
                    }
                } else if (st == CacheState.PLAYING || st == CacheState.STREAMING) {
                    // A track left in a playing or streaming state is stopped unless it is the
                    // service's current track in this playlist.
                    if (!playingThisList || !isCurrent) {
                        cacheSvc.setStatus(url, CacheState.STOPPED);
                        anyChanged = true;
                    }
                }
            }
            // The current track's state is then set from the service. When the service is neither
            // playing nor paused, the state is left unchanged.
            if (playingThisList && isCurrent) {
                if (ctx.audioService.isPlaying()) {
                    if (ctx.audioService.isStreaming()) {
                        cacheSvc.setStatus(url, CacheState.STREAMING);
                    } else {
                        cacheSvc.setStatus(url, CacheState.PLAYING);
                    }
                    // anyChanged is set even when the status was already the same, so the list
                    // refreshes on every pass while a track plays.
                    anyChanged = true;
                } else if (ctx.audioService.isPaused()) {
                    cacheSvc.setStatus(url, CacheState.PAUSED);
                    anyChanged = true;
                }
            }
        }
        return new Boolean(anyChanged);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        // No refresh after a cancel or when nothing changed.
        if (isCancelled() || !result.booleanValue()) return;
        // The cast requires the list adapter to be a BaseAdapter; notifyDataSetChanged makes the
        // rows show the new states.
        BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
