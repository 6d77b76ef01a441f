package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops cache flags of missing files and syncs the play status shown for each list item.
final class CacheSyncTaskV2 extends AsyncTask {
	/**
	 * Owning screen. It must be set before execute(), because doInBackground reads it at once.
	 */
	Audio153820 activity;

	protected final Object doInBackground(Object[] objArr) {
		boolean changed = false;
		// With no playlist or no cache service, the result is false and the list is not redrawn.
		if (this.activity.playlist == null || this.activity.audioCacheService == null) {
			if (this.activity.playlist != null) {
				AudioCacheService service = this.activity.audioCacheService;
			}
			return new Boolean(false);
		}
		boolean storageAvailable = CacheEnvironment.isStorageAvailable();
		boolean downloadAllowed = CacheEnvironment.isDownloadAllowed();
		// With no playback service, only stale cache flags are cleared; statuses and downloads are
		// left alone.
		if (this.activity.audioService == null) {
			int count = this.activity.playlist.size();
			for (int i = 0; i < count && !isCancelled(); i++) {
				AudioItem item = this.activity.playlist.get(i);
				if (item != null) {
					String key = item.getKey();
					if (this.activity.audioCacheService.contains(key) && this.activity.audioCacheService.get(key).isCached() && (!storageAvailable || !Audio153820.access$3400(this.activity, key))) {
						this.activity.audioCacheService.setCached(key, false);
						changed = true;
					}
				}
			}
			return new Boolean(changed);
		}
		// Items can match the current track only when this list is the one the service is playing.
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
					if (cacheItem.isCached() && (!storageAvailable || !Audio153820.access$3400(this.activity, key))) {
						this.activity.audioCacheService.setCached(key, false);
						statusChanged = true;
					}
					ItemStatus status = cacheItem.getStatus();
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
		if (!isCancelled() && bool.booleanValue()) {
			BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}
}
