/*
 * Runs off the UI thread over the playlist of an Audio153563, matching its cache service entries
 * to the files present and to the playback service, then refreshes the list on the UI thread if
 * anything changed. The audio field has to be set before the task is executed. Without a playback
 * service only stale complete marks are cleared; with one, queued items may be downloaded again
 * and the playing, streaming, paused or stopped status follows the service's current item.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist's items in line with the playback service.
final class TrackInfoTask extends AsyncTask<Object, Object, Object> {
    Audio153563 audio;

    @Override
    protected final Object doInBackground(Object[] args) {
        // A missing playlist or cache service ends the run with false, so nothing is redrawn.
        if (audio.playlist == null || audio.audioCacheService == null) {
            if (audio.playlist != null) {
                AudioCacheService cacheService = audio.audioCacheService;
            }
            return Boolean.valueOf(false);
        }
        boolean changed = false;
        // Read once so that every item in the run sees the same settings.
        boolean cacheEnabled = CacheSettings.isCacheAvailable();
        boolean streamingCache = CacheSettings.isAutoDownloadEnabled();
        // With no playback service only the complete mark is checked, and the items' play states
        // are left as they are.
        if (audio.audioService == null) {
            int len = audio.playlist.size();
            for (int i = 0; i < len; i++) {
                // Cancelling stops the loop at the next item; earlier changes remain, but
                // onPostExecute is not reached, so the list is not redrawn.
                if (isCancelled()) {
                    break;
                }
                AudioItem item = audio.playlist.getItem(i);
                if (item != null) {
                    String url = item.getUri();
                    if (audio.audioCacheService.contains(url)) {
                        CacheItem cacheState = audio.audioCacheService.getItem(url);
                        // A copy marked complete stays so only while the cache is available and
                        // its file is still there.
                        if (cacheState.isComplete() && !(cacheEnabled && audio.isCached(url))) {
                            audio.audioCacheService.setComplete(url, false);
                            changed = true;
                        }
                    }
                }
            }
            return Boolean.valueOf(changed);
        }
        Playlist activePlaylist = audio.audioService.getPlaylist();
        boolean isActivePlaylist = audio.playlist.isSamePlaylist(activePlaylist);
        // Outside the playlist the service holds, no item is treated as current, since the
        // branches below also test isActivePlaylist.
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
                if (audio.audioCacheService.contains(url)) {
                    CacheItem cacheState = audio.audioCacheService.getItem(url);
                    if (cacheState.isComplete() && !(cacheEnabled && audio.isCached(url))) {
                        audio.audioCacheService.setComplete(url, false);
                        changed = true;
                    }
                    CacheState state = cacheState.getStatus();
                    // A queued item is sent to the downloader again only if it can be
                    // downloaded and is not a live stream.
                    if (streamingCache && state == CacheState.QUEUED) {
                        if (item.isDownloadable()) {
                            if (!item.getTrackType().isLiveStream()) {
                                audio.audioCacheService.startDownload(item.getUri(), false, false);
                            }
                        }
                    } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && !(isActivePlaylist && isCurrent)) {
                        // Example: entry A is STREAMING but the service now plays entry B of the
                        // same playlist, so A is set to STOPPED and the list is redrawn.
                        audio.audioCacheService.setStatus(url, CacheState.STOPPED);
                        changed = true;
                    }
                }
                // The current item gets STREAMING, PLAYING or PAUSED even without a cache entry;
                // if the service is neither playing nor paused, no status is written.
                if (isActivePlaylist && isCurrent) {
                    if (audio.audioService.isPlaying()) {
                        if (audio.audioService.isStreaming()) {
                            audio.audioCacheService.setStatus(url, CacheState.STREAMING);
                            changed = true;
                        } else {
                            audio.audioCacheService.setStatus(url, CacheState.PLAYING);
                            changed = true;
                        }
                    } else if (audio.audioService.isPaused()) {
                        audio.audioCacheService.setStatus(url, CacheState.PAUSED);
                        changed = true;
                    }
                }
            }
        }
        return Boolean.valueOf(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground only returns Boolean values, so the cast holds.
        boolean changed = ((Boolean) result).booleanValue();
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
