package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheUpdateTask
extends AsyncTask {

	/**
	 * Must be set before execute; doInBackground dereferences it without a null check.
	 */
	Audio153764 audio;


	@Override
	protected final Object doInBackground(Object aobj[]) {
		if (audio.playlist != null && audio.cacheService != null) {
			// Read once so the whole pass uses the same settings.
			boolean autoSave = CacheSettings.isCacheAvailable();
			boolean autoLoad = CacheSettings.isAutoDownloadEnabled();
			boolean hasChanged = false;

			// With the audio service bound, use its playlist and current item.
			if (audio.audioService != null) {

				// Check whether the service holds our playlist
				boolean isMatch = audio.playlist.isSamePlaylist(audio.audioService.getPlaylist());
				// When the service plays another playlist, an empty item is used so no row counts
				// as current.
				AudioItem currItem = isMatch ? audio.audioService.getCurrentItem() : AudioItem.empty();

				int playlistSize = audio.playlist.size();
				// The size is read once; a cancel stops the scan between items.
				for (int index = 0; index < playlistSize && !isCancelled(); ++index) {

					// Get current item
					AudioItem item = audio.playlist.getItem(index);
					// Null rows are skipped rather than ending the scan.
					if (item == null) {
						continue;
					}

					// Determine if current item is in the cache map
					String hashCode = item.getUri();
					boolean isSame = item.isSameAs(currItem);
					if (audio.cacheService.contains(hashCode)) {

						// Get current item's cache info
						CacheItem cacheItem = audio.cacheService.getItem(hashCode);
						// Reset COMPLETE status unless auto-save is on and the item still checks out.
						if (cacheItem.isComplete()) {
							// COMPLETE is kept only with auto-save on and the per-key check
							// passing; otherwise it is cleared.
							if (!autoSave || !audio.isCached(hashCode)) {
								audio.cacheService.setComplete(hashCode, false);
								hasChanged = true;
							}
						}

						CacheState status = cacheItem.getStatus();

						// Start downloading queued items that are not cached yet.
						if (autoLoad && status == CacheState.QUEUED) {
							// Only remote items whose cache file is missing are downloaded.
							if (item.isDownloadable() && !item.getTrackType().isLiveStream()) {
								audio.cacheService.startDownload(item.getUri(), false, false);
							}
						}
						// Reset all PLAYING || STREAMING items that are no longer
						// in the service playlist and items that are no longer
						// the currently playing item.
						else if (status == CacheState.PLAYING || status == CacheState.STREAMING) {
							// A row stops being PLAYING or STREAMING once it is not the current
							// item of the service playlist.
							if (!isMatch || !isSame) {
								audio.cacheService.setStatus(hashCode, CacheState.STOPPED);
								hasChanged = true;
							}
						}
					}

					// Runs even if the cache map has no entry for the key.
					if (isMatch && isSame) {
						if (audio.audioService.isPlaying()) {

							// Current item is streaming
							if (audio.audioService.isStreaming()) {
								audio.cacheService.setStatus(hashCode, CacheState.STREAMING);
								hasChanged = true;
							}
							// Current item is playing
							else {
								audio.cacheService.setStatus(hashCode, CacheState.PLAYING);
								hasChanged = true;
							}
						}
						// Current item is paused
						else if (audio.audioService.isPaused()) {
							audio.cacheService.setStatus(hashCode, CacheState.PAUSED);
							hasChanged = true;
						}
					}

				}

			}
			// Service is not bound, so only check the COMPLETE status
			// of the items in our playlist.
			else {
				// Without the service, play states are left as they are.
				int playlistLength = audio.playlist.size();
				for (int index = 0; index < playlistLength && !isCancelled(); ++index) {
					AudioItem item = audio.playlist.getItem(index);
					if (item == null) {
						continue;
					}

					String hashCode = item.getUri();
					if (audio.cacheService.contains(hashCode) && audio.cacheService.getItem(hashCode).isComplete()) {
						if (!autoSave || !audio.isCached(hashCode)) {
							audio.cacheService.setComplete(hashCode, false);
							hasChanged = true;
						}
					}
				}
			}

			// true tells onPostExecute to refresh the list.
			return new Boolean(hasChanged);
		}

		// No playlist or no cache service means nothing changed.
		return new Boolean(false);
	}


	@Override
	protected final void onCancelled() {
	}


	@Override
	protected final void onPostExecute(Object obj) {
		Boolean result = (Boolean) obj;
		// A cancelled task never refreshes the list, even if it changed entries.
		if (!isCancelled() && result) {
			BaseAdapter adapter = (BaseAdapter) audio.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
