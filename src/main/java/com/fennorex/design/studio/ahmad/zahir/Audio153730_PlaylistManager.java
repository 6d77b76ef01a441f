package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A service to manage a playlist of Tracks.
 * <p>
 * Actions:
 * <ul>
 * <li> {@code LOAD_ACTION} : load a compact playlist into memory from a file; broadcast the operation result
 * <li> {@code EXPAND_ACTION} : expand the loaded playlist using string-array resources, keep the expanded playlist
 * in memory and optionally save it; broadcast the operation result
 * <li> {@code SAVE_ACTION} : save the loaded playlist into a file; broadcast the operation result
 * <li> {@code CANCEL_ACTION} : cancel load/expansion/save functions
 * </ul>
 * The status of the most recent operation is persisted in the shared preferences.
 */
public class Audio153730_PlaylistManager extends IntentService {
	/**
	 * Status is kept in this preferences file so that other components can read it through
	 * readStatus() after the service has stopped.
	 */
	private static final String PREFS_NAME = "com.example.audioapp.Audio153730.PlaylistManager";
	private static final String PREFS_KEY_STATUS = "STATUS";

	public static final String LOAD_ACTION = "com.example.audioapp.Audio153730.PlaylistManager.action.LOAD";
	public static final String EXPAND_ACTION = "com.example.audioapp.Audio153730.PlaylistManager.action.EXPAND";
	public static final String SAVE_ACTION = "com.example.audioapp.Audio153730.PlaylistManager.action.SAVE";
	public static final String CANCEL_ACTION = "com.example.audioapp.Audio153730.PlaylistManager.action.CANCEL";
    
    public static final String PLAYLIST_LOADED_BROADCAST 
    	= "com.example.audioapp.Audio153730.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_EXPANDED_BROADCAST 
    	= "com.example.audioapp.Audio153730.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_SAVED_BROADCAST 
    	= "com.example.audioapp.Audio153730.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String NOT_LOADED_BROADCAST 
    	= "com.example.audioapp.Audio153730.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String ERROR_BROADCAST 
		= "com.example.audioapp.Audio153730.PlaylistManager.broadcast.ERROR";
    
    public static final String PLAYLIST_ID_EXTRA 
    	= "com.example.audioapp.PlaylistManager.extra.PLAYLIST_ID";
    public static final String FILENAME_EXTRA 
    	= "com.example.audioapp.PlaylistManager.extra.FILENAME";
    public static final String MAX_AGE_MILLISECS_EXTRA 
    	= "com.example.audioapp.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String FILES_RES_ID_EXTRA 
    	= "com.example.audioapp.PlaylistManager.extra.FILES_RES_ID";
    public static final String TITLES_RES_ID_EXTRA 
    	= "com.example.audioapp.PlaylistManager.extra.TITLES_RES_ID";
    public static final String DESCRIPTIONS_RES_ID_EXTRA 
		= "com.example.audioapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String TRACK_TYPES_RES_ID_EXTRA 
		= "com.example.audioapp.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String SAVE_AFTER_EXPANSION_EXTRA 
    	= "com.example.audioapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    public static final String STATUS_EXTRA = "com.example.audioapp.PlaylistManager.extra.STATUS";
    
    /**
     * Default freshness limit used when the load intent has no max-age extra: 24 h = 24 * 60 * 60
     * * 1000 = 86,400,000 ms.
     */
    private static final int DEFAULT_MAX_AGE_IN_HOURS = 24;
    
    /**
     * This is static so the playlist outlives each short-lived service instance. Every instance
     * and the static accessors share it.
     */
    private static Playlist loadedPlaylist = null;
    
    /**
     * @return the playlist currently held in memory
     */
    static Playlist getLoadedPlaylist() {
        return loadedPlaylist;
    }

    public Audio153730_PlaylistManager() {
        super("Audio153730_PlaylistManager");
    }

    /**
     * Returns null unless the file opened, was not cancelled or failed, and passed the age check.
     * In each case the outcome is written to the status first, so callers can read why through the
     * status field.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        // Open the file and check its age. If it is not too old, read the playlist.
        Playlist playlist = null;
        store = new PlaylistStore();
        if (store != null) {
            try {
                // The time is taken before the open, so the time spent opening the file is not
                // counted in the file's age.
                long nowMillisecs = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.hasFailed()) {
                    long ageMillisecs = nowMillisecs - store.timestamp;
                    
                    // If the are restrictions on the age of the file and it is too old, then
                    // signal status "stale"
                    if ((maxAgeMillisecs > 0) && ((ageMillisecs < 0) || (ageMillisecs > maxAgeMillisecs))) {
                        writeStatus(PlaylistStatus.STALE);
                        
                    } else { // else read the data and signal status "fresh"
                        playlist = store.getPlaylist(this);
                        writeStatus(PlaylistStatus.FRESH);
                    }
                }
                
            } catch (FileNotFoundException fnfe) {
                writeStatus(PlaylistStatus.NOT_FOUND);
                
            } catch (IOException ioe) {
                ioe.printStackTrace();
                writeStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }
    
    /**
     * These fields are volatile because onStartCommand() and onDestroy() run on the main thread,
     * while onHandleIntent() runs on the worker thread. Each thread must see the other's writes.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile PlaylistStore store;
    private volatile PlaylistExpander expander;
    private volatile boolean cancelRequested;

    /**
     * Query the status of the playlist operations (including completion) from persisted preference.
     * 
     * @param contextWrapper	the context from which the call originates
     * @return			the most recent, persisted status or UNKNOWN
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus returnStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = contextWrapper.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        if (prefs != null) {
            if (prefs.contains(PREFS_KEY_STATUS)) {
                returnStatus = PlaylistStatus.valueOf(prefs.getString(PREFS_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
            }
        }
        return returnStatus;
    }

	static void setLoadedPlaylist(Playlist loadedPlaylist) {
		Audio153730_PlaylistManager.loadedPlaylist = loadedPlaylist;
	}

	/**
	 * A null or empty playlist or filename never touches storage. It goes straight to ERROR_SAVING
	 * and an error broadcast that carries the filename.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
        boolean saved = false;
    	if ((playlist != null) && (filename != null) && (!"".equals(filename))) {
            // ---- Write the status "saving"
            writeStatus(PlaylistStatus.SAVING);

            // Set up a @store to save the playlist.
            store = new PlaylistStore(playlist);
            if (store != null) {
    	    	try {
    	    		store.save(this, filename);
                    saved = true;
    	    		
    	    	} catch (IOException ioe) {
    	    		ioe.printStackTrace();
    	    		// pass through to report to @broadcastError()
    	    	}
            }
        }
        
        // The saved broadcast is sent only after the write returns without an IOException.
        if (saved) {
            // -- Write the status "saved"
        	writeStatus(PlaylistStatus.SAVED);

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(PLAYLIST_SAVED_BROADCAST);
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(FILENAME_EXTRA, filename);
            sendBroadcast(broadcastIntent);

        } else {
        	writeStatus(PlaylistStatus.ERROR_SAVING);
        	broadcastError(filename, null);
        }
    }
    
    /**
     * Write the new status to persisted storage.
     * 
     * @param newStatus    the new status value
     */
    private void writeStatus(PlaylistStatus newStatus) {
    	status = newStatus;
    	SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            if (prefsEditor != null) {
            	prefsEditor.putString(PREFS_KEY_STATUS, newStatus.name());
                prefsEditor.commit();
            }
        }
    }

    /**
     * Broadcast an error intent together with the given file name and playlist id.
     *
     * @param filename    the name of the file being manipulated
     * @param playlistId  the id of the playlist concerned
     */
    private void broadcastError(String filename, String playlistId) {
        Intent errorIntent = new Intent();
        errorIntent.setAction(ERROR_BROADCAST);
        errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        errorIntent.putExtra(STATUS_EXTRA, status.name());
        if (filename != null) {
        	errorIntent.putExtra(FILENAME_EXTRA, filename);
        }
        if (playlistId != null) {
        	errorIntent.putExtra(PLAYLIST_ID_EXTRA, playlistId);
        }
        sendBroadcast(errorIntent);
    }

    /**
     * Determine whether the persisted status reports expanding a playlist.
     * @param contextWrapper    the context from which the call originates
     * @return    true iff the playlist in the process of being expanded
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
    	return (readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
    }

    /**
     * Determine whether the persisted status reports loading or uncompleted expanding of a playlist.
     * @param contextWrapper    the context from which the call originates
     * @return    true iff the playlist in the process of being loaded or expanded
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
    	PlaylistStatus status = readStatus(contextWrapper);
    	return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    /**
     * Determine whether the persisted status reports saving or uncompleted expanding of a playlist.
     * @param contextWrapper    the context from which the call originates
     * @return    true iff the playlist in the process of being saved or expanded
     */
    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
    	PlaylistStatus status = readStatus(contextWrapper);
    	return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    /**
     * Cancel a running load and a running expansion before the service dies; a save is left to finish.
     */
    @Override
    public void onDestroy() {
        // The store's state is set directly instead of through a method. A save in progress is
        // excluded so that a partly written file is not abandoned.
        if ((status != PlaylistStatus.SAVING) && (store != null) && (store.isPending() || store.isRunning())) {
            store.state = TaskState.CANCELLED;
        }
        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Handle an intent sent to this service.
     * 
     * @param workIntent		the intent
     */
	@Override
	protected void onHandleIntent(Intent workIntent) {
	    if (workIntent != null) {
	    	String action = workIntent.getAction();
	        if (LOAD_ACTION.equals(action)) {
	        	writeStatus(PlaylistStatus.LOADING);
	        	
	        	String filename = workIntent.getStringExtra(FILENAME_EXTRA);
	        	// The default is used only when the extra is absent.
	        	long maxAgeMillisecs = workIntent.getLongExtra(MAX_AGE_MILLISECS_EXTRA, DEFAULT_MAX_AGE_IN_HOURS *
	                60L * 60L * 1000L);
	        	// Load the existing playlist unless it is stale.
	        	if (filename != null && (!"".equals(filename))) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);

                    // A cancel that arrives during the load takes priority over the result, even
                    // if a playlist was read. In that case loadedPlaylist is not replaced.
                    if (cancelRequested || 
                        ((store != null) && store.isCancelled()) || 
                        ((expander != null) && expander.isCancelled())) {
                        writeStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                        
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(PLAYLIST_LOADED_BROADCAST);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The shared playlist is replaced only on a successful, uncancelled
                            // load.
                            loadedPlaylist = playlist;
                            broadcastIntent.putExtra(FILENAME_EXTRA, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    }  else {
                        // This is reached when the file was stale, not found, unreadable or
                        // failed. STATUS_EXTRA tells receivers which of these happened.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(NOT_LOADED_BROADCAST);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(STATUS_EXTRA, status.name());
                        broadcastIntent.putExtra(FILENAME_EXTRA, filename);
                        sendBroadcast(broadcastIntent);
                    }
	        	} else {
	        		writeStatus(PlaylistStatus.ERROR_LOADING);
	        		broadcastError(filename, // the filename
                                    null);    // no playlist id
                }
        	    
	        } else if (EXPAND_ACTION.equals(action)) {
	        	writeStatus(PlaylistStatus.EXPANDING);
	        	Playlist playlist = loadedPlaylist;

	        	if (playlist != null) {
	        		String playlistId = playlist.getId();
		        	// A missing resource id defaults to 0. getStringArray(0) throws
		        	// Resources.NotFoundException, so callers must supply all four ids.
		        	int filesResId = workIntent.getIntExtra(FILES_RES_ID_EXTRA, 0);
		        	int titlesResId = workIntent.getIntExtra(TITLES_RES_ID_EXTRA, 0);
		        	int descriptionsResId = workIntent.getIntExtra(DESCRIPTIONS_RES_ID_EXTRA, 0);
		        	int trackTypesResId = workIntent.getIntExtra(TRACK_TYPES_RES_ID_EXTRA, 0);
		        	String filename = workIntent.getStringExtra(FILENAME_EXTRA);
		    		// A null filename passes this test. savePlaylist() then rejects it and reports
		    		// ERROR_SAVING after the expanded broadcast.
		    		boolean saveAfterExpansion = !"".equals(filename) && 
	                    workIntent.getBooleanExtra(SAVE_AFTER_EXPANSION_EXTRA, false);
	
		    		// Expand the playlist from its resources
	        	    Playlist expandedPlaylist = null;
		        	// This catches a cancel that arrived before expansion started. A cancel during
		        	// the build is caught by the isCancelled() check below.
		        	if (cancelRequested) {
	                    writeStatus(PlaylistStatus.CANCELLED_EXPANDING);
	                    broadcastError(// no filename
                                        null, playlist.getId()); // the id of the playlist being expanded
                        
	        	    } else if (playlist != null) {
			        	Resources resources = this.getResources();
			        	if (resources != null) {
                            expander = new PlaylistExpander(playlist.getId(), playlist.getName());
                            if (expander != null) {
				        		String[] files = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = resources.getStringArray(descriptionsResId);
								String[] trackTypes = resources.getStringArray(trackTypesResId);
                                expandedPlaylist = expander.setSource(playlist.getSource()).setPlayOrder(playlist.getPlayOrder())
                        	    	.setRepeatMode(playlist.getRepeatMode()).setOwnerClassName(playlist.getOwnerClassName())
                        	    	.addTracks(files, titles, descriptions, trackTypes).build();
				        	}
			        	}
	        	    }
	        	    
                    // The expander field may still hold an expander from an earlier intent, so a
                    // cancel left on it is also reported here.
                    if ((expander != null) && expander.isCancelled()) {
                        writeStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                        
                    } else if (expandedPlaylist != null) {
	        	        writeStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(PLAYLIST_EXPANDED_BROADCAST);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the compact one, so a later
                            // SAVE_ACTION writes the expanded form.
                            loadedPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra(PLAYLIST_ID_EXTRA, expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        
                        // Save the newly-expanded playlist if required to do so
                        if (saveAfterExpansion) {
                        	savePlaylist(expandedPlaylist, filename);
                        }
                        
	        	    } else if (!cancelRequested) {
	        	    	writeStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
	        	    }
	        	} else {
	        	    writeStatus(PlaylistStatus.ERROR_EXPANDING);
	        	    broadcastError(null, null);
	            }
	            
            } else if (SAVE_ACTION.equals(action)) {
	        	// SAVING is written here even when savePlaylist() then rejects its input and moves
	        	// to ERROR_SAVING.
	        	writeStatus(PlaylistStatus.SAVING);
	        	
	        	// Save the loaded playlist under the given name
	        	savePlaylist(loadedPlaylist, workIntent.getStringExtra(FILENAME_EXTRA));
	        	
	        } else if (CANCEL_ACTION.equals(action)) {
            	// Cancelling is done in onStartCommand() below.
	        }
	    }
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// This runs on the main thread as soon as the intent is delivered. That lets a cancel
    	// interrupt work already running in onHandleIntent(), ahead of intents still queued. The
    	// cancel intent still reaches onHandleIntent(), where it does nothing.
    	if ((intent != null) && (CANCEL_ACTION.equals(intent.getAction()))) {
        	cancelRequested = true;
            if (store != null) {
                store.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            stopSelf();
    	}
    	return super.onStartCommand(intent, flags, startId);
    }
}
