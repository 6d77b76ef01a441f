/*
 * Syncs the audio cache service's per-track records with the owner's playlist, the cache settings
 * and the playback state on a background thread. doInBackground clears unkept complete flags,
 * starts queued downloads, stops stale play states and records whether the current track is
 * playing, streaming or paused. The Boolean result reaches onPostExecute, which refreshes the
 * owner's list adapter only when something changed. The owner, along with its playlist and cache
 * service, must be set before execute.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio155656CacheSyncTask extends AsyncTask {
    /**
     * Must be assigned before execute; doInBackground reads it without a null check.
     */
    Audio155656 owner;

    @Override
    protected Object doInBackground(Object[] nil) {
        // Becomes true once any item's needsUpdate is true and never goes back to false.
        boolean changed = false;
        boolean keepCached;
        boolean downloadQueued;

        // Without a playlist or cache service there is nothing to reconcile, so the result is
        // false and the adapter is not refreshed.
        if (owner.playlist == null || owner.audioCacheService == null) {
            return new Boolean(false);
        }

        keepCached = CacheSettings.isCacheAvailable();
        downloadQueued = CacheSettings.isAutoDownloadEnabled();

        if (owner.audioService != null) {
            // When the service plays another playlist, cur is AudioItem.empty() and no item gets a
            // current-track status.
            boolean isSameList = owner.playlist.isSamePlaylist(owner.audioService.getPlaylist());
            AudioItem cur = isSameList ? owner.audioService.getCurrentItem() : AudioItem.empty();
            int count = owner.playlist.size();

            for (int i = 0; i < count; i++) {
                // Checked before each item, so cancelling stops the loop between items and keeps
                // the updates already made.
                if (isCancelled()) {
                    break;
                }
                AudioItem list = owner.playlist.getItem(i);
                if (list == null) continue;

                String path = list.getUri();
                boolean isSameTrack = list.isSameAs(cur);
                // Records whether this item's cache record was modified; it is folded into changed
                // at the end of the iteration.
                boolean needsUpdate = false;

                if (owner.audioCacheService.contains(path)) {
                    CacheItem hm = owner.audioCacheService.getItem(path);

                    if (hm.isComplete()) {
                        // mark as incomplete unless it is kept and still in use
                        if (!keepCached || !owner.isCached(path)) {
                            owner.audioCacheService.setComplete(path, false);
                            needsUpdate = true;
                        }
                    }

                    CacheState cacheState = hm.getStatus();
                    if (downloadQueued && cacheState == CacheState.QUEUED) {
                        // Live streams and items that can't be cached are skipped for queued
                        // downloads.
                        if (list.isDownloadable() && !list.getTrackType().isLiveStream()) {
                            owner.audioCacheService.startDownload(list.getUri(), false, false);
                        }
                    } else if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING)
                            && (!isSameList || !isSameTrack)) {
                        owner.audioCacheService.setStatus(path, CacheState.STOPPED);
                        needsUpdate = true;
                    }
                }
                // Runs even if the path has no cache entry, so the current track's status is
                // always written while it plays or is paused.
                if (isSameList && isSameTrack) {
                    if (owner.audioService.isPlaying()) {
                        if (owner.audioService.isStreaming()) {
                            owner.audioCacheService.setStatus(path, CacheState.STREAMING);
                            needsUpdate = true;
                        } else {
                            owner.audioCacheService.setStatus(path, CacheState.PLAYING);
                            needsUpdate = true;
                        }
                    } else if (owner.audioService.isPaused()) {
                        owner.audioCacheService.setStatus(path, CacheState.PAUSED);
                        needsUpdate = true;
                    }
                }
                if (needsUpdate) {
                    changed = true;
                }
            }
        } else {
            // Without an audio service, only complete flags are reconciled; play states and queued
            // downloads are not touched.
            int count = owner.playlist.size();

            for (int i = 0; i < count; i++) {
                if (isCancelled()) {
                    break;
                }
                AudioItem list = owner.playlist.getItem(i);
                if (list == null) continue;

                String path = list.getUri();
                boolean needsUpdate = false;

                if (owner.audioCacheService.contains(path)) {
                    CacheItem hm = owner.audioCacheService.getItem(path);

                    if (hm.isComplete()) {
                        // mark as incomplete unless it is kept and still in use
                        if (!keepCached || !owner.isCached(path)) {
                            owner.audioCacheService.setComplete(path, false);
                            needsUpdate = true;
                        }
                    }
                }
                if (needsUpdate) {
                    changed = true;
                }
            }
        }

        return new Boolean(changed);
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean changed = (Boolean) result;
        // The unboxing is safe from null because doInBackground always returns a Boolean; a
        // cancelled run never refreshes the adapter.
        if (isCancelled() || !changed) {
            return;
        }

        BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
