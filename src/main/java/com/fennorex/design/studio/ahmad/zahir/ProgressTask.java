/*
 * Runs in the background to bring the cache service's per-track records for an Audio155659
 * playlist in line with the files on disk and with the audio service's play state. doInBackground
 * returns true when any record changed. onPostExecute then calls notifyDataSetChanged on the list
 * adapter, but only for a true result that was not cancelled. The activity field must be assigned
 * before execute, as it is read without a null check.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class ProgressTask extends AsyncTask<Void, Void, Boolean> {
    Audio155659 activity;

    @Override
    protected final void onCancelled() { }

    @Override
    protected final Boolean doInBackground(Void... args) {
        Audio155659 ctx = activity;
        Playlist pl = ctx.playlist;
        AudioCacheService cacheSvc = ctx.audioCacheService;
        // With no playlist or no cache service there is nothing to compare, so false is returned
        // and the list is not refreshed.
        if (pl == null || cacheSvc == null) {
            if (pl != null) { Object o = cacheSvc; }
            return new Boolean(false);
        }
        boolean autoQueue = CacheSettings.isCacheAvailable();
        boolean playbackSync = CacheSettings.isAutoDownloadEnabled();
        // Without an audio service, no track can be current, so this pass only reconciles complete
        // flags and leaves play states as they are.
        if (ctx.audioService == null) {
            boolean changed = false;
            int n = pl.size();
            // Each step first checks isCancelled(), so a cancel ends the pass at the next item.
            for (int i = 0; i < n && !isCancelled(); i++) {
                AudioItem item = pl.getItem(i);
                if (item == null) continue;
                String url = item.getUri();
                if (cacheSvc.contains(url)) {
                    CacheItem ci = cacheSvc.getItem(url);
                    // A cached track keeps its flag only while the cache is available and its file
                    // is there; every other cached track is cleared.
                    if (ci.isComplete()
                            && !(autoQueue && ctx.isCached(url))) {
                        cacheSvc.setComplete(url, false);
                        changed = true;
                    }
                }
            }
            return new Boolean(changed);
        }
        // Only the service's own playlist has a current track to sync states with
        boolean playingThisList = pl.isSamePlaylist(ctx.audioService.getPlaylist());
        // For another playlist, cur is AudioItem.empty(); the current-track branch below is
        // skipped anyway because playingThisList is false.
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
                        && !(autoQueue && ctx.isCached(url))) {
                    cacheSvc.setComplete(url, false);
                    anyChanged = true;
                }
                CacheState st = ci.getStatus();
                // A queued track is sent again only when it is downloadable and no stream; this
                // branch never sets anyChanged on its own.
                if (playbackSync && st == CacheState.QUEUED) {
                    if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
                        cacheSvc.startDownload(item.getUri(), false, false);
                    }
                } else if (st == CacheState.PLAYING || st == CacheState.STREAMING) {
                    // A PLAYING or STREAMING record that is not the service's current item in this
                    // playlist goes back to STOPPED; for example, a track left PLAYING after the
                    // service switched lists becomes STOPPED.
                    if (!playingThisList || !isCurrent) {
                        cacheSvc.setStatus(url, CacheState.STOPPED);
                        anyChanged = true;
                    }
                }
            }
            // This update runs whether or not the URL has a cache record; a current track that is
            // neither playing nor paused keeps its status.
            if (playingThisList && isCurrent) {
                if (ctx.audioService.isPlaying()) {
                    if (ctx.audioService.isStreaming()) {
                        cacheSvc.setStatus(url, CacheState.STREAMING);
                    } else {
                        cacheSvc.setStatus(url, CacheState.PLAYING);
                    }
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
        if (isCancelled() || !result.booleanValue()) return;
        BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
