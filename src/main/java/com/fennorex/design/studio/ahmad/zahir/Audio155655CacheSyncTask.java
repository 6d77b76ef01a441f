/*
 * Reconciles each playlist entry's record in the audio cache service with the cache settings and
 * current playback on a background thread, then refreshes the owner's list adapter on the UI
 * thread if anything changed. doInBackground reads the owner's playlist, cache service and
 * optional audio service, which it shares with the owner. It clears complete flags on entries that
 * are not kept, starts queued downloads, resets stale PLAYING or STREAMING states to STOPPED and
 * writes the current track's play state. The Boolean it returns tells onPostExecute whether a
 * refresh is needed.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio155655CacheSyncTask extends AsyncTask {
    /**
     * Must be assigned before execute, since doInBackground dereferences it without a null check.
     */
    Audio155655 owner;

    @Override
    protected Object doInBackground(Object[] nil) {
        // Set on every path and boxed into the result; true means at least one setComplete or
        // setStatus call ran.
        boolean changed;

        if (owner.playlist != null && owner.audioCacheService != null) {
            boolean keepCached = CacheSettings.isCacheAvailable();
            boolean downloadQueued = CacheSettings.isAutoDownloadEnabled();

            if (owner.audioService != null) {
                // Track states are tied to the service only when it plays this same playlist;
                // otherwise cur is AudioItem.empty() and the current-track block below is skipped
                // because isSameList is false.
                boolean isSameList = owner.playlist.isSamePlaylist(owner.audioService.getPlaylist());
                AudioItem cur = isSameList ? owner.audioService.getCurrentItem() : AudioItem.empty();
                int count = owner.playlist.size();
                changed = false;

                for (int idx = 0; idx < count; ++idx) {
                    // Cancellation is checked once per item, so a cancelled run stops between
                    // items and keeps the updates already made.
                    if (isCancelled()) {
                        break;
                    }
                    AudioItem list = owner.playlist.getItem(idx);
                    if (list != null) {
                        String path = list.getUri();
                        boolean isSameTrack = list.isSameAs(cur);
                        if (owner.audioCacheService.contains(path)) {
                            CacheItem hm = owner.audioCacheService.getItem(path);

                            // mark as incomplete unless it is kept and still in use
                            if (hm.isComplete() && !(keepCached && owner.isCached(path))) {
                                // Example: with keepCached true and owner.isCached(path) true, a
                                // complete entry stays complete; if either is false, it is set
                                // incomplete.
                                owner.audioCacheService.setComplete(path, false);
                                changed = true;
                            }

                            CacheState cacheState = hm.getStatus();
                            // Auto-download must be on for a queued entry to start downloading;
                            // because of the else, a QUEUED entry is never reset to STOPPED.
                            if (downloadQueued && cacheState == CacheState.QUEUED) {
                                if (list.isDownloadable() && !list.getTrackType().isLiveStream()) {
                                    owner.audioCacheService.startDownload(list.getUri(), false, false);
                                }
                            } else if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!isSameList || !isSameTrack)) {
                                owner.audioCacheService.setStatus(path, CacheState.STOPPED);
                                changed = true;
                            }
                        }

                        // This runs even when the path has no cache entry, so the current track's
                        // status is written anyway; if the service is neither playing nor paused,
                        // the status is left as it is.
                        if (isSameList && isSameTrack) {
                            if (!owner.audioService.isPlaying()) {
                                if (owner.audioService.isPaused()) {
                                    owner.audioCacheService.setStatus(path, CacheState.PAUSED);
                                    changed = true;
                                }
                            } else if (owner.audioService.isStreaming()) {
                                owner.audioCacheService.setStatus(path, CacheState.STREAMING);
                                changed = true;
                            } else {
                                owner.audioCacheService.setStatus(path, CacheState.PLAYING);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // Without an audio service, only complete flags are reconciled; queued downloads
                // and play states are left untouched.
                int count = owner.playlist.size();
                changed = false;

                for (int i = 0; i < count; ++i) {
                    if (isCancelled()) {
                        break;
                    }
                    AudioItem item = owner.playlist.getItem(i);
                    if (item == null) {
                        continue;
                    }
                    String path = item.getUri();
                    if (owner.audioCacheService.contains(path)
                            && owner.audioCacheService.getItem(path).isComplete()
                            && !(keepCached && owner.isCached(path))) {
                        owner.audioCacheService.setComplete(path, false);
                        changed = true;
                    }
                }
            }
        } else {
            changed = false;
        }

        return new Boolean(changed);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(Object changed) {
        BaseAdapter adapter;
        if (!isCancelled()
                && ((Boolean) changed).booleanValue()
                && (adapter = (BaseAdapter) owner.getListAdapter()) != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
