/*
 * Background pass that checks each item of the owner activity's playlist against the audio cache
 * service's entries and reports whether any entry changed. When a playback service is present it
 * also starts queued downloads, resets stale playing or streaming statuses and gives the service's
 * current item its live status. Without a playback service it only clears completion flags.
 * onPostExecute then redraws the list through its adapter when a change was reported.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio155658CacheSyncTask extends AsyncTask<Object, Void, Object>
{
	Audio155658CacheSyncTask()
	{
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // Without a playlist or a connected cache service there is nothing to compare, so the task
        // reports no change.
        if(activity.playlist != null && activity.audioCacheService != null)
        {
            // Both settings are read once per run, so a change made during the loop takes effect
            // on the next run.
            boolean cacheEnabled = CacheSettings.isCacheAvailable();
            boolean autoDownload = CacheSettings.isAutoDownloadEnabled();
            if(activity.audioService != null)
            {
                // When the service holds another playlist, the placeholder item stands in for the
                // current one. Every later use of isCurrent is paired with samePlaylist, so its
                // match result decides nothing in that case.
                boolean samePlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem currentItem;
                if(samePlaylist)
                    currentItem = activity.audioService.getCurrentItem();
                else
                    currentItem = AudioItem.empty();
                int count = activity.playlist.size();
                changed = false;
                // The cancel check runs before each item, so a cancelled run stops part way;
                // onPostExecute then ignores the result.
                for(int j = 0; j < count && !isCancelled(); j++)
                {
                    AudioItem audioItem = activity.playlist.getItem(j);
                    if(audioItem == null)
                        continue;
                    String url = audioItem.getUri();
                    boolean isCurrent = audioItem.isSameAs(currentItem);
                    if(activity.audioCacheService.contains(url))
                    {
                        CacheItem cacheitem = activity.audioCacheService.getItem(url);
                        // A complete entry loses its complete flag when caching is unavailable or
                        // the owner's isCached reports the URL as not cached.
                        if(cacheitem.isComplete() && (!cacheEnabled || !activity.isCached(url)))
                        {
                            activity.audioCacheService.setComplete(url, false);
                            changed = true;
                        }
                        CacheState state = cacheitem.getStatus();
                        // A queued entry starts downloading only while auto-download is on and the
                        // item is downloadable and not a live stream. With auto-download off, a
                        // queued entry falls through to the status check below.
                        if(autoDownload && state == CacheState.QUEUED)
                        {
                            if(audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream())
                                activity.audioCacheService.startDownload(audioItem.getUri(), false, false);
                        } else
                        if((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!samePlaylist || !isCurrent))
                        {
                            // An entry left as playing or streaming is reset to STOPPED unless it
                            // is the service's current item in this same playlist.
                            activity.audioCacheService.setStatus(url, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // The service's current item then gets the live state. This runs whether or
                    // not the cache holds an entry for the URL, and a service that is neither
                    // playing nor paused leaves the status untouched.
                    if(samePlaylist && isCurrent)
                        if(activity.audioService.isPlaying())
                        {
                            if(activity.audioService.isStreaming())
                            {
                                activity.audioCacheService.setStatus(url, CacheState.STREAMING);
                                changed = true;
                            } else
                            {
                                activity.audioCacheService.setStatus(url, CacheState.PLAYING);
                                changed = true;
                            }
                        } else
                        if(activity.audioService.isPaused())
                        {
                            activity.audioCacheService.setStatus(url, CacheState.PAUSED);
                            changed = true;
                        }
                }
            } else
            {
                // With no playback service only the completion check runs; no downloads start and
                // no statuses change.
                int count = activity.playlist.size();
                changed = false;
                for(int j = 0; j < count && !isCancelled(); j++)
                {
                    AudioItem audioItem = activity.playlist.getItem(j);
                    if(audioItem == null)
                        continue;
                    String url = audioItem.getUri();
                    if(activity.audioCacheService.contains(url) && activity.audioCacheService.getItem(url).isComplete() && (!cacheEnabled || !activity.isCached(url)))
                    {
                        activity.audioCacheService.setComplete(url, false);
                        changed = true;
                    }
                }
            }
        } else
        {
            if(activity.playlist != null)
            {
                AudioCacheService audiocacheservice = activity.audioCacheService;
            }
            changed = false;
        }
        // Boxed so onPostExecute can read it back as a Boolean.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled()
    {
    }

	@Override
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        // A cancelled task leaves the list alone even if it changed entries. The adapter can still
        // be null before the list is set.
        if(!isCancelled() && result.booleanValue()) {
            BaseAdapter baseadapter = (BaseAdapter) activity.getListAdapter();
            if(baseadapter != null)
                baseadapter.notifyDataSetChanged();
        }
    }

    /**
     * The owner is not a constructor argument, so this field has to be assigned before execute();
     * doInBackground dereferences it first thing.
     */
    Audio155658 activity;
}
