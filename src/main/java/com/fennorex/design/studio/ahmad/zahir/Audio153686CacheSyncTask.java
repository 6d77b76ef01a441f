/*
 * Reconciles the cache service's per-item records with this screen's playlist and the player on a
 * background thread, then refreshes the list on the UI thread if anything changed. doInBackground
 * walks the playlist, clears complete flags whose file is not confirmed on disk, starts queued
 * downloads when auto download is on, stops records the player has left, and stamps the player's
 * current item with its live state. It returns whether any record changed as a Boolean, which
 * onPostExecute reads to decide whether to notify the adapter.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio153686CacheSyncTask extends AsyncTask {

    /**
     * Owning screen whose playlist, services and adapter are read; it must be assigned before
     * execute(), as doInBackground dereferences it without a check.
     */
    Audio153686 audio;

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final Object doInBackground(Object... params) {

        boolean changed = false;

        // Sync the cache item states with the player and the playlist

        if (audio.playlist == null || audio.audioCacheService == null) {
            if (audio.playlist != null) {
                AudioCacheService service = audio.audioCacheService;
            }
        } else {

            // A complete flag survives only when this setting is on and audio.isCached finds the
            // file on disk; in every other case the flag is cleared below.
            boolean clearCache = CacheSettings.isCacheAvailable();
            boolean autoCache = CacheSettings.isAutoDownloadEnabled();

            // Update the cache state of every playlist item

            if (audio.audioService != null) {
                // True only when the player is working on this same playlist; when false, every
                // playing or streaming record is stopped and no record receives the player's
                // state.
                boolean playerHasItems = audio.playlist.isSamePlaylist(audio.audioService.getPlaylist());
                AudioItem currentTrack = playerHasItems ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int size = audio.playlist.size();
                // Cancellation is checked before each item, so a cancel() from the screen stops
                // the walk early; AsyncTask then calls onCancelled instead of onPostExecute.
                for (int i = 0; i < size && !isCancelled(); i++) {
                    AudioItem item = audio.playlist.getItem(i);
                    if (item != null) {
                        String location = item.getUri();
                        boolean active = item.isSameAs(currentTrack);
                        if (audio.audioCacheService.contains(location)) {
                            CacheItem cacheItem = audio.audioCacheService.getItem(location);
                            if (cacheItem.isComplete()
                                    && !(clearCache && audio.isCached(location))) {
                                audio.audioCacheService.setComplete(location, false);
                                changed = true;
                            }
                            CacheState state = cacheItem.getStatus();
                            // A queued entry only starts caching for downloadable items that are no
                            // live stream.
                            if (autoCache && (state == CacheState.QUEUED)) {
                                if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
                                    audio.audioCacheService.startDownload(item.getUri(), false, false);
                                }
                            } else {
                                // Only a record the player is no longer on is stopped; for example
                                // a STREAMING record for item 2 while the player is on item 5
                                // becomes STOPPED.
                                if (state == CacheState.PLAYING
                                        || state == CacheState.STREAMING) {
                                    if (!playerHasItems || !active) {
                                        audio.audioCacheService.setStatus(location, CacheState.STOPPED);
                                        changed = true;
                                    }
                                }
                            }
                        }
                        // Runs whether or not the cache service already holds a record for this
                        // location; a playing or paused player sets the current item's status, a
                        // stopped one leaves it unchanged.
                        if (playerHasItems && active) {
                            if (audio.audioService.isPlaying()) {
                                if (audio.audioService.isStreaming()) {
                                    audio.audioCacheService.setStatus(location, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    audio.audioCacheService.setStatus(location, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (audio.audioService.isPaused()) {
                                audio.audioCacheService.setStatus(location, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else { // audioService == null
                int size = audio.playlist.size();
                for (int i = 0; i < size && !isCancelled(); i++) {
                    AudioItem item = audio.playlist.getItem(i);
                    if (item != null) {
                        String location = item.getUri();
                        if (audio.audioCacheService.contains(location)
                                && audio.audioCacheService.getItem(location).isComplete()
                                && !(clearCache && audio.isCached(location))) {
                            audio.audioCacheService.setComplete(location, false);
                            changed = true;
                        }
                    }
                }
            } // end audioService == null
        } // end playlist != null && audioCacheService != null
        return new Boolean(changed);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result is the Boolean built in doInBackground; the list is redrawn only when a
        // record changed and the task was not cancelled.
        if (!isCancelled() && ((Boolean) result).booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
