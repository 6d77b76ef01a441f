/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread.
 * It records each step as a PlaylistStatus and reports the outcome to the UI through broadcasts.
 * onHandleIntent dispatches by action: loading goes through loadPlaylist, which checks the file's
 * age; expanding builds a new Playlist from the static current playlist plus four string-array
 * resources; saving goes through savePlaylist. The static currentPlaylist is shared across service
 * instances and is replaced after a successful load or expand. Every status change passes through
 * updateStatus, which also persists it so readStatus can query it from any context, while cancel
 * requests are caught in onStartCommand on the main thread and set flags the worker checks at
 * several points.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio153820_PlaylistManager extends IntentService {

	/**
	 * Serves both as the SharedPreferences file name for the persisted status and as the prefix of
	 * every action and broadcast name, so changing it changes the intent contract with callers and
	 * leaves any previously stored status unread.
	 */
	private static final String PLAYLIST_MANAGER_PREFS = "com.example.player.Audio153820.PlaylistManager";
	/**
	 * Extra keys use their own prefix without the class-specific part, so extra names stay
	 * independent of PLAYLIST_MANAGER_PREFS.
	 */
	private static final String EXTRA_PREFIX = "com.example.player.PlaylistManager";

	public static final String ACTION_LOAD = PLAYLIST_MANAGER_PREFS + ".action.LOAD";
	public static final String ACTION_EXPAND = PLAYLIST_MANAGER_PREFS + ".action.EXPAND";
	public static final String ACTION_SAVE = PLAYLIST_MANAGER_PREFS + ".action.SAVE";
	public static final String ACTION_CANCEL = PLAYLIST_MANAGER_PREFS + ".action.CANCEL";
	
	public static final String OPEN_BROADCAST = PLAYLIST_MANAGER_PREFS + ".broadcast.PLAYLIST_LOADED";
	public static final String SAVE_BROADCAST = PLAYLIST_MANAGER_PREFS + ".broadcast.PLAYLIST_SAVED";
	public static final String MANAGER_BROADCAST_ERROR = PLAYLIST_MANAGER_PREFS + ".broadcast.ERROR";
	public static final String MANAGER_BROADCAST_NOT_OPEN = PLAYLIST_MANAGER_PREFS + ".broadcast.PLAYLIST_NOT_LOADED";
	public static final String MANAGER_BROADCAST_EXPANDED = PLAYLIST_MANAGER_PREFS + ".broadcast.PLAYLIST_EXPANDED";
	
	/**
	 * Carries PlaylistStatus.name() in NOT_OPEN and ERROR broadcasts; a receiver can rebuild the
	 * enum with PlaylistStatus.valueOf.
	 */
	public static final String MANAGER_EXTRA_STATUS = EXTRA_PREFIX + ".extra.STATUS";
	public static final String MANAGER_EXTRA_FILENAME = EXTRA_PREFIX + ".extra.FILENAME";
	public static final String MANAGER_EXTRA_PLAYLIST_ID = EXTRA_PREFIX + ".extra.PLAYLIST_ID";
	public static final String MANAGER_EXTRA_FILES_RES_ID = EXTRA_PREFIX + ".extra.FILES_RES_ID";
	public static final String MANAGER_EXTRA_TITLES_RES_ID = EXTRA_PREFIX + ".extra.TITLES_RES_ID";
	public static final String MANAGER_EXTRA_DESCS_RES_ID = EXTRA_PREFIX + ".extra.DESCRIPTIONS_RES_ID";
	public static final String MANAGER_EXTRA_TYPES_RES_ID = EXTRA_PREFIX + ".extra.TRACK_TYPES_RES_ID";
	/**
	 * Read as a long; when absent the load uses one day (86400000 ms), and a value of 0 or less
	 * turns the age check off.
	 */
	public static final String MANAGER_EXTRA_MAX_AGE_MSECS = EXTRA_PREFIX + ".extra.MAX_AGE_MILLISECS";
	/**
	 * Only read by ACTION_EXPAND, and only honoured when the filename extra is not the empty
	 * string.
	 */
	public static final String MANAGER_EXTRA_SAVE = EXTRA_PREFIX + ".extra.SAVE_AFTER_EXPANDING";

	private static final String KEY_STATUS = "STATUS";

	/**
	 * Static so the playlist outlives a single intent and a single service instance; it is written
	 * by the worker thread here and by other classes through setCurrentPlaylist, with no
	 * synchronisation.
	 */
	private static Playlist currentPlaylist;
	
	/**
	 * Volatile because onStartCommand and onDestroy on the main thread read these and mark them
	 * cancelled while the worker thread is using them.
	 */
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Set by a cancel request and never reset in this class, so every later load or expand handled
	 * by the same instance reports cancellation.
	 */
	private volatile boolean cancelled;
	/**
	 * Last value written by updateStatus; broadcasts read it to fill MANAGER_EXTRA_STATUS.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public Audio153820_PlaylistManager() {
		// The name given to IntentService becomes the name of its worker thread.
		super(Audio153820_PlaylistManager.class.getSimpleName());
	}
	
	// ================================================ General methods ================================================
	
	static PlaylistStatus readStatus(ContextWrapper context) {
		// UNKNOWN is returned when no status was ever written; a stored string that is not a
		// PlaylistStatus constant makes valueOf throw IllegalArgumentException.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
		if (prefs != null && prefs.contains(KEY_STATUS))
			status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
		return status;
	}
	
	/**
	 * Reads the persisted status, not the instance field, so any component can call it without a
	 * running service.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	// ================================================ Lifecycle methods ================================================

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// Only the SAVING status protects the store; a load still running or pending is stopped by
		// setting its state field directly.
		if (status != PlaylistStatus.SAVING) {
			// A save in progress is left to finish
			if (store != null && (store.isRunning() || store.isPending()))
				store.state = TaskState.CANCELLED;
		}
		// The expander is cancelled only when it is still running or pending, so a finished build
		// is left untouched.
		if (expander != null && (expander.isRunning() || expander.isPending()))
			expander.cancel();
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		if (intent != null) {
			
			final String action = intent.getAction();
			
			// =========================== Handle loading ===========================
			
			if (ACTION_LOAD.equals(action)) {
				
				// Written before reading extras so isLoadingOrExpanding reports true for the whole
				// load.
				updateStatus(PlaylistStatus.LOADING);
				
				Playlist loadedPlaylist = null;
				String currentPlaylistName = intent.getStringExtra(MANAGER_EXTRA_FILENAME);
				// Default maximum age is one day
				long maxAge = intent.getLongExtra(MANAGER_EXTRA_MAX_AGE_MSECS, 86400000L);
				
				// A null or empty filename skips loading and reports ERROR_LOADING; with null the
				// error broadcast carries no filename extra.
				if (currentPlaylistName != null && !"".equals(currentPlaylistName)) {
					loadedPlaylist = loadPlaylist(currentPlaylistName, maxAge);
				
					// This check runs after loadPlaylist has set its own status. A cancelled store
					// or any earlier cancel is therefore reported as CANCELLED_LOADING, replacing
					// NOT_FOUND or ERROR_LOADING.
					if (cancelled || (store != null && store.isCancelled()) || expander != null && expander.isCancelled()) {
						
						// Cancelled in the UI thread
						
						updateStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(currentPlaylistName, null);
						return;
					}
					
					// Only a successful load replaces the shared playlist; a stale, missing or
					// failed load leaves the previous one in place.
					if (loadedPlaylist != null) {
						
						// Keep a reference
						currentPlaylist = loadedPlaylist;
						
						if (loadedPlaylist != null) {

							// Send a broadcast to be received by the UI thread
							Intent broadcast = new Intent();
							broadcast.setAction(OPEN_BROADCAST);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							broadcast.putExtra(MANAGER_EXTRA_FILENAME, currentPlaylistName);
							sendBroadcast(broadcast);
						}
					} else {
						
						// Send a broadcast to be received by the UI thread
						Intent broadcast = new Intent();
						// The status comes from loadPlaylist, e.g. STALE, NOT_FOUND or
						// ERROR_LOADING; if the store reported failure without throwing, it is
						// still LOADING.
						broadcast.setAction(MANAGER_BROADCAST_NOT_OPEN);
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra(MANAGER_EXTRA_STATUS, status.name());
						broadcast.putExtra(MANAGER_EXTRA_FILENAME, currentPlaylistName);
						sendBroadcast(broadcast);
					}
				} else {
					updateStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(currentPlaylistName, null);
				}
			}
			
			// =========================== Handle expanding ===========================
			
			else if (ACTION_EXPAND.equals(action)) {
				
				updateStatus(PlaylistStatus.EXPANDING);

				// Local copy of the static field, so a concurrent setCurrentPlaylist cannot swap
				// the source playlist halfway through the expansion.
				Playlist currentPlaylist = Audio153820_PlaylistManager.currentPlaylist;
				if (currentPlaylist != null) {
				
					String currentPlaylistId = currentPlaylist.getId();

					// Each id defaults to 0 when the extra is missing and is passed unchanged to
					// Resources.getStringArray.
					int filesResId = intent.getIntExtra(MANAGER_EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(MANAGER_EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(MANAGER_EXTRA_DESCS_RES_ID, 0);
					int typesResId = intent.getIntExtra(MANAGER_EXTRA_TYPES_RES_ID, 0);
					String playlistFileName = intent.getStringExtra(MANAGER_EXTRA_FILENAME);
					
					boolean saveAfterExpanding = false;
					// A null filename passes this test; savePlaylist then rejects it and reports
					// ERROR_SAVING after the EXPANDED broadcast.
					if (!"".equals(playlistFileName) && intent.getBooleanExtra(MANAGER_EXTRA_SAVE, false)) {
						saveAfterExpanding = true;
					}
					
					Playlist expandedPlaylist = null;
					if (cancelled) {
						// Cancelled in the UI thread
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, currentPlaylist.getId());
					} else {
						
						if (currentPlaylist != null) {
							
							Resources resources = getResources();
							if (resources != null) {
								
								// Stored in the field before building so a cancel arriving on the
								// main thread can reach this expander.
								expander = new PlaylistExpander(currentPlaylist.getId(), currentPlaylist.getName());
								if (expander != null) {
									
									String[] filesRes = resources.getStringArray(filesResId );
									String[] titlesRes = resources.getStringArray(titlesResId);
									String[] descsRes = resources.getStringArray(descriptionsResId);
									String[] typesRes = resources.getStringArray(typesResId);
									expandedPlaylist = expander
											.setSource(currentPlaylist.getSource())
											.setPlayOrder(currentPlaylist.getPlayOrder())
											.setRepeatMode(currentPlaylist.getRepeatMode())
											.setOwnerClassName(currentPlaylist.getOwnerClassName())
											.addTracks(filesRes, titlesRes, descsRes, typesRes)
											.build();

								}
							}
						}
					}
					
					// Checked after build so a cancel that arrived during expansion is reported as
					// CANCELLED_EXPANDING instead of delivering a result.
					if (expander != null && expander.isCancelled()) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, currentPlaylistId);
					} else {
						
						if (expandedPlaylist != null) {
							
							updateStatus(PlaylistStatus.EXPANDED);
						
							if (expandedPlaylist != null) {
								
								// Send a broadcast to be received by the UI thread
								Intent broadcast = new Intent();
								broadcast.setAction(MANAGER_BROADCAST_EXPANDED);
								broadcast.addCategory(Intent.CATEGORY_DEFAULT);
								
								// The shared playlist is replaced before sendBroadcast, so a
								// receiver calling getCurrentPlaylist sees the expanded one.
								Audio153820_PlaylistManager.currentPlaylist = expandedPlaylist;
								broadcast.putExtra(MANAGER_EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
								sendBroadcast(broadcast);
							}

							// The save runs on the same worker thread before the next queued
							// intent; status moves EXPANDED, SAVING, then SAVED or ERROR_SAVING.
							if (saveAfterExpanding)
								savePlaylist(expandedPlaylist, playlistFileName);
							
						} else if (!cancelled) {
							updateStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, currentPlaylistId);
						}
					}
				} else {
					// Nothing to expand; the error broadcast carries neither filename nor playlist
					// id.
					updateStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			
			// =========================== Handle saving  ===========================
			
			else if (ACTION_SAVE.equals(action)) {
				
				updateStatus(PlaylistStatus.SAVING);
				
				Playlist playlist = currentPlaylist;
				String playlistName = intent.getStringExtra(MANAGER_EXTRA_FILENAME);
				// Saves whatever playlist is shared at this moment, which may differ from the one
				// the caller saw when sending the intent.
				savePlaylist(playlist, playlistName);
			}
			
			// ================ Handle cancellation ================
			
			else if (ACTION_CANCEL.equals(action)) {
				
			}

		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// Cancellation is handled here, before the intent
		// is queued for the worker thread

		if (intent != null) {
			
			final String action = intent.getAction();
			// onStartCommand runs on the main thread while onHandleIntent may be busy, so these
			// flags take effect during the current task; stopSelf leads to onDestroy.
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (store != null)
					store.state = TaskState.CANCELLED;
				if (expander != null)
					expander.cancel();
				
				stopSelf();
			}
		}
		
		// The cancel intent is still passed to the superclass and queued, so it also reaches
		// onHandleIntent later.
		return super.onStartCommand(intent, flags, startId);
	}
	
	// ================================================ Specific methods ================================================
	
	/**
	 * Loads the playlist stored in the specified file, unless the file is older than the given maximum age.
	 * 
	 * @param playlistFileName
	 *   Full filename of the playlist file. Note that this is not the name, ID or other identifier for
	 *   display and human interaction purposes.
	 * @param maxAge
	 *   Maximum age of the file in milliseconds; 0 or less accepts any age.
	 * @return
	 *   The playlist object or null if loading it failed.
	 */
	private Playlist loadPlaylist(String playlistFileName, long maxAge) {
		
		Playlist playlist = null;
		// Assigned to the field before loading so a cancel from the main thread can mark this
		// store cancelled mid-load.
		store = new PlaylistStore();
		
		if (store != null) {
			
			try { 
				
				// Taken before the load so time spent reading does not count towards the file's
				// age.
				long referenceFileTimestamp = System.currentTimeMillis();
				store.load(this, playlistFileName);
				
				// A cancelled or failed load that throws nothing leaves the status at LOADING and
				// returns null.
				if (!store.isCancelled() && !store.hasFailed()) {
					
					// Example: maxAge 86400000 and a file written 90000000 ms earlier gives STALE;
					// a future timestamp (negative age) is also STALE; maxAge 0 accepts both.
					long fileAge = referenceFileTimestamp - store.timestamp;
					if (maxAge > 0 && (fileAge < 0 || fileAge > maxAge)) {
						// Stale playlist
						updateStatus(PlaylistStatus.STALE);
					} else {
						// Fresh playlist (loaded from a file that is not too old)
						playlist = store.getPlaylist(this);
						updateStatus(PlaylistStatus.FRESH);
					}
				}
				
			} catch (FileNotFoundException e) {
				// FileNotFoundException is caught before its superclass IOException, so a missing
				// file reports NOT_FOUND rather than ERROR_LOADING.
				updateStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				updateStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	private void savePlaylist(Playlist playlistToSave, String playlistFileName) {

		// A null playlist, null name or empty name skips straight to ERROR_SAVING.
		boolean invalidParameter = playlistToSave == null || playlistFileName == null || "".equals(playlistFileName);
		if (!invalidParameter) {

			updateStatus(PlaylistStatus.SAVING);
			// Kept in the field so onDestroy sees it; while status is SAVING onDestroy leaves it
			// alone.
			store = new PlaylistStore(playlistToSave);
			if (store == null)
				return;

			try { 
				store.save(this, playlistFileName);
				// SAVED is written only after save returns without throwing.
				updateStatus(PlaylistStatus.SAVED);
				// Send a broadcast to be received by the UI thread
				Intent broadcast = new Intent();
				broadcast.setAction(SAVE_BROADCAST);
				broadcast.addCategory(Intent.CATEGORY_DEFAULT);
				broadcast.putExtra(MANAGER_EXTRA_FILENAME, playlistFileName);
				sendBroadcast(broadcast);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached for invalid input and after an IOException from save.
		updateStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(playlistFileName, null);
	}

	// ================================================ Helper methods ================================================

	private void updateStatus(PlaylistStatus status) {

		// The field is set first for broadcasts; commit then writes synchronously so readStatus
		// elsewhere sees the new value once this returns.
		this.status = status;

		SharedPreferences prefs = getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(KEY_STATUS, status.name());
				editor.commit();
			}
		}
	}

	private void broadcastError(String filename, String playlistId) {

		// Send a broadcast to be received by the UI thread
		Intent broadcast = new Intent();
		broadcast.setAction(MANAGER_BROADCAST_ERROR);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// Reads the field, so callers set the status with updateStatus before calling this for the
		// extra to match.
		broadcast.putExtra(MANAGER_EXTRA_STATUS, status.name());
		if (filename != null)
			broadcast.putExtra(MANAGER_EXTRA_FILENAME, filename);
		if (playlistId != null)
			broadcast.putExtra(MANAGER_EXTRA_PLAYLIST_ID, playlistId);
		sendBroadcast(broadcast);
	}
}
