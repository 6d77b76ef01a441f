package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops cache flags of missing files and syncs the play status shown for each list item.
final class CacheSyncTask4 extends AsyncTask {
	/**
	 * Owning screen. It must be set before execute(), because doInBackground reads it at once.
	 */
	Audio153817 activity;

	protected final Object doInBackground(Object[] objArr) {
		boolean changed = false;
		// With no playlist or no cache service there is nothing to sync. The result is false, so
		// the list is not redrawn.
		if (this.activity.playlist == null || this.activity.audioCacheService == null) {
			if (this.activity.playlist != null) {
				AudioCacheService service = this.activity.audioCacheService;
			}
			return new Boolean(false);
		}
		// Both environment checks are read once, so the whole pass uses one consistent answer.
		boolean storageAvailable = CacheEnvironment.isStorageAvailable();
		boolean downloadAllowed = CacheEnvironment.isDownloadAllowed();
		// With no playback service, only stale cache flags are cleared. No status is changed and
		// no download is started.
		if (this.activity.audioService == null) {
			int count = this.activity.playlist.size();
			// Checking isCancelled on each item lets a cancelled task stop partway through a long
			// playlist.
			for (int i = 0; i < count && !isCancelled(); i++) {
				AudioItem item = this.activity.playlist.get(i);
				if (item != null) {
					String key = item.getKey();
					// An item counts as cached only while storage is available and the per-key
					// check passes. Otherwise the flag is cleared.
					if (this.activity.audioCacheService.contains(key) && this.activity.audioCacheService.get(key).isCached() && (!storageAvailable || !Audio153817.access$3400(this.activity, key))) {
						this.activity.audioCacheService.setCached(key, false);
						changed = true;
					}
				}
			}
			return new Boolean(changed);
		}
		// Items can match the current track only when this list is the one the service is playing.
		// Otherwise an empty item is used, so nothing matches.
		boolean isCurrentPlaylist = this.activity.playlist.isSameAs(this.activity.audioService.getPlaylist());
		AudioItem currentItem = isCurrentPlaylist ? this.activity.audioService.getCurrentItem() : AudioItem.empty();
		boolean statusChanged = false;
		int count = this.activity.playlist.size();
		for (int i = 0; i < count && !isCancelled(); i++) {
			AudioItem item = this.activity.playlist.get(i);
			if (item != null) {
				String key = item.getKey();
				boolean isCurrentItem = item.matches(currentItem);
				if (this.activity.audioCacheService.contains(key)) {
					CacheItem cacheItem = this.activity.audioCacheService.get(key);
					if (cacheItem.isCached() && (!storageAvailable || !Audio153817.access$3400(this.activity, key))) {
						this.activity.audioCacheService.setCached(key, false);
						statusChanged = true;
					}
					ItemStatus status = cacheItem.getStatus();
					// Queued items start downloading only when downloads are allowed, and only for
					// cacheable, non-local sources.
					if (downloadAllowed && status == ItemStatus.QUEUED) {
						if (item.isCacheable() && !item.getSource().isLocal()) {
							this.activity.audioCacheService.startDownload(item.getKey(), false, false);
						}
					} else if ((status == ItemStatus.PLAYING || status == ItemStatus.STREAMING) && (!isCurrentPlaylist || !isCurrentItem)) {
						this.activity.audioCacheService.setStatus(key, ItemStatus.STOPPED);
						statusChanged = true;
					}
				}
				// The live item's status is written last, so it overrides the reset above in the
				// same pass.
				if (isCurrentPlaylist && isCurrentItem) {
					if (this.activity.audioService.isPlaying()) {
						if (this.activity.audioService.isStreaming()) {
							this.activity.audioCacheService.setStatus(key, ItemStatus.STREAMING);
							statusChanged = true;
						} else {
							this.activity.audioCacheService.setStatus(key, ItemStatus.PLAYING);
							statusChanged = true;
						}
					} else if (this.activity.audioService.isPaused()) {
						this.activity.audioCacheService.setStatus(key, ItemStatus.PAUSED);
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
		// The adapter is redrawn only if some flag or status changed and the task was not
		// cancelled.
		if (!isCancelled() && bool.booleanValue()) {
			BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}
}
