package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Syncs cache entries with the playlist and playback state off the UI thread. It returns whether
 * anything changed, and only then is the list redrawn.
 */
final class PrimaryCacheTask extends AsyncTask<Object, Void, Object> {
	/**
	 * This must be set before execute; it is read without a null check.
	 */
	Audio153730 audio;
		
	@Override
	protected final Object doInBackground(Object... arg) {
		boolean dataChanged = false;
		
		if(this.audio.playlist != null && this.audio.cacheService != null) {
			// Read the cache settings (cache available, queued downloads re-sent)
			boolean cacheGaplessTracks = CacheSettings.isCacheAvailable();
			boolean cachePreloadTracks = CacheSettings.isAutoDownloadEnabled();
			
			AudioItem item;
			String id;
	
			// When the service is bound, downloads, queued preloads and play states are all
			// reconciled.
			if(this.audio.audioService != null) {
				// Check if our list is the one loaded in the service
				boolean isOurList = this.audio.playlist.isSamePlaylist(this.audio.audioService.getPlaylist());
				// For another list an empty item is used, so isCurrentSong is false for every
				// entry.
				AudioItem nowPlaying = isOurList ? this.audio.audioService.getCurrentItem() : AudioItem.empty();
				
				int list_count = this.audio.playlist.size();
				for(int list_position=0; list_position<list_count; list_position++) {
					// Cancellation is checked per item, so a cancel stops after the current entry.
					if(isCancelled()) { break; }
					
					item = this.audio.playlist.getItem(list_position);
					
					if(item != null) {
						id = item.getUri();
						
						boolean isCurrentSong = item.isSameAs(nowPlaying);
						
						// Check the cache state for this item if it exists
						if(this.audio.cacheService.contains(id)) {
							CacheItem cacheItem = this.audio.cacheService.getItem(id);
							boolean isComplete = cacheItem.isComplete();
							
							if(isComplete) {
								// The complete mark stays only while the cache is there and the file too
								if(!cacheGaplessTracks || !this.audio.isCached(id)) {
									this.audio.cacheService.setComplete(id, false);
									dataChanged = true;
								}
							}
							
							CacheState state = cacheItem.getStatus();
							
							// Queued entries are not checked for a stale play state; only other
							// states reach the stop branch.
							if(cachePreloadTracks && state == CacheState.QUEUED) {
								// Request the track if it can be downloaded and is no live stream
								if(item.isDownloadable() && !item.getTrackType().isLiveStream()) {
									// Preload requests do not set dataChanged, so they alone
									// trigger no redraw.
									this.audio.cacheService.startDownload(item.getUri(), false, false);
								}
							} else {
								// Stop a playing or streaming entry when another list
								// or another song is the current one
								if(state == CacheState.PLAYING || state == CacheState.STREAMING) {
									if(!isOurList || !isCurrentSong) {
										this.audio.cacheService.setStatus(id, CacheState.STOPPED);
										dataChanged = true;
									}
								}
							}
						}
						
						// Mirror the service's playback state on the current song
						if(isOurList && isCurrentSong) {
							if(this.audio.audioService.isPlaying()) {
								if(this.audio.audioService.isStreaming()) {
									this.audio.cacheService.setStatus(id, CacheState.STREAMING);
									dataChanged = true;
								} else {
									this.audio.cacheService.setStatus(id, CacheState.PLAYING);
									dataChanged = true;
								}
							} else if(this.audio.audioService.isPaused()) {
								this.audio.cacheService.setStatus(id, CacheState.PAUSED);
								dataChanged = true;
							}
						}
					}
				}
			} else {
				// Without the audio service only the complete marks are trimmed.
				int list_count = this.audio.playlist.size();
				for(int list_position=0; list_position<list_count; list_position++) {
					if(isCancelled()) { break; }
					
					item = this.audio.playlist.getItem(list_position);
					
					if(item != null) {
						id = item.getUri();
						
						if(this.audio.cacheService.contains(id) && this.audio.cacheService.getItem(id).isComplete()) {
							if(!cacheGaplessTracks || !this.audio.isCached(id)) {
								this.audio.cacheService.setComplete(id, false);
								dataChanged = true;
							}
						}
					}
				}
			}
		} else {
			if(this.audio.playlist != null) {
				AudioCacheService service = this.audio.cacheService;
			}
		}
		
		return new Boolean(dataChanged);
	}
	
	@Override
	protected final void onCancelled() {
		
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		Boolean dataChanged = (Boolean)result;
		
		// Refresh the list
		if(!isCancelled() && dataChanged.booleanValue()) {
			BaseAdapter adapter = (BaseAdapter)this.audio.getListAdapter();
			if(adapter != null) { adapter.notifyDataSetChanged(); }
		}
	}
}
