/*
 * Runs off the UI thread to bring the cache service's per-url entries for the owner's playlist in
 * line with storage and with the player. Back on the UI thread it refreshes the list adapter only
 * if something changed. With an audio service present it also stops stale playing or streaming
 * states, starts queued downloads when auto-download is on, and marks the current track as
 * streaming, playing or paused. Without one it only clears completion flags that no longer hold.
 * The owner's playlist, cacheService and audioService are read directly from the owning screen.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio153766CacheRefreshTask
extends AsyncTask {
    /**
     * Must be set before execute, since doInBackground dereferences it without a null check.
     */
    Audio153766 owner;

    // Brings the cache states of the playlist's items in line with the player; returns whether any changed.
    @Override
    protected final Object doInBackground(Object ... params) {
        boolean changed;
        if (this.owner.playlist != null && this.owner.cacheService != null) {
            boolean storageAvailable = CacheSettings.isCacheAvailable();
            boolean online = CacheSettings.isAutoDownloadEnabled();
            if (this.owner.audioService != null) {
                boolean samePlaylist = this.owner.playlist.isSamePlaylist(this.owner.audioService.getPlaylist());
                // When the player holds a different playlist, current is AudioItem.empty(), so the
                // comparison below is made against that instead of the player's track.
                AudioItem current = samePlaylist ? this.owner.audioService.getCurrentItem() : AudioItem.empty();
                int count = this.owner.playlist.size();
                changed = false;
                // The isCancelled check lets a cancelled task stop between items; changes already
                // made to earlier entries stay applied.
                for (int i = 0; i < count && !this.isCancelled(); i++) {
                    AudioItem item = this.owner.playlist.getItem(i);
                    if (item != null) {
                        String url = item.getUri();
                        boolean isCurrent = item.isSameAs(current);
                        if (this.owner.cacheService.contains(url)) {
                            CacheItem cacheItem = this.owner.cacheService.getItem(url);
                            // A completed entry is marked incomplete when storage is unavailable
                            // or isCached returns false for its url.
                            if (cacheItem.isComplete() && !(storageAvailable && this.owner.isCached(url))) {
                                this.owner.cacheService.setComplete(url, false);
                                changed = true;
                            }
                            CacheState status = cacheItem.getStatus();
                            // A queued entry gets a download only when auto-download is on and the
                            // item is downloadable and not a live stream.
                            if (online && status == CacheState.QUEUED) {
                                if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
                                    this.owner.cacheService.startDownload(item.getUri(), false, false);
                                }
                            } else if ((status == CacheState.PLAYING || status == CacheState.STREAMING) && (!samePlaylist || !isCurrent)) {
                                this.owner.cacheService.setStatus(url, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs whether or not the url is in the cache service, and after the
                        // stop step, so the current track's status is set fresh from the player. A
                        // current item that is neither playing nor paused keeps its status.
                        if (samePlaylist && isCurrent) {
                            if (this.owner.audioService.isPlaying()) {
                                if (this.owner.audioService.isStreaming()) {
                                    this.owner.cacheService.setStatus(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.owner.cacheService.setStatus(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.owner.audioService.isPaused()) {
                                this.owner.cacheService.setStatus(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no player, only the completion check runs, using the same rule as the first
                // branch.
                int count = this.owner.playlist.size();
                changed = false;
                for (int i = 0; i < count && !this.isCancelled(); i++) {
                    AudioItem item = this.owner.playlist.getItem(i);
                    if (item != null) {
                        String url = item.getUri();
                        if (this.owner.cacheService.contains(url) && this.owner.cacheService.getItem(url).isComplete() && !(storageAvailable && this.owner.isCached(url))) {
                            this.owner.cacheService.setComplete(url, false);
                            changed = true;
                        }
                    }
                }
            }
        } else {
            if (this.owner.playlist != null) {
                AudioCacheService service = this.owner.cacheService;
            }
            // Without a playlist or cache service nothing is checked, and the adapter is left
            // alone.
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Object object) {
        Boolean result = (Boolean)object;
        // A cancelled task never touches the adapter, even if it changed entries before stopping.
        if (!this.isCancelled() && result) {
            // notifyDataSetChanged makes the list redraw its rows so the new cache states show.
            BaseAdapter adapter = (BaseAdapter)this.owner.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
