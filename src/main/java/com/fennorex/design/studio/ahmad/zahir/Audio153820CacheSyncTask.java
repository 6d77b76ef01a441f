/*
 * Reconciles cache entries for the activity's playlist off the UI thread and returns whether
 * anything changed, so onPostExecute refreshes the adapter only then and only when not cancelled.
 * Without a playback service it only drops stale complete flags; with one it also starts queued
 * downloads and sets the current item to streaming, playing or paused. The activity field must be
 * assigned before execute, since no constructor sets it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops cache flags of missing files and syncs the play status shown for each list item.
final class Audio153820CacheSyncTask extends AsyncTask {
	Audio153820 activity;

	protected final Object doInBackground(Object[] objArr) {
		boolean changed = false;
		// Both playlist and cache service are required; if either is missing the task reports no
		// change.
		if (this.activity.playlist == null || this.activity.audioCacheService == null) {
			if (this.activity.playlist != null) {
				AudioCacheService service = this.activity.audioCacheService;
			}
			return new Boolean(false);
		}
		boolean storageAvailable = CacheSettings.isCacheAvailable();
		boolean downloadAllowed = CacheSettings.isAutoDownloadEnabled();
		if (this.activity.audioService == null) {
			int count = this.activity.playlist.size();
			for (int i = 0; i < count && !isCancelled(); i++) {
				AudioItem item = this.activity.playlist.getItem(i);
				if (item != null) {
					String key = item.getUri();
					// A complete flag is dropped when storage is unavailable or the file is not
					// cached, e.g. storage present but file gone gives true && (false || true).
					if (this.activity.audioCacheService.contains(key) && this.activity.audioCacheService.getItem(key).isComplete() && (!storageAvailable || !this.activity.isCached(key))) {
						this.activity.audioCacheService.setComplete(key, false);
						changed = true;
					}
				}
			}
			return new Boolean(changed);
		}
		// If the service plays another playlist, currentItem is the empty item, so no list item
		// counts as current.
		boolean isCurrentPlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
		AudioItem currentItem = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
		boolean statusChanged = false;
		int count = this.activity.playlist.size();
		for (int i = 0; i < count && !isCancelled(); i++) {
			AudioItem item = this.activity.playlist.getItem(i);
			if (item != null) {
				String key = item.getUri();
				boolean isCurrentItem = item.isSameAs(currentItem);
				if (this.activity.audioCacheService.contains(key)) {
					CacheItem cacheItem = this.activity.audioCacheService.getItem(key);
					if (cacheItem.isComplete() && (!storageAvailable || !this.activity.isCached(key))) {
						this.activity.audioCacheService.setComplete(key, false);
						statusChanged = true;
					}
					CacheState status = cacheItem.getStatus();
					// A queued entry downloads only when auto-download is on and the item is
					// downloadable and not a live stream; otherwise a playing or streaming status
					// on a non-current item is reset to stopped.
					if (downloadAllowed && status == CacheState.QUEUED) {
						if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
							this.activity.audioCacheService.startDownload(item.getUri(), false, false);
						}
					} else if ((status == CacheState.PLAYING || status == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem)) {
						this.activity.audioCacheService.setStatus(key, CacheState.STOPPED);
						statusChanged = true;
					}
				}
				// This runs even for items with no cache entry, setting their status directly.
				if (isCurrentPlaylist && isCurrentItem) {
					if (this.activity.audioService.isPlaying()) {
						if (this.activity.audioService.isStreaming()) {
							this.activity.audioCacheService.setStatus(key, CacheState.STREAMING);
							statusChanged = true;
						} else {
							this.activity.audioCacheService.setStatus(key, CacheState.PLAYING);
							statusChanged = true;
						}
					} else if (this.activity.audioService.isPaused()) {
						this.activity.audioCacheService.setStatus(key, CacheState.PAUSED);
						statusChanged = true;
					}
				}
			}
		}
		return new Boolean(statusChanged);
	}

	protected final void onCancelled() {
	}

	protected final void onPostExecute(Object obj) {
		Boolean bool = (Boolean) obj;
		if (!isCancelled() && bool.booleanValue()) {
			BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}
}
