/*
 * Handles playlist requests on a single worker thread in arrival order and reports each result
 * through broadcast intents. A load keeps a stored playlist only if it is within the requested age
 * and makes it the static current playlist. An expand builds a new playlist from that one plus
 * four string-array resources and can chain a save, and a save writes the current playlist to a
 * file. Every state change is written both to a field and to private shared preferences, so the
 * static query methods can report progress. A cancel request is handled immediately rather than
 * waiting its turn.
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

public class Audio155663_PlaylistManager extends IntentService {

	/**
	 * The store of the latest load or save, kept in a field so that main-thread callbacks can mark
	 * it cancelled; volatile makes the worker's assignment visible to them.
	 */
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Becomes true on a CANCEL intent in onStartCommand and is never reset in this class, so it
	 * affects every later request handled by this instance.
	 */
	private volatile boolean cancelled;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private static Playlist currentPlaylist;

	static Playlist getCurrentPlaylist() {
		return Audio155663_PlaylistManager.currentPlaylist;
	}

	/**
	 * Gives back the stored playlist only when loading was neither cancelled nor failed and the
	 * data is no older than ttl; otherwise it returns null, with the status set to STALE,
	 * NOT_FOUND or ERROR_LOADING, or left as the caller set it.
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
					// A ttl of zero or below disables the age check. For example, with the one-day
					// default of 86400000 ms, a store written 3 hours before now has an age of
					// 10800000 and is FRESH, and one written 30 hours before is STALE. A future
					// timestamp makes the age negative, which also counts as STALE.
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
				// Caught ahead of IOException, its superclass, so a missing file is reported as
				// NOT_FOUND and not as a general loading error.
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
	 * Gives the persisted status without a running service, defaulting to UNKNOWN until a status
	 * has been written.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status_value = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = null;
		
		prefs = context.getSharedPreferences("com.example.playlistapp.Audio155663.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS"))
				status_value = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		
		return status_value;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		Audio155663_PlaylistManager.currentPlaylist = playlist;
	}

	private void savePlaylist(Playlist playlist, String filename) {
		Context context = this;
		Intent broadcast_intent = null;
		
		// Bad input is rejected before any store is created, and ERROR_SAVING plus the error
		// broadcast tell listeners why.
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
			broadcast_intent.setAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_SAVED");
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
	 * Keeps the field and the STATUS preference in step. Because commit writes synchronously, a
	 * receiver that calls readStatus on a following broadcast reads this value.
	 */
	private void setStatus(PlaylistStatus value) {
		this.status = value;
		
		SharedPreferences prefs = null;
		SharedPreferences.Editor editor = null;
		prefs = this.getSharedPreferences("com.example.playlistapp.Audio155663.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", value.name());
				editor.commit();
			}
		}
	}

	/**
	 * Builds the ERROR broadcast from the status field, so the caller must set the failing status
	 * first; a null filename or id is left out of the extras.
	 */
	private void broadcastError(String filename, String plid) {
		Intent broadcast_intent = new Intent();
		broadcast_intent.setAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.ERROR");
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
		return (Audio155663_PlaylistManager.readStatus(context) == PlaylistStatus.EXPANDING);
	}

	/**
	 * These checks read the stored status, so they describe whichever request last changed it.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus value = Audio155663_PlaylistManager.readStatus(context);
		return (value == PlaylistStatus.LOADING || value == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus value = Audio155663_PlaylistManager.readStatus(context);
		return (value == PlaylistStatus.SAVING || value == PlaylistStatus.EXPANDING);
	}
	
	public Audio155663_PlaylistManager() {
		super("Audio155663_PlaylistManager");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Leaves the store alone while the status is SAVING so a write is not cut short; otherwise a
	 * pending or running store is marked cancelled, and an active expander is cancelled.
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
			if ("com.example.playlistapp.Audio155663.PlaylistManager.action.LOAD".equals(action)) {
				String filename;
				long max_age;
				Playlist playlist;
				Intent broadcast_intent = null;
				
				setStatus(PlaylistStatus.LOADING);
				filename = intent.getStringExtra(
						"com.example.playlistapp.PlaylistManager.extra.FILENAME");
				// Without a MAX_AGE_MILLISECS extra, the age limit is one day.
				max_age = intent.getLongExtra(
						"com.example.playlistapp.PlaylistManager.extra.MAX_AGE_MILLISECS", 
						DateUtils.DAY_IN_MILLIS);
				if (filename != null && !"".equals(filename)) {
					playlist = loadPlaylist(filename, max_age);
					// Checked ahead of the result, so a cancel during the load yields
					// CANCELLED_LOADING even when a playlist was read, and the current playlist is
					// not replaced.
					if (cancelled 
						|| (store != null && store.isCancelled()) 
						|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					else if (playlist != null) {
						if (playlist != null) {
							broadcast_intent = new Intent();
							broadcast_intent.setAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
							Audio155663_PlaylistManager.currentPlaylist = playlist;
							broadcast_intent.putExtra(
									"com.example.playlistapp.PlaylistManager.extra.FILENAME", 
									filename);
							sendBroadcast(broadcast_intent);
						}
					}
					else {
						// No playlist and no cancel: the STATUS extra tells receivers the reason,
						// such as STALE or NOT_FOUND.
						broadcast_intent = new Intent();
						broadcast_intent.setAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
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
			else if ("com.example.playlistapp.Audio155663.PlaylistManager.action.EXPAND".equals(action)) {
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
				// Expansion starts from the playlist published by an earlier load, an earlier
				// expand or setCurrentPlaylist.
				playlist = Audio155663_PlaylistManager.currentPlaylist;
				if (playlist != null) {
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
					// A missing filename is null and passes this test, so the save flag is still
					// read and the later save reports ERROR_SAVING; an empty filename skips
					// saving.
					if (!"".equals(filename)) {
						save_after_expanding = intent.getBooleanExtra(
								"com.example.playlistapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
								false);
					}

					// Reports a cancel that came before any expanding; setting playlist to null
					// stops the code below from also reporting EXPANDED or ERROR_EXPANDING.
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
								// Each id must refer to a string-array resource; the four arrays
								// supply the files, titles, descriptions and types of the added
								// tracks.
								files = resources.getStringArray(files_res_id);
								titles = resources.getStringArray(titles_res_id);
								descriptions = resources.getStringArray(descriptions_res_id);
								types = resources.getStringArray(types_res_id);
								
								// The built playlist keeps the original id and name from the
								// expander's constructor and copies source, play order, repeat
								// mode and owner class name, then adds the resource tracks.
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
					
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, plid);
					}
					else if (playlist != null) {
						Intent broadcast_intent;
						setStatus(PlaylistStatus.EXPANDED);
						
						if (playlist != null) {
							broadcast_intent = new Intent();
							broadcast_intent.setAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast_intent.addCategory(Intent.CATEGORY_DEFAULT);
							Audio155663_PlaylistManager.currentPlaylist = playlist;
							broadcast_intent.putExtra(
									"com.example.playlistapp.PlaylistManager.extra.PLAYLIST_ID", 
									playlist.getId());
							sendBroadcast(broadcast_intent);
						}

						// The save runs after PLAYLIST_EXPANDED is sent, so receivers learn of the
						// expansion before PLAYLIST_SAVED or a save error.
						if (save_after_expanding)
							savePlaylist(playlist, filename);
					}
					else if (!cancelled) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, plid);
					}
				}
				else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			else if ("com.example.playlistapp.Audio155663.PlaylistManager.action.SAVE".equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(
						Audio155663_PlaylistManager.currentPlaylist,
						intent.getStringExtra(
								"com.example.playlistapp.PlaylistManager.extra.FILENAME"));
			}
			else if ("com.example.playlistapp.Audio155663.PlaylistManager.action.CANCEL".equals(action)) {
				// Left empty because onStartCommand already applied the cancel when this intent
				// arrived.
				;
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Called on the main thread for each incoming intent before it joins the queue, which lets
		// a CANCEL stop the store or expander of the request the worker is currently running.
		final String CANCEL = "com.example.playlistapp.Audio155663.PlaylistManager.action.CANCEL";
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
