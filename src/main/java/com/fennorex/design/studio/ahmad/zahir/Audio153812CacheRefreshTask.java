/*
 * Runs in the background to bring Audio153812's cache entries in line with its playlist and the
 * playback service, then redraws the list on the main thread if any entry changed. For each
 * playlist item, doInBackground clears the complete flag when isCacheAvailable returns false or
 * the file is not cached. With a playback service it also starts queued downloads and sets the
 * play status of the service's current item. The activity field must be assigned before execute,
 * because the task reads it without a null check.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio153812CacheRefreshTask extends AsyncTask<Object, Object, Object> {
	Audio153812 activity;

	@Override
	protected final void onCancelled() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		boolean changed = false;

		if (activity.playlist != null && activity.audioCacheService != null) {
			boolean infiniteCache = CacheSettings.isCacheAvailable();
			boolean downloadAll = CacheSettings.isAutoDownloadEnabled();

			if (activity.audioService != null) {
				boolean audioServicePlaylistCurrent = activity.playlist
						.isSamePlaylist(activity.audioService.getPlaylist());
				// When the service plays another playlist, AudioItem.empty() is compared instead
				// of the service's item, and since audioServicePlaylistCurrent is false, the stop
				// check below stops every playing or streaming entry.
				AudioItem currentItem = (audioServicePlaylistCurrent) ? activity.audioService
						.getCurrentItem() : AudioItem.empty();

				int count = activity.playlist.size();
				for (int i = 0; i < count; i++) {
					if (isCancelled()) {
						break;
					}

					AudioItem item = activity.playlist.getItem(i);
					if (item != null) {
						String path = item.getUri();
						boolean itemIsCurrent = item.isSameAs(currentItem);

						if (activity.audioCacheService.contains(path)) {
							CacheItem cacheItem = activity.audioCacheService
									.getItem(path);

							if (cacheItem.isComplete()) {
								if (!infiniteCache
										|| !activity.isCached(path)) {
									activity.audioCacheService.setComplete(path, false);
									changed = true;
								}
							}

							CacheState cacheState = cacheItem.getStatus();
							if (downloadAll && cacheState == CacheState.QUEUED) {
								if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
									activity.audioCacheService.startDownload(item.getUri(),
											false, false);
								}
							} else if (cacheState == CacheState.PLAYING
									|| cacheState == CacheState.STREAMING) {
								// Example: an entry marked PLAYING that is not the service's
								// current item is set to STOPPED, changed becomes true, and
								// onPostExecute redraws the list.
								if (!audioServicePlaylistCurrent
										|| !itemIsCurrent) {
									activity.audioCacheService.setStatus(path,
											CacheState.STOPPED);
									changed = true;
								}
							}
						}

						// This runs after the stop check, even when the cache does not contain the
						// path. A current item that is neither playing nor paused keeps its
						// status.
						if (audioServicePlaylistCurrent && itemIsCurrent) {
							if (activity.audioService.isPlaying()) {
								if (activity.audioService.isStreaming()) {
									activity.audioCacheService.setStatus(path,
											CacheState.STREAMING);
									changed = true;
								} else {
									activity.audioCacheService.setStatus(path,
											CacheState.PLAYING);
									changed = true;
								}
							} else if (activity.audioService.isPaused()) {
								activity.audioCacheService.setStatus(path,
										CacheState.PAUSED);
								changed = true;
							}
						}
					}
				}
			} else {
				int count = activity.playlist.size();
				for (int i = 0; i < count; i++) {
					if (isCancelled()) {
						break;
					}

					AudioItem item = activity.playlist.getItem(i);
					if (item != null) {
						String path = item.getUri();
						if (activity.audioCacheService.contains(path)) {
							if (activity.audioCacheService.getItem(path).isComplete()
									&& (!infiniteCache || !activity.isCached(path))) {
								activity.audioCacheService.setComplete(path, false);
								changed = true;
							}
						}
					}
				}
			}
		}

		return new Boolean(changed);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean) result;

		// changed is the Boolean from doInBackground; the adapter is notified only when something
		// changed and the task was not cancelled.
		if (!isCancelled() && changed) {
			BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
