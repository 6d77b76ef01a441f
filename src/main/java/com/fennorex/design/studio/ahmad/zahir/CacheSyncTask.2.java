package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist's items in line with the playback service.
final class CacheSyncTask extends AsyncTask<Object, Object, Object> {
    /**
     * Must be set before execute(); doInBackground reads it without a null check.
     */
    Audio153588 audio;

    @Override
    protected final Object doInBackground(Object[] args) {
        // Without a playlist or a cache service, false is returned and the list is not refreshed.
        if (audio.playlist == null || audio.audioCacheService == null) {
            if (audio.playlist != null) {
                AudioCacheService cacheService = audio.audioCacheService;
            }
            return Boolean.valueOf(false);
        }
        boolean changed = false;
        boolean cacheEnabled = CacheSettings.isCacheEnabled();
        boolean streamingCache = CacheSettings.isStreamCacheEnabled();
        // Without the playback service, only stale cached copies are removed.
        if (audio.audioService == null) {
            int len = audio.playlist.size();
            for (int i = 0; i < len; i++) {
                if (isCancelled()) {
                    break;
                }
                AudioItem item = audio.playlist.get(i);
                if (item != null) {
                    String url = item.getUrl();
                    if (audio.audioCacheService.hasCachedCopy(url)) {
                        CacheItem cacheState = audio.audioCacheService.getCacheItem(url);
                        // A stale copy is kept while caching is enabled and the item is still
                        // pending.
                        if (cacheState.isStale() && !(cacheEnabled && audio.isPendingCache(url))) {
                            audio.audioCacheService.removeFile(url, false);
                            changed = true;
                        }
                    }
                }
            }
            return Boolean.valueOf(changed);
        }
        Playlist activePlaylist = audio.audioService.getPlaylist();
        boolean isActivePlaylist = audio.playlist.isSamePlaylist(activePlaylist);
        // An empty item makes sure no entry counts as current when the playlists differ.
        AudioItem currentItem = isActivePlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
        int len = audio.playlist.size();
        for (int i = 0; i < len; i++) {
            if (isCancelled()) {
                break;
            }
            AudioItem item = audio.playlist.get(i);
            if (item != null) {
                String url = item.getUrl();
                boolean isCurrent = item.isSameAs(currentItem);
                if (audio.audioCacheService.hasCachedCopy(url)) {
                    CacheItem cacheState = audio.audioCacheService.getCacheItem(url);
                    if (cacheState.isStale() && !(cacheEnabled && audio.isPendingCache(url))) {
                        audio.audioCacheService.removeFile(url, false);
                        changed = true;
                    }
                    CacheState state = cacheState.getState();
                    // Only remote items without a local file are queued for caching again.
                    if (streamingCache && state == CacheState.QUEUED) {
                        if (item.isRemote()) {
                            if (!item.getFileInfo().exists()) {
                                audio.audioCacheService.queueCaching(item.getUrl(), false, false);
                            }
                        }
                    } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && !(isActivePlaylist && isCurrent)) {
                        audio.audioCacheService.stateChange(url, CacheState.STOPPED);
                        changed = true;
                    }
                }
                // The current item's state follows the service even when it has no cached copy.
                if (isActivePlaylist && isCurrent) {
                    if (audio.audioService.isPlaying()) {
                        if (audio.audioService.isStreaming()) {
                            audio.audioCacheService.stateChange(url, CacheState.STREAMING);
                            changed = true;
                        } else {
                            audio.audioCacheService.stateChange(url, CacheState.PLAYING);
                            changed = true;
                        }
                    } else if (audio.audioService.isPaused()) {
                        audio.audioCacheService.stateChange(url, CacheState.PAUSED);
                        changed = true;
                    }
                }
            }
        }
        return Boolean.valueOf(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        boolean changed = ((Boolean) result).booleanValue();
        // Skipped after a cancel or when nothing changed.
        if (!isCancelled() && changed) {
            BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}
