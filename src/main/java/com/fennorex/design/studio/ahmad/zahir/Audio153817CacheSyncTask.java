/*
 * Runs in the background for Audio153817 and returns a Boolean saying whether any cache entry
 * changed, which onPostExecute turns into a list refresh. The activity field must be set before
 * execution. The task returns false at once when the playlist or the cache service is missing.
 * Each loop checks for cancellation before every item, so a cancelled task stops between items and
 * keeps the changes already made.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Drops cache flags of missing files and syncs the play status shown for each list item.
final class Audio153817CacheSyncTask extends AsyncTask {
	Audio153817 activity;

	protected final Object doInBackground(Object[] objArr) {
		boolean changed = false;
		if (this.activity.playlist == null || this.activity.audioCacheService == null) {
			if (this.activity.playlist != null) {
				AudioCacheService service = this.activity.audioCacheService;
			}
			return new Boolean(false);
		}
		boolean storageAvailable = CacheSettings.isCacheAvailable();
		boolean downloadAllowed = CacheSettings.isAutoDownloadEnabled();
		// With no playback service, only the cache flags of missing files are cleared. No status is changed and
		// no download is started.
		if (this.activity.audioService == null) {
			int count = this.activity.playlist.size();
			for (int i = 0; i < count && !isCancelled(); i++) {
				AudioItem item = this.activity.playlist.getItem(i);
				if (item != null) {
					String key = item.getUri();
					// The flag is cleared when the entry is complete and either isCacheAvailable
					// returned false or Audio153817.isCached returns false for the key.
					if (this.activity.audioCacheService.contains(key) && this.activity.audioCacheService.getItem(key).isComplete() && (!storageAvailable || !Audio153817.isCached(this.activity, key))) {
						this.activity.audioCacheService.setComplete(key, false);
						changed = true;
					}
				}
			}
			return new Boolean(changed);
		}
		boolean isCurrentPlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
		// For another playlist, AudioItem.empty() is compared instead, and since isCurrentPlaylist
		// is false, every playing or streaming entry is stopped below.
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
					if (cacheItem.isComplete() && (!storageAvailable || !Audio153817.isCached(this.activity, key))) {
						this.activity.audioCacheService.setComplete(key, false);
						statusChanged = true;
					}
					CacheState status = cacheItem.getStatus();
					// Queued items start downloading only when downloads are allowed, and only for
					// downloadable items that are no live stream.
					if (downloadAllowed && status == CacheState.QUEUED) {
						if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
							this.activity.audioCacheService.startDownload(item.getUri(), false, false);
						}
					} else if ((status == CacheState.PLAYING || status == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem)) {
						this.activity.audioCacheService.setStatus(key, CacheState.STOPPED);
						statusChanged = true;
					}
				}
				// This runs after the stop check, even for keys the cache does not contain. The
				// current item ends as PLAYING, STREAMING or PAUSED, or keeps its status when the
				// service is neither playing nor paused.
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
		// The adapter is notified only for a true result from a task that was not cancelled.
		if (!isCancelled() && bool.booleanValue()) {
			BaseAdapter baseAdapter = (BaseAdapter) this.activity.getListAdapter();
			if (baseAdapter != null) {
				baseAdapter.notifyDataSetChanged();
			}
		}
	}
}
