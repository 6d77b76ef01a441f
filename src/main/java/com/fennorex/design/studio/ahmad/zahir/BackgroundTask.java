/*
 * Walks the playlist of an Audio153588 on a worker thread and brings each cache entry in line with
 * the files on disk and with the playback service. Then, on the UI thread, it refreshes the list
 * adapter if any entry changed. The audio field must be set before execute, because doInBackground
 * reads it first. With no playback service only complete marks are checked; with one, queued items
 * are restarted and play states are set as well.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist's items in line with the playback service.
final class BackgroundTask extends AsyncTask<Object, Object, Object> {
    Audio153588 audio;

    @Override
    protected final Object doInBackground(Object[] args) {
        // With no playlist or no cache service there is nothing to compare, so false is returned
        // and the adapter is not refreshed.
        if (audio.playlist == null || audio.cacheService == null) {
            if (audio.playlist != null) {
                AudioCacheService cacheService = audio.cacheService;
            }
            return Boolean.valueOf(false);
        }
        boolean changed = false;
        // Both settings are read once, so every item in this run is judged by the same values.
        boolean cacheEnabled = CacheSettings.isCacheAvailable();
        boolean streamingCache = CacheSettings.isAutoDownloadEnabled();
        // Without the playback service, only copies whose file is gone lose their complete mark.
        if (audio.audioService == null) {
            int len = audio.playlist.size();
            for (int i = 0; i < len; i++) {
                // Checked per item; changes already made stay after a cancel, but a cancelled task
                // skips onPostExecute, so the list is not redrawn.
                if (isCancelled()) {
                    break;
                }
                AudioItem item = audio.playlist.getItem(i);
                if (item != null) {
                    String url = item.getUri();
                    if (audio.cacheService.contains(url)) {
                        CacheItem cacheState = audio.cacheService.getItem(url);
                        // A copy stays complete only while the cache is available and its file is
                        // there.
                        if (cacheState.isComplete() && !(cacheEnabled && audio.isCached(url))) {
                            audio.cacheService.setComplete(url, false);
                            changed = true;
                        }
                    }
                }
            }
            return Boolean.valueOf(changed);
        }
        Playlist activePlaylist = audio.audioService.getPlaylist();
        boolean isActivePlaylist = audio.playlist.isSamePlaylist(activePlaylist);
        // The service's current item is used only when this playlist is the one the service holds,
        // and the current-item branches below also require isActivePlaylist.
        AudioItem currentItem = isActivePlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
        int len = audio.playlist.size();
        for (int i = 0; i < len; i++) {
            if (isCancelled()) {
                break;
            }
            AudioItem item = audio.playlist.getItem(i);
            if (item != null) {
                String url = item.getUri();
                boolean isCurrent = item.isSameAs(currentItem);
                if (audio.cacheService.contains(url)) {
                    CacheItem cacheState = audio.cacheService.getItem(url);
                    if (cacheState.isComplete() && !(cacheEnabled && audio.isCached(url))) {
                        audio.cacheService.setComplete(url, false);
                        changed = true;
                    }
                    CacheState state = cacheState.getStatus();
                    // Only downloadable items that are no live stream are queued for caching
                    // again.
                    if (streamingCache && state == CacheState.QUEUED) {
                        if (item.isDownloadable()) {
                            if (!item.getTrackType().isLiveStream()) {
                                audio.cacheService.startDownload(item.getUri(), false, false);
                            }
                        }
                    } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && !(isActivePlaylist && isCurrent)) {
                        // Resets an entry still marked playing or streaming that is no longer the
                        // service's current item; for example, item B left PLAYING after the
                        // service moved to item C becomes STOPPED.
                        audio.cacheService.setStatus(url, CacheState.STOPPED);
                        changed = true;
                    }
                }
                // Runs outside the contains check and sets changed on every pass while the service
                // plays or is paused, so the adapter redraws on each run in those states; a
                // stopped service leaves the status as it is.
                if (isActivePlaylist && isCurrent) {
                    if (audio.audioService.isPlaying()) {
                        if (audio.audioService.isStreaming()) {
                            audio.cacheService.setStatus(url, CacheState.STREAMING);
                            changed = true;
                        } else {
                            audio.cacheService.setStatus(url, CacheState.PLAYING);
                            changed = true;
                        }
                    } else if (audio.audioService.isPaused()) {
                        audio.cacheService.setStatus(url, CacheState.PAUSED);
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
        if (!isCancelled() && changed) {
            // The null check skips the refresh when no adapter is set.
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
