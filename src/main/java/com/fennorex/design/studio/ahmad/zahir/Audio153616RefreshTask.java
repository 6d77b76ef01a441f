/*
 * Background pass over the Audio153616 playlist that brings cache entries in line with the cache
 * settings and with what the audio service is playing. doInBackground walks each item. It clears
 * the complete flag where offline keeping no longer applies, starts queued downloads when
 * auto-download is on, and sets PLAYING, STREAMING, PAUSED or STOPPED states. It returns whether
 * any entry was written. onPostExecute then redraws the list on the UI thread if it was.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio153616RefreshTask extends AsyncTask {

    /**
     * Assigned by the caller before the task runs; it is read on the background thread for the
     * playlist, both services and isCached.
     */
    Audio153616 audio;

    @Override
    protected final Object doInBackground(Object... params) {
        boolean changed = false;
        // If either the playlist or the cache service is null, nothing is checked and the result
        // is false.
        if (this.audio.playlist != null && this.audio.audioCacheService != null) {
            // Both settings are read once per run, so a change made during the pass only counts on
            // the next run.
            boolean keepOffline = CacheSettings.isCacheAvailable();
            boolean autoDownload = CacheSettings.isAutoDownloadEnabled();
            AudioItem nowPlaying;
            int count;
            int i;
            AudioItem item;
            String url;
            boolean current;
            if (this.audio.audioService != null) {
                // isLoaded says whether the service holds this same playlist; if it does not, the
                // item compared below comes from AudioItem.empty().
                boolean isLoaded = this.audio.playlist.isSamePlaylist(this.audio.audioService.getPlaylist());
                if (isLoaded) {
                    nowPlaying = this.audio.audioService.getCurrentItem();
                } else {
                    nowPlaying = AudioItem.empty();
                }
                count = this.audio.playlist.size();
                // isCancelled is checked before each item, so a cancel stops the walk, but changes
                // already written stay.
                for (i = 0; i < count && !isCancelled(); i++) {
                    item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        url = item.getUri();
                        current = item.isSameAs(nowPlaying);
                        // Only urls already in the cache get the flag and state fixes here; the
                        // current-item update further down runs whether or not this check passed.
                        if (this.audio.audioCacheService.contains(url)) {
                            CacheItem cacheItem = this.audio.audioCacheService.getItem(url);
                            if (cacheItem.isComplete()) {
                                // A cached entry keeps its flag only when keep-offline is on and
                                // isCached accepts its url. In every other case the flag is
                                // cleared.
                                if (!(keepOffline && this.audio.isCached(url))) {
                                    this.audio.audioCacheService.setComplete(url, false);
                                    changed = true;
                                }
                            }
                            CacheState state = cacheItem.getStatus();
                            // With auto-download on, queued items start downloading if they are
                            // downloadable and no live stream.
                            if (autoDownload && state == CacheState.QUEUED) {
                                if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
                                    this.audio.audioCacheService.startDownload(item.getUri(), false, false);
                                }
                            } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                if (!isLoaded || !current) {
                                    this.audio.audioCacheService.setStatus(url, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // The current item is set to STREAMING or PLAYING while the service plays,
                        // and to PAUSED when it is paused. Any other service state leaves it
                        // untouched. changed is set even if the state was already the same, so a
                        // playing track triggers a redraw on every run.
                        if (isLoaded && current) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.audioCacheService.setStatus(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.audio.audioCacheService.setStatus(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.audioCacheService.setStatus(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no audio service bound, only the complete-flag rule runs and no states are
                // touched.
                count = this.audio.playlist.size();
                for (i = 0; i < count && !isCancelled(); i++) {
                    item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        url = item.getUri();
                        if (this.audio.audioCacheService.contains(url) && this.audio.audioCacheService.getItem(url).isComplete() && !(keepOffline && this.audio.isCached(url))) {
                            this.audio.audioCacheService.setComplete(url, false);
                            changed = true;
                        }
                    }
                }
            }
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // This runs on the UI thread; the adapter is notified only when something was written and
        // the task was not cancelled.
        boolean changed = ((Boolean) result).booleanValue();
        if (!isCancelled() && changed) {
            BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * There is nothing to undo on cancel; cache writes already made stay in place.
     */
    @Override
    protected final void onCancelled() {
    }
}
