package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Checks each playlist entry against the cache and playback state in the background. It returns
 * whether anything changed, so the list is redrawn only when needed.
 */
final class Audio153616RefreshTask extends AsyncTask {

    Audio153616 audio;

    @Override
    protected final Object doInBackground(Object... params) {
        boolean changed = false;
        // If the playlist or the cache service is missing, nothing is done and false is returned.
        if (this.audio.playlist != null && this.audio.cacheService != null) {
            boolean keepOffline = CacheSettings.isKeepOffline();
            boolean disabled = CacheSettings.isDisabled();
            AudioItem nowPlaying;
            int count;
            int i;
            AudioItem item;
            String url;
            boolean current;
            if (this.audio.audioService != null) {
                // The current item counts only when the service holds this same playlist.
                // Otherwise an empty item is used, so no entry matches it.
                boolean isLoaded = this.audio.playlist.isSameAs(this.audio.audioService.getPlaylist());
                if (isLoaded) {
                    nowPlaying = this.audio.audioService.getCurrentItem();
                } else {
                    nowPlaying = AudioItem.empty();
                }
                count = this.audio.playlist.getCount();
                // The isCancelled check lets a cancelled run stop partway through instead of
                // walking the whole list.
                for (i = 0; i < count && !isCancelled(); i++) {
                    item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        url = item.getSource();
                        current = item.isSameAs(nowPlaying);
                        if (this.audio.cacheService.contains(url)) {
                            CacheItem cacheItem = this.audio.cacheService.get(url);
                            if (cacheItem.isCached()) {
                                // A cached entry keeps its flag only when keep-offline is on and
                                // access$3400 accepts its url. In every other case the flag is
                                // cleared.
                                if (!(keepOffline && Audio153616.access$3400(this.audio, url))) {
                                    this.audio.cacheService.setCached(url, false);
                                    changed = true;
                                }
                            }
                            CacheState state = cacheItem.getState();
                            // When caching is disabled, queued items are dequeued only if they are
                            // cacheable and their source is not available.
                            if (disabled && state == CacheState.QUEUED) {
                                if (item.isCacheable() && !item.getSourceInfo().isAvailable()) {
                                    this.audio.cacheService.setQueued(item.getSource(), false, false);
                                }
                            } else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
                                // A stale PLAYING or STREAMING state is reset to STOPPED on every
                                // entry except the current item of the loaded playlist.
                                if (!isLoaded || !current) {
                                    this.audio.cacheService.setState(url, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // The current item's state is written again from the live service, so it
                        // wins over the reset above.
                        if (isLoaded && current) {
                            if (this.audio.audioService.isPlaying()) {
                                if (this.audio.audioService.isStreaming()) {
                                    this.audio.cacheService.setState(url, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    this.audio.cacheService.setState(url, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (this.audio.audioService.isPaused()) {
                                this.audio.cacheService.setState(url, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no audio service there is no playback state to copy, so only the cached
                // flags are checked.
                count = this.audio.playlist.getCount();
                for (i = 0; i < count && !isCancelled(); i++) {
                    item = this.audio.playlist.getItem(i);
                    if (item != null) {
                        url = item.getSource();
                        if (this.audio.cacheService.contains(url) && this.audio.cacheService.get(url).isCached() && !(keepOffline && Audio153616.access$3400(this.audio, url))) {
                            this.audio.cacheService.setCached(url, false);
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
        boolean changed = ((Boolean) result).booleanValue();
        // After a cancel, or when nothing changed, the adapter is not notified.
        if (!isCancelled() && changed) {
            BaseAdapter adapter = (BaseAdapter) this.audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }
}
