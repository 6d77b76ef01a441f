package com.fennorex.design.studio.ahmad.zahir;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Bound service that owns the audio cache map, hands save and load work to AudioCacheSaver and
 * AudioCacheLoader, and relays downloader, saver and loader results as its own AudioCache
 * broadcasts.
 */
public class AudioCacheService extends Service implements PlaylistExpandTask {
    /**
     * pendingSave names the file the current cache came from, set when a load finishes;
     * pendingLoad is a file waiting for that save to finish. An empty string means none.
     */
    String loadingFile, savingFile, pendingSave = "", pendingLoad = "";
    boolean loading, saving;
    PlaylistExpandTask cache = new AudioCacheMap();
    CacheListener listener;

    private final Handler handler = new Handler();
    private AudioCacheService$FileDownloaderReceiver downloaderReceiver;	//	to receive downloader updates
	private AudioCacheService$AudioCacheSaverReceiver saverReceiver;	//	to receive saver results
	private AudioCacheService$AudioCacheLoaderReceiver loaderReceiver;	//	to receive loader results

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filters) {
		// From Tiramisu on, runtime receivers must say whether they are exported; these are
		// registered not exported, so only broadcasts sent from this app reach them.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU )
			registerReceiver(receiver, filters, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filters);
	}

	/**	Queues the AudioCacheSaver service to save the cache to the specified file.
	 * @param filename Name of the file to save the cache to.
	 */
	private void saveCache(String filename) {
		// A second request for the file already being saved is dropped, so repeated calls start
		// one saver, not several.
		if( filename == null || filename.length() <= 0 || cache == null ||
				filename.equals(savingFile) )
			return;
		//	call the saver service to start saving process
		Intent saveIntent = new Intent(this, AudioCacheSaver.class);
		// The cast needs cache to be an AudioCacheMap, which is the type that gets sent as a
		// parcelable extra.
		saveIntent.putExtra("com.example.audioplayer.extra.AUDIO_CACHE", (AudioCacheMap) cache);
		saveIntent.putExtra("com.example.audioplayer.extra.FILENAME", filename);
		// savingFile must be set before the saver runs, because the saver receiver ignores any
		// result whose filename does not match it.
		saving = true;	savingFile = filename;

		this.startService(saveIntent);
	}

	/**	Similar to saveCache, but queues the AudioCacheLoader service to load the specified
	 * file
	 * @param filename Name of the file to load the cache from.
	 */
	final void loadCache(String filename) {
		// A second request for the file already being loaded is dropped, the same way saveCache
		// drops one.
		if( filename == null || filename.length() <= 0 || cache == null ||
				filename.equals(loadingFile) )
			return;
		Intent loadIntent = new Intent(this, AudioCacheLoader.class);
		loadIntent.putExtra("com.example.audioplayer.extra.FILENAME", filename);
		// loadingFile must match the loader's reply or the loader receiver discards the reply and
		// the new cache is never installed.
		loading = true;
		loadingFile = filename;
		this.startService(loadIntent);
		//	this file is being loaded now, so clear the pending load
		if( filename.equals(pendingLoad) )	pendingLoad = "";
	}

    /**	Loads the specified file. If another cache file is currently loaded, that one is
	 * saved first and this file is loaded once saving is complete.
	 * @param filename Name of the file to load
	 */
	public final void requestLoad(String filename) {
		// Empty or null names are ignored, and pendingLoad stays as it was.
		if( filename == null || filename.length() <=0 )	return;
		// With no cache file loaded there is nothing to keep, so the load starts at once.
		if( pendingSave == null || pendingSave.length() == 0 ) {	//	nothing to save now
			loadCache(filename);
			return;
		}
		// The new file waits in pendingLoad; the saver receiver starts it on SAVED, CANCELLED or
		// ERROR, so the current cache is written before it is replaced.
		if( !filename.equals(pendingSave) ) {	//	another file. save the current cache first
			pendingLoad = filename;	//	this file will load after saving the current cache
			saveCache(pendingSave);
		} else {	//	this file is already loaded
			pendingLoad = "";
		}
	}

	//	tells the downloader service to cancel the specified URI.
	public final void cancelDownload(String uri) {
		if( cache == null || uri == null || uri.length() <= 0 )	return;
		CacheState status = cache.getStatus(uri);
		// Only a DOWNLOADING item gets a cancel intent; QUEUED, NONE and every other state return
		// with nothing sent.
		if( status == CacheState.QUEUED ) {
			//	it's still queued, and hasn't started downloading yet.
			return;
		} else if( status != CacheState.DOWNLOADING )	return;
		Intent intent = new Intent("com.example.audioplayer.FileDownloader.action.CANCEL", null,
				getApplicationContext(), FileDownloader.class);
		intent.putExtra("com.example.audioplayer.extra.FROM_URI", uri);
		this.startService(intent);
	}

	/**	Deletes the cached file of the specified URI on a FileDeleteTask.
	 *
	 * @param uri The URI to delete
	 * @return false if the cache isn't available or the URI isn't cached
	 */
	public final boolean deleteItem(String uri) {
		// Returns false without deleting when storage is unavailable or the item is not marked
		// cached, so callers can tell a refused request from an accepted one.
		if( cache == null || uri == null || uri.length() <=0 || !CacheSettings.isCacheAvailable() ||
			!cache.isCached(uri) )	return false;
		//	now delete the file
		String path = cache.getFilePath(uri);
		if( path != null && path.length() > 0 ) {
			// When the file is already gone from disk, the entry is reset to not complete and
			// READY at once, with no delete task and no DELETED broadcast.
			if( new File(path).exists() ) {
				FileDeleteCallback cb = new FileDeleteCallback(this, uri, path);
				new FileDeleteTask(cb).execute(path);
			} else {
                cache.setComplete(uri, false);
                cache.setStatus(uri, CacheState.READY);
			}
		}
		// True means the delete was accepted, even when the stored path was empty and nothing was
		// changed.
		return true;
	}

    /*
    * Queues the download of the specified URI. If the file is already cached
    * and overwrite is not set, an ALREADY_IN_CACHE broadcast is sent instead.
    * Returns true if the file is cached or its download was queued.
    */
    public final boolean startDownload(
            String uri, boolean overwrite, boolean autoplay) {
        if( cache == null || uri == null || uri.length() <= 0 )
            return false;
        // A cached entry whose file has vanished falls through and is downloaded again instead of
        // being reported as present.
        if( !overwrite && cache.isCached(uri) ) {	//	it's already in cache
            String path = cache.getFilePath(uri);
            File f = new File(path);
            if( f.exists() ) {
                cache.setStatus(uri, CacheState.READY);
                //	send the broadcast
                Intent intent = new Intent();
                intent.setAction("com.example.audioplayer.AudioCache.broadcast.ALREADY_IN_CACHE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("com.example.audioplayer.extra.FROM_URI", uri);
                intent.putExtra("com.example.audioplayer.extra.TO_PATH", path);
                intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", autoplay);
                this.sendBroadcast(intent);
                return true;	//	nothing else needs to be done.
            }
        }
        if( CacheSettings.isCacheAvailable() ) {	//	we can add to the cache now
            // The item is marked QUEUED and given its path before the downloader starts, so the
            // DOWNLOADING and DOWNLOADED replies find it through contains().
            cache.setStatus(uri, CacheState.QUEUED);
            //	create the directory if it doesn't exist
            File temp2 = new File(cache.getCacheDirPath());
            // The mkdirs result is not checked; an existing directory also returns false.
            temp2.mkdirs();
            String path = cache.createPath(uri);
            cache.setPath(uri, path);
            //	step 1: create the download intent
            Intent intent = new Intent(this, FileDownloader.class);
            //	step 2: add the flags needed
            intent.putExtra("com.example.audioplayer.extra.FROM_URI", uri);
            intent.putExtra("com.example.audioplayer.extra.TO_PATH", cache.getFilePath(uri));
            intent.putExtra("com.example.audioplayer.extra.ACCEPT_HEADER", "audio/*");
            intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", autoplay);
            // The downloader is always told not to overwrite, even when the caller's overwrite
            // flag was true; that flag only skips the check for a cached copy.
            intent.putExtra("com.example.audioplayer.extra.OVERWRITE", false);
            ArrayList<String> unacceptables = new ArrayList<String>();
            // Responses of type text/html are refused, so that an error or login page is never
            // stored as an audio file.
            unacceptables.add("text/html");
            intent.putStringArrayListExtra(
                    "com.example.audioplayer.extra.UNACCEPTABLE_MIME_TYPES", unacceptables);
            //	step 3: start the downloader service
            this.startService(intent);
            return true;
        }
        // False when storage is unavailable; then the status stays as it was.
        return false;
    }

	/**	Broadcasts that the cache has been saved to the specified file
	 * @param filename Name of the saved file
	 */
	final void broadcastSaved(String filename) {
		Intent saved = new Intent();
		saved.setAction("com.example.audioplayer.AudioCache.broadcast.SAVED");
		saved.addCategory(Intent.CATEGORY_DEFAULT);
		saved.putExtra("com.example.audioplayer.extra.FILENAME", filename);
		this.sendBroadcast(saved);
	}

	final void broadcastLoaded(String filename) {
		Intent loaded = new Intent();
		loaded.setAction("com.example.audioplayer.AudioCache.broadcast.LOADED");
		loaded.addCategory(Intent.CATEGORY_DEFAULT);
		loaded.putExtra("com.example.audioplayer.extra.FILENAME", filename);
		this.sendBroadcast(loaded);
	}

	final void broadcastCancelled(String path) {
		Intent cancel = new Intent();
		cancel.setAction("com.example.audioplayer.AudioCache.broadcast.CANCELLED");
		cancel.addCategory(Intent.CATEGORY_DEFAULT);
		cancel.putExtra("com.example.audioplayer.extra.FILENAME", path);
		this.sendBroadcast(cancel);
	}

	/**
	 * The message text travels in the FILE extra, the same key that broadcastError and
	 * broadcastErrorMessage use for a filename.
	 */
	final void broadcastFileError(String filename) {
		Intent error = new Intent();
		error.setAction("com.example.audioplayer.AudioCache.broadcast.ERROR");
		error.addCategory(Intent.CATEGORY_DEFAULT);
		error.putExtra("com.example.audioplayer.extra.FILE", filename);
		this.sendBroadcast(error);
	}

	/**
	 * Broadcasts that the download of the specified URI has started.
	 */
	final void broadcastDownloading(String from, String to) {
		Intent downloading = new Intent();
		downloading.setAction("com.example.audioplayer.AudioCache.broadcast.DOWNLOADING");
		downloading.addCategory(Intent.CATEGORY_DEFAULT);
		downloading.putExtra("com.example.audioplayer.extra.FROM_URI", from);
		downloading.putExtra("com.example.audioplayer.extra.TO_PATH", to);
		this.sendBroadcast(downloading);
	}

	final void broadcastDownloaded(String from, String to, boolean autoplay) {
		Intent downloaded = new Intent();
		downloaded.setAction("com.example.audioplayer.AudioCache.broadcast.DOWNLOADED");
		downloaded.addCategory(Intent.CATEGORY_DEFAULT);
		downloaded.putExtra("com.example.audioplayer.extra.FROM_URI", from);
		downloaded.putExtra("com.example.audioplayer.extra.TO_PATH", to);
		downloaded.putExtra("com.example.audioplayer.extra.AUTOPLAY", autoplay);
		this.sendBroadcast(downloaded);
	}

	final void broadcastDeleted(String from, String to) {
		Intent deleted = new Intent();
		deleted.setAction("com.example.audioplayer.AudioCache.broadcast.DELETED");
		deleted.addCategory(Intent.CATEGORY_DEFAULT);
		deleted.putExtra("com.example.audioplayer.extra.FROM_URI", from);
		deleted.putExtra("com.example.audioplayer.extra.TO_PATH", to);
		this.sendBroadcast(deleted);
	}

	final void broadcastError() {
		Intent error = new Intent();
		error.setAction("com.example.audioplayer.AudioCache.broadcast.ERROR");
		error.addCategory(Intent.CATEGORY_DEFAULT);
		// An empty FILE extra means the error is not tied to a particular file.
		error.putExtra("com.example.audioplayer.extra.FILE", "");
		this.sendBroadcast(error);
	}

	final void broadcastErrorMessage(String filename, String errorMessage) {
		Intent error = new Intent();
		error.setAction("com.example.audioplayer.AudioCache.broadcast.ERROR");
		error.addCategory(Intent.CATEGORY_DEFAULT);
		error.putExtra("com.example.audioplayer.extra.ERROR_MESSAGE", errorMessage);
		error.putExtra("com.example.audioplayer.extra.FILE", filename);
		this.sendBroadcast(error);
	}

	/**	Broadcasts the new status of a cache item
	 * @param from the item's URI
	 * @param status the item's new status
	 */
	final void broadcastStatusChange(String from, CacheState status) {
		Intent statusChange = new Intent();
		statusChange.setAction("com.example.audioplayer.AudioCache.broadcast.STATUS_CHANGE");
		statusChange.addCategory(Intent.CATEGORY_DEFAULT);
		// The status goes out as its enum name, so receivers parse it with CacheState.valueOf.
		statusChange.putExtra("com.example.audioplayer.extra.STATUS", status.name());
        statusChange.putExtra("com.example.audioplayer.extra.FILE", from);
		this.sendBroadcast(statusChange);
	}

    @Override
    public final CacheItem getItem(String from) {
        if( cache != null )
            return cache.getItem(from);
        else
            return CacheItem.empty();
    }

    @Override
    public final String getCacheDirPath() {
		if( cache != null )
			return cache.getCacheDirPath();
		else
			return "";
	}

    @Override
    public final void setListener(CacheListener c) {
        listener = c;
    }

    @Override
    public final boolean contains(String from) {
        return cache != null ? cache.contains(from) : false;
    }

    @Override
    public final boolean isCached(String from) {
        return cache != null ? cache.isCached(from) : false;
    }

    @Override
    public final CacheState getStatus(String from) {
        return cache != null ? cache.getStatus(from) : CacheState.NONE;
    }

    @Override
    public final String getFilePath(String from) {
        return cache != null ? cache.getFilePath(from) : "";
    }

    @Override
    public final void setStatus(String uri, CacheState status) {
        if( cache != null )
            cache.setStatus(uri, status);
    }

    @Override
    public final void setComplete(String from, boolean isComplete) {
        if( cache != null )
            cache.setComplete(from, isComplete);
    }

    @Override
    public final void setPath(String from, String path) {
        if( cache != null )
            cache.setPath(from, path);
    }

    @Override
    public final String getTempPath(String from) {
        return cache != null ? cache.getTempPath(from) : "";
    }

    @Override
    public final String createPath(String from) {
        return cache != null ? cache.createPath(from) : "";
    }

    @Override
    public final void setProgress(String uri, int progress) {
        if( cache != null )
            cache.setProgress(uri, progress);
    }

    @Override
    public final void updateItem(String from, int progress, CacheState status) {
        if( cache != null )
            cache.updateItem(from, progress, status);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        //	set the default cache map if we don't have one.
        if( cache == null || cache == AudioCacheMap.EMPTY )
            cache = new AudioCacheMap();
        cache.setListener(new ServiceCacheListener(this));
        //	set up the intent filters and start listening to the messages
        //	sent by the downloader service.
        if( downloaderReceiver == null ) {
            IntentFilter filters = new IntentFilter(
                    "com.example.audioplayer.FileDownloader.broadcast.DOWNLOADED");
            filters.addAction("com.example.audioplayer.FileDownloader.broadcast.DOWNLOADING");
            filters.addAction("com.example.audioplayer.FileDownloader.broadcast.CANCELLED");
            filters.addAction("com.example.audioplayer.FileDownloader.broadcast.ERROR");
            filters.addCategory(Intent.CATEGORY_DEFAULT);
            downloaderReceiver = new AudioCacheService$FileDownloaderReceiver(this);
            if( downloaderReceiver != null )
                registerAppReceiver(downloaderReceiver, filters);
        }
        if( saverReceiver == null ) {	//	listen to the saver service
            IntentFilter filters = new IntentFilter("com.example.audioplayer.AudioCacheSaver.broadcast.SAVED");
            filters.addAction("com.example.audioplayer.AudioCacheSaver.broadcast.CANCELLED");
            filters.addAction("com.example.audioplayer.AudioCacheSaver.broadcast.ERROR");
            filters.addCategory(Intent.CATEGORY_DEFAULT);
            saverReceiver = new AudioCacheService$AudioCacheSaverReceiver(this);
            if( saverReceiver != null ) {
                registerAppReceiver(saverReceiver, filters);
                // Save and load flags are cleared only when the receiver is registered, so a stale
                // filename left over cannot block a new request.
                saving = false;	savingFile = "";
            }
        }
        if( loaderReceiver == null ) {
            IntentFilter filters = new IntentFilter("com.example.audioplayer.AudioCacheLoader.broadcast.LOADED");
            filters.addAction("com.example.audioplayer.AudioCacheLoader.broadcast.CANCELLED");
            filters.addAction("com.example.audioplayer.AudioCacheLoader.broadcast.ERROR");
            filters.addCategory(Intent.CATEGORY_DEFAULT);
            loaderReceiver = new AudioCacheService$AudioCacheLoaderReceiver(this);
            if( loaderReceiver != null ) {
                registerAppReceiver(loaderReceiver, filters);
                loading = false; loadingFile = "";
            }
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are unregistered first, so no reply arrives while the cache is being released
        // below.
        if( downloaderReceiver != null ) {
            unregisterReceiver(downloaderReceiver);
            downloaderReceiver = null;
        }
        if( saverReceiver != null ) {
            unregisterReceiver(saverReceiver);
            saverReceiver = null;
            saving = false;	savingFile = "";
        }
        if( loaderReceiver != null ) {
            unregisterReceiver(loaderReceiver);
            loaderReceiver = null;
            loading = false; loadingFile = "";
        }
        //	save the cache to file now
        saveCache(pendingSave);
        //	finally, release all the variables
        if( cache != null )
            cache.setListener((CacheListener) null);
        cache = null;
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        // Every start intent must carry an action; a null action throws here.
        String action = i.getAction();
        //	get the intent's action and dispatch it to the respective method
        if( action.equals("com.example.audioplayer.AudioCache.action.START") ) {
        } else if( action.equals("com.example.audioplayer.AudioCache.action.SAVE_CACHE") )	{ //	initiates the save process
            String filename = i.getStringExtra("com.example.audioplayer.extra.FILENAME");
            // Without a filename, save and load both fall back to the same default file.
            if( filename == null || filename.length() == 0 )
                filename = "com.example.audioplayer_cache.dat";
            saveCache(filename);
        } else if( action.equals("com.example.audioplayer.AudioCache.action.LOAD_CACHE") ) { //	initiates the load process
            String filename = i.getStringExtra("com.example.audioplayer.extra.FILENAME");
            if( filename == null || filename.length() == 0 )
                filename = "com.example.audioplayer_cache.dat";
            loadCache(filename);
        } else if( action.equals("com.example.audioplayer.AudioCache.action.SET_ITEM") )	{

        } else if( action.equals("com.example.audioplayer.AudioCache.action.DOWNLOAD") ) { //	initiates the download process
            String uri = i.getStringExtra("com.example.audioplayer.extra.FROM_URI");
            boolean overwrite = i.getBooleanExtra("com.example.audioplayer.extra.OVERWRITE", false);
            boolean autoplay  = i.getBooleanExtra("com.example.audioplayer.extra.AUTOPLAY", false);
            startDownload(uri, overwrite, autoplay);
        } else if( action.equals("com.example.audioplayer.AudioCache.action.DELETE") ) { //	initiates a deletion
            String uri = i.getStringExtra("com.example.audioplayer.extra.FROM_URI");
            deleteItem(uri);
        }
        // Not restarted after being killed; the cache is rebuilt when a client starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind when a client binds again.
        return true;
    }
}
