/*
 * Runs playlist load, expand and save requests one at a time on a background worker thread and
 * announces each outcome with a broadcast intent. LOAD reads a stored playlist, keeps it only if
 * it is young enough, and publishes it as the shared static current playlist. EXPAND rebuilds that
 * playlist with tracks from four string-array resources and may then save it, and SAVE writes the
 * current playlist to a named file. Each step records a status in a field and in private shared
 * preferences, which the static query methods read back. CANCEL is acted on as soon as it arrives,
 * ahead of the queue.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An IntentService subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */

public class Audio155662_PlaylistManager extends IntentService {

	/**
	 * Holds the store of the latest load or save, so that onStartCommand and onDestroy, which run
	 * on the main thread, can mark it cancelled; volatile makes the worker thread's writes visible
	 * there.
	 */
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a CANCEL request in onStartCommand and never cleared in this class, so once true
	 * it stays true for the rest of this service instance.
	 */
	private volatile boolean cancelled;
	/**
	 * Last status set; it supplies the STATUS extra of error broadcasts and lets onDestroy leave a
	 * save in progress alone.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private static Playlist currentPlaylist;

	static Playlist getCurrentPlaylist() {
		return Audio155662_PlaylistManager.currentPlaylist;
	}

	/**
	 * Returns the stored playlist only when the store loaded without being cancelled or failing
	 * and its timestamp is within ttl. Otherwise it returns null and leaves a status giving the
	 * reason: STALE, NOT_FOUND, ERROR_LOADING, or the caller's own status when the store was
	 * cancelled or failed.
	 */
	private Playlist loadPlaylist(String filename, long ttl) {
		Playlist playlist = null;
		
		if ((store = new PlaylistStore()) != null) {
			try {
				long now = System.currentTimeMillis();
				store.load(this, filename);
				if (!store.isCancelled() && !store.hasFailed()) {
					// determine whether to use the playlist that was found
					long store_age = now - store.timestamp;
					// A ttl of zero or less accepts any age. With the default ttl of 86400000 ms,
					// a store saved two hours earlier has an age of 7200000 and is FRESH, and one
					// saved 25 hours earlier is STALE. A timestamp later than now gives a negative
					// age and is also STALE.
					if (ttl <= 0 || (store_age >= 0 && store_age <= ttl)) {
						playlist = store.getPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
					else {
						setStatus(PlaylistStatus.STALE);
					}
				}
			}
			catch (FileNotFoundException fnfe) {
				// FileNotFoundException is a subclass of IOException, so it has to be caught first
				// to be reported as NOT_FOUND rather than ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		
		return playlist;
	}
	
	/**
	 * Reads the status that setStatus persisted, so no service instance is needed, and returns
	 * UNKNOWN when nothing has been stored yet; the stored name is turned back into a constant
	 * with valueOf.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status_value = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = null;
		
		prefs = context.getSharedPreferences("com.example.playlistapp.Audio155662.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS"))
				status_value = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		
		return status_value;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		Audio155662_PlaylistManager.currentPlaylist = playlist;
	}

	/**
	 * Writes playlist to filename through a new store and then broadcasts PLAYLIST_SAVED with the
	 * filename. A null playlist, a null or empty filename, or an IOException sets ERROR_SAVING
	 * instead and sends the error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		Context context = this;
		Intent broadcast_intent = null;
		
		if (playlist == null 
			|| filename == null 
			|| "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}

		setStatus(PlaylistStatus.SAVING);
		if ((store = new PlaylistStore(playlist)) == null)
			return;
		
		try {
			store.save(context, filename);
			setStatus(PlaylistStatus.SAVED);
			
			broadcast_intent = new Intent();
			broadcast_intent.setAction("com.example.playlistapp.Audio155662.PlaylistManager.broadcast.PLAYLIST_SAVED");
			broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
			broadcast_intent.putExtra(
					"com.example.playlistapp.PlaylistManager.extra.FILENAME", 
					filename);
			sendBroadcast(broadcast_intent);
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	/**
	 * Updates the field and persists the constant's name under STATUS. commit writes
	 * synchronously, so readStatus already sees the new value when any broadcast that follows is
	 * sent.
	 */
	private void setStatus(PlaylistStatus value) {
		this.status = value;
		
		SharedPreferences prefs = null;
		SharedPreferences.Editor editor = null;
		prefs = this.getSharedPreferences("com.example.playlistapp.Audio155662.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", value.name());
				editor.commit();
			}
		}
	}

	/**
	 * The STATUS extra comes from the field, so setStatus must run before this to report the
	 * intended cause; filename and playlist id are added only when they are not null.
	 */
	private void broadcastError(String filename, String plid) {
		Intent broadcast_intent = new Intent();
		broadcast_intent.setAction("com.example.playlistapp.Audio155662.PlaylistManager.broadcast.ERROR");
		broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast_intent.putExtra(
				"com.example.playlistapp.PlaylistManager.extra.STATUS", 
				status.name());
		if (filename != null)
			broadcast_intent.putExtra(
					"com.example.playlistapp.PlaylistManager.extra.FILENAME", 
					filename);
		if (plid != null)
			broadcast_intent.putExtra(
					"com.example.playlistapp.PlaylistManager.extra.PLAYLIST_ID", 
					plid);
		sendBroadcast(broadcast_intent);
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return (Audio155662_PlaylistManager.readStatus(context) == PlaylistStatus.EXPANDING);
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus value = Audio155662_PlaylistManager.readStatus(context);
		return (value == PlaylistStatus.LOADING || value == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus value = Audio155662_PlaylistManager.readStatus(context);
		return (value == PlaylistStatus.SAVING || value == PlaylistStatus.EXPANDING);
	}
	
	public Audio155662_PlaylistManager() {
		super("Audio155662_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Marks a pending or running store cancelled unless the status is SAVING, which lets a write
	 * in progress finish, and cancels an active expander.
	 */
	@Override
	public void onDestroy() {
		// stop the loading or saving store, if active
		if (status != PlaylistStatus.SAVING && store != null && (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}

		// stop the expander, if active
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}

		super.onDestroy();
	}
	
	/**
	 * This method is invoked on the worker thread with a request to process.
	 * Only one Intent is processed at a time, but the processing happens on a
	 * worker thread that runs independently from other application logic.
	 * So, if this code takes a long time, it will hold up other requests to
	 * the same IntentService, but it will not hold up anything else.
	 * When all requests have been handled, the IntentService stops itself,
	 * so you should not call {@link #stopSelf}.
	 *
	 * @param intent The value passed to {@link
	 *               android.content.Context#startService(Intent)}.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String action;

		if (intent != null) {
			action = intent.getAction();
			if ("com.example.playlistapp.Audio155662.PlaylistManager.action.LOAD".equals(action)) {
				String filename;
				long max_age;
				Playlist playlist;
				Intent broadcast_intent = null;
				
				setStatus(PlaylistStatus.LOADING);
				filename = intent.getStringExtra(
						"com.example.playlistapp.PlaylistManager.extra.FILENAME");
				max_age = intent.getLongExtra(
						"com.example.playlistapp.PlaylistManager.extra.MAX_AGE_MILLISECS", 
						DateUtils.DAY_IN_MILLIS);
				if (filename != null && !"".equals(filename)) {
					playlist = loadPlaylist(filename, max_age);
					// Cancellation is checked before the result, so a cancel that arrives during
					// the load is reported as CANCELLED_LOADING even if a playlist came back, and
					// the current playlist is left unchanged.
					if (cancelled 
						|| (store != null && store.isCancelled()) 
						|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					else if (playlist != null) {
						if (playlist != null) {
							broadcast_intent = new Intent();
							broadcast_intent.setAction("com.example.playlistapp.Audio155662.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
							Audio155662_PlaylistManager.currentPlaylist = playlist;
							broadcast_intent.putExtra(
									"com.example.playlistapp.PlaylistManager.extra.FILENAME", 
									filename);
							sendBroadcast(broadcast_intent);
						}
					}
					else {
						// A null result with no cancel: the STATUS extra gives the reason, for
						// example STALE or NOT_FOUND.
						broadcast_intent = new Intent();
						broadcast_intent.setAction("com.example.playlistapp.Audio155662.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast_intent.putExtra(
								"com.example.playlistapp.PlaylistManager.extra.STATUS", 
								status.name());
						broadcast_intent.putExtra(
								"com.example.playlistapp.PlaylistManager.extra.FILENAME", 
								filename);
						sendBroadcast(broadcast_intent);
					}
				}
				else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if ("com.example.playlistapp.Audio155662.PlaylistManager.action.EXPAND".equals(action)) {
				Playlist playlist = null;
				String plid;
				int files_res_id;
				int titles_res_id;
				int descriptions_res_id;
				int types_res_id;
				String filename;
				boolean save_after_expanding = false;
				Resources resources = null;
				String[] files = null;
				String[] titles = null;
				String[] descriptions = null;
				String[] types = null;
				
				setStatus(PlaylistStatus.EXPANDING);
				playlist = Audio155662_PlaylistManager.currentPlaylist;
				if (playlist != null) {
					// The id is kept separately because playlist can be set to null below, and the
					// error broadcasts still need it.
					plid = playlist.getId();
					
					// extract values from the incoming Intent object
					files_res_id = intent.getIntExtra(
							"com.example.playlistapp.PlaylistManager.extra.FILES_RES_ID", 
							0 /* default value */);
					titles_res_id = intent.getIntExtra(
							"com.example.playlistapp.PlaylistManager.extra.TITLES_RES_ID", 
							0 /* default value */);
					descriptions_res_id = intent.getIntExtra(
							"com.example.playlistapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 
							0 /* default value */);
					types_res_id = intent.getIntExtra(
							"com.example.playlistapp.PlaylistManager.extra.TRACK_TYPES_RES_ID", 
							0 /* default value */);
					filename = intent.getStringExtra(
							"com.example.playlistapp.PlaylistManager.extra.FILENAME");
					// A null filename also passes this test, so the save flag is read and
					// savePlaylist later reports ERROR_SAVING; only an empty filename skips the
					// save.
					if (!"".equals(filename)) {
						save_after_expanding = intent.getBooleanExtra(
								"com.example.playlistapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
								false);
					}

					// A cancel seen before the expander is built is reported here. Clearing
					// playlist keeps the branches below from reporting EXPANDED or ERROR_EXPANDING
					// as well.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						playlist = null;
					}
					else if (playlist != null) {
						resources = getResources();
						if (resources != null) {
							// create an expander object that can do the actual expanding
							expander = new PlaylistExpander(
									playlist.getId(),
									playlist.getName());
							if (expander != null) {
								// Each id must name a string-array resource; the four arrays give
								// the files, titles, descriptions and types of the new tracks.
								files = resources.getStringArray(files_res_id);
								titles = resources.getStringArray(titles_res_id);
								descriptions = resources.getStringArray(descriptions_res_id);
								types = resources.getStringArray(types_res_id);
								
								// The expanded playlist keeps the original id, name, source,
								// order, repeat mode and owner, and its tracks come from the four
								// resource arrays.
								playlist = expander
									.setSource(playlist.getSource())
									.setPlayOrder(playlist.getPlayOrder())
									.setRepeatMode(playlist.getRepeatMode())
									.setOwnerClassName(playlist.getOwnerClassName())
									.addTracks(files, titles, descriptions, types)
									.build();
							}
							else
								playlist = null;
						}
						else
							playlist = null;
					}
					
					// A cancel that reached the expander while it was building takes precedence
					// over the built result.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, plid);
					}
					else if (playlist != null) {
						Intent broadcast_intent;
						setStatus(PlaylistStatus.EXPANDED);
						
						if (playlist != null) {
							broadcast_intent = new Intent();
							broadcast_intent.setAction("com.example.playlistapp.Audio155662.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
							Audio155662_PlaylistManager.currentPlaylist = playlist;
							broadcast_intent.putExtra(
									"com.example.playlistapp.PlaylistManager.extra.PLAYLIST_ID", 
									playlist.getId());
							sendBroadcast(broadcast_intent);
						}

						if (save_after_expanding)
							savePlaylist(playlist, filename);
					}
					else if (!cancelled) {
						// A null result is reported as an error only when no cancel flag is set.
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, plid);
					}
				}
				else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			else if ("com.example.playlistapp.Audio155662.PlaylistManager.action.SAVE".equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(
						Audio155662_PlaylistManager.currentPlaylist,
						intent.getStringExtra(
								"com.example.playlistapp.PlaylistManager.extra.FILENAME"));
			}
			else if ("com.example.playlistapp.Audio155662.PlaylistManager.action.CANCEL".equals(action)) {
				// Nothing to do here, because the cancel already took effect in onStartCommand
				// when the intent arrived.
				;
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread as each intent arrives, before it is queued, so a CANCEL reaches
		// the store and expander of a request the worker is still busy with.
		final String CANCEL = "com.example.playlistapp.Audio155662.PlaylistManager.action.CANCEL";
		if (intent != null 
			&& CANCEL.equals(intent.getAction())) {
			cancelled = true;
			
			if (store != null) {
				store.state = TaskState.CANCELLED;
			}
			if (expander != null)
				expander.cancel();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
