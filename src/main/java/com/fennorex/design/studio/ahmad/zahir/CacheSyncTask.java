/*
 * Runs off the UI thread to reconcile each playlist item's cache entry with the cache settings and
 * the player service's state. It marks entries incomplete, starts queued downloads, and sets
 * playing, streaming, paused or stopped states. The Boolean it returns tells onPostExecute, on the
 * UI thread, whether to refresh the list adapter.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist items in line with the player; yields whether anything changed.
final class CacheSyncTask extends AsyncTask {
    /**
     * This must be set before execute(). Its playlist and service fields are read from the
     * background thread.
     */
    Audio153562 activity;
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        boolean changed;
        // If there is no playlist or no cache service, nothing is touched and the result is false.
        if (this.activity.playlist != null && this.activity.audioCacheService != null) {
            final boolean cacheEnabled = CacheSettings.isCacheAvailable();
            final boolean queueEnabled = CacheSettings.isAutoDownloadEnabled();
            if (this.activity.audioService != null) {
                // Playback states are applied only when the service plays this same playlist.
                // Otherwise currentItem is a placeholder and every isCurrent test below is
                // combined with isCurrentPlaylist.
                final boolean isCurrentPlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
                final AudioItem currentItem = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
                final int count = this.activity.playlist.size();
                changed = false;
                // Cancellation is checked before each item, so a cancelled run stops midway and
                // keeps the changes already made.
                for (int i = 0; i < count && !this.isCancelled(); i++) {
                    final AudioItem audioItem = this.activity.playlist.getItem(i);
                    if (audioItem != null) {
                        final String id = audioItem.getUri();
                        final boolean isCurrent = audioItem.isSameAs(currentItem);
                        if (this.activity.audioCacheService.contains(id)) {
                            final CacheItem cacheItem = this.activity.audioCacheService.getItem(id);
                            // A complete entry is marked incomplete when caching is unavailable or
                            // the file is not cached. For example, with cacheEnabled false, every
                            // complete entry is reset.
                            if (cacheItem.isComplete() && !(cacheEnabled && this.activity.isCached(id))) {
                                this.activity.audioCacheService.setComplete(id, false);
                                changed = true;
                            }
                            final CacheState state = cacheItem.getStatus();
                            // Queued entries start downloading only when auto-download is on, and
                            // only for downloadable items that are not live streams. This does not
                            // set changed.
                            if (queueEnabled && state == CacheState.QUEUED) {
                                if (audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream()) {
                                    this.activity.audioCacheService.startDownload(audioItem.getUri(), false, false);
                                }
                            }
                            else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {
                                this.activity.audioCacheService.setStatus(id, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // This runs whether or not the cache holds the item. While the current
                        // item is playing or paused, changed is set on every run, so the adapter
                        // refreshes each time.
                        if (isCurrentPlaylist && isCurrent) {
                            if (this.activity.audioService.isPlaying()) {
                                if (this.activity.audioService.isStreaming()) {
                                    this.activity.audioCacheService.setStatus(id, CacheState.STREAMING);
                                    changed = true;
                                }
                                else {
                                    this.activity.audioCacheService.setStatus(id, CacheState.PLAYING);
                                    changed = true;
                                }
                            }
                            else if (this.activity.audioService.isPaused()) {
                                this.activity.audioCacheService.setStatus(id, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            }
            else {
                // With no bound player, only the completeness check is applied. Playback states
                // are left as they are.
                final int count = this.activity.playlist.size();
                changed = false;
                for (int i = 0; i < count && !this.isCancelled(); i++) {
                    final AudioItem audioItem = this.activity.playlist.getItem(i);
                    if (audioItem != null) {
                        final String id = audioItem.getUri();
                        if (this.activity.audioCacheService.contains(id) && this.activity.audioCacheService.getItem(id).isComplete()
                                && !(cacheEnabled && this.activity.isCached(id))) {
                            this.activity.audioCacheService.setComplete(id, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        else {
            if (this.activity.playlist != null) {
                final AudioCacheService audioCacheService = this.activity.audioCacheService;
            }
            changed = false;
        }
        return new Boolean(changed);
    }
    
    @Override
    protected final void onCancelled() {
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final Boolean n = (Boolean)o;
        // The adapter is refreshed only when something changed and the task was not cancelled.
        // Cancelled tasks normally get onCancelled instead.
        if (!this.isCancelled() && n) {
            final BaseAdapter baseAdapter = (BaseAdapter)this.activity.getListAdapter();
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            }
        }
    }
}
