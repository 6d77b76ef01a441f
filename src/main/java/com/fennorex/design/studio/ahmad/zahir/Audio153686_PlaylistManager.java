package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService that loads, expands and saves a playlist one intent at a time on a worker thread,
 * reporting each outcome by broadcast and persisting its status in shared preferences.
 */
public class Audio153686_PlaylistManager extends IntentService {

	/**
	 * Shared by every instance in the process; the load and expand paths replace it with their
	 * result, and expand and save read it as their input.
	 */
	private static Playlist currentPlaylist = null;

	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private volatile PlaylistStore fileHandler;
	private volatile PlaylistExpander expandTask;
	/**
	 * Set only by a CANCEL intent in onStartCommand and never reset within this instance, so later
	 * queued LOAD or EXPAND intents are also treated as cancelled.
	 */
	private volatile boolean cancelled;

	public Audio153686_PlaylistManager() {
		super("Audio153686_PlaylistManager");
	}

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus act = readStatus(contextWrapper);
        return (act == PlaylistStatus.LOADING || act == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus act = readStatus(contextWrapper);
        return (act == PlaylistStatus.SAVING || act == PlaylistStatus.EXPANDING);
    }

    /**
     * Returns UNKNOWN when nothing has been stored yet. valueOf throws IllegalArgumentException if
     * the stored string is not a PlaylistStatus constant name.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = contextWrapper.getSharedPreferences(
                "com.example.musicapp.Audio153686.PlaylistManager", Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains("STATUS")) {
            String savedValue = preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(savedValue);
        }
        return result;
    }

    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audio153686_PlaylistManager.currentPlaylist = currentPlaylist;
    }

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Cancel a pending or running load; a save in progress is left to finish
		if (status != PlaylistStatus.SAVING && fileHandler != null && (fileHandler.isPending() || fileHandler.isRunning())) {
			fileHandler.state = TaskState.CANCELLED;
		}
		// Cancel a pending or running expansion
		if (expandTask != null && (expandTask.isPending() || expandTask.isRunning())) {
			expandTask.cancel();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Requesting the stop of the service does not cancel it right away,
		// but sets a flag that should be checked periodically by the
		// service to see if it has been cancelled
		if (intent != null && "com.example.musicapp.Audio153686.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			cancelled = true;
			if (fileHandler != null) {
				fileHandler.state = TaskState.CANCELLED;
			}
			if (expandTask != null) {
				expandTask.cancel();
			}
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filename;

		if (intent != null) {
			final String action = intent.getAction();
			if ("com.example.musicapp.Audio153686.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);

                filename = intent.getStringExtra("com.example.musicapp.PlaylistManager.extra.FILENAME");

                // The maximum age, in milliseconds, that a playlist in disk can have to be considered current (one day by default)
                long maxage = intent.getLongExtra("com.example.musicapp.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);

				// Parameter validation
				if (filename != null && !"".equals(filename)) {
					// This call will block until it completes the load operation. If it gets cancelled while it is executing,
					// loadPlaylist will return null (same as if it loaded a playlist that doesn't match the given file criteria)
					Playlist result = loadPlaylist(filename, maxage);

					// Cancellation check point. If the service has been cancelled or one of its
                    // tasks (loading or expanding) was cancelled, exit right here with a proper broadcast
                    if (cancelled || (fileHandler != null && fileHandler.isCancelled()) || (expandTask != null && expandTask.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					// If everything went as it should, that is, the requested playlist file exists in the device,
					// it is up to date and was correctly loaded, then broadcast the event so that any listeners can grab it.
					else if (result != null) {
                        if (result != null) { // Not cancelled
							Intent broadcast = new Intent();
							broadcast.setAction("com.example.musicapp.Audio153686.PlaylistManager.broadcast.PLAYLIST_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);

                            // Hold a reference to the playlist for future reference
                            currentPlaylist = result;

							// Include in the broadcast the filename of the loaded file so
							// a listener knows what file has just been processed
							broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(broadcast);
						}
					}
					// Un-happy path in which one or more of the things above actually failed, so broadcast the sad news:
					else {
						Intent broadcast = new Intent();
						broadcast.setAction("com.example.musicapp.Audio153686.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						// The status here is the one set inside loadPlaylist, such as STALE or
						// NOT_FOUND, so listeners can tell why nothing was loaded.
						broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.STATUS", status.name());
						broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filename);
						sendBroadcast(broadcast);
					}
				}
				// The path followed when the parameters are invalid (null or empty)
				else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}

			} else if ("com.example.musicapp.Audio153686.PlaylistManager.action.EXPAND".equals(action)) {
				Playlist result = null;

				setStatus(PlaylistStatus.EXPANDING);

				// The current playlist is the base that gets expanded with the tracks from the resource arrays
				final Playlist playlist = currentPlaylist;
				String playlistId = null;

				if (playlist != null) {
					playlistId = playlist.getId();

					// Resource ids containing the identity of the tracks (filenames and metadata), used to expand the playlist
					final int filesResourceId = intent.getIntExtra(
                            "com.example.musicapp.PlaylistManager.extra.FILES_RES_ID", 0);
					final int titlesResourceId = intent.getIntExtra(
                            "com.example.musicapp.PlaylistManager.extra.TITLES_RES_ID", 0);
					final int descrsResourceId = intent.getIntExtra(
                            "com.example.musicapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					final int typesResourceId = intent.getIntExtra(
                            "com.example.musicapp.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

					// The name of the file used to persist the expanded playlist if the appropriate playlist manager constant is set to true in the intent
					final String savefile = intent.getStringExtra(
                            "com.example.musicapp.PlaylistManager.extra.FILENAME");

					// A boolean determining whether or not the expanded playlist should be persisted to a file
					final boolean save = !"".equals(savefile) && intent.getBooleanExtra(
                            "com.example.musicapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
					} else if (playlist != null) {
						// Load the tracks that will be used to expand the playlist from a predefined resource xml
						Resources resources = getResources();
						String[] files = null;
						if (resources != null) {
							// Instantiate new expander task, this is a lengthy operation that will
							// produce a new expanded playlist from the original playlist provided
							expandTask = new PlaylistExpander(playlist.getId(), playlist.getName());
							if (expandTask != null) {
								String[] resourcevalues;

								// Get the list of filenames from a resource array in the resources folder
								resourcevalues = resources.getStringArray(filesResourceId);
								files = resourcevalues;

								// Retrieve the titles resource array
								resourcevalues = resources.getStringArray(titlesResourceId);
								String[] titles = resourcevalues;

								// Retrieve the descriptions resource array
								resourcevalues = resources.getStringArray(descrsResourceId);
								String[] descriptions = resourcevalues;

								// Retrieve the playlist track types resource array
								resourcevalues = resources.getStringArray(typesResourceId);
								String[] types = resourcevalues;

								// Set all the expander task parameters
								result = expandTask.setSource(playlist.getSource())
										.setPlayOrder(playlist.getPlayOrder())
										.setRepeatMode(playlist.getRepeatMode())
										.setOwnerClassName(playlist.getOwnerClassName())
										.addTracks(files, titles, descriptions, types)
										.build();
							}
						}
					}

					// Cancellation checkpoint. If the expansion was cancelled, exit now with a proper broadcast
                    if (expandTask != null && expandTask.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					// If the new playlist was built the way it should be, broadcast the news so listeners can grab the playlist if it is of their interest
					else if (result != null) {
						setStatus(PlaylistStatus.EXPANDED);

						// Result not cancelled, broadcast need be done
						if (result != null) {
							// Broadcast the action so listeners can grab the playlist, if they're interested
							Intent broadcast = new Intent();
							broadcast.setAction("com.example.musicapp.Audio153686.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);

                            // Keep a reference to this playlist for future global reference
                            currentPlaylist = result;

							// ID of the resulting playlist
							broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.PLAYLIST_ID", result.getId());
							sendBroadcast(broadcast);
						}

						// Save if set to save playlist in original intent
						if (save) {
							savePlaylist(result, savefile);
						}
					}
					// Expansion failed
					else if (!cancelled) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
			    // User forgot or did not load a playlist so there is no base for expansion
				else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			// Case in which the action is to save the playlist found in the PlaylistManager class instance
			else if ("com.example.musicapp.Audio153686.PlaylistManager.action.SAVE".equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(currentPlaylist, intent.getStringExtra(
                        "com.example.musicapp.PlaylistManager.extra.FILENAME"));
			}
			// Just exit cleanly if the intent action is cancel
			else if ("com.example.musicapp.Audio153686.PlaylistManager.action.CANCEL".equals(action)) {
			}
		}
	}

	private Playlist loadPlaylist(String filename, final long maxage) {
		Playlist result = null;

		fileHandler = new PlaylistStore();
		if (fileHandler != null) {
			try {
				long currenttime = System.currentTimeMillis();
				fileHandler.load(this, filename);
				// A failed or cancelled open returns null without changing status, which stays
				// LOADING when the caller checks it.
				if (fileHandler.isCancelled() || fileHandler.hasFailed()) {
					return result;
				}
				// Example: if the file timestamp is 90,000,000 ms older than now and maxage is
				// 86,400,000, the file is reported as STALE and is not read. A timestamp in the
				// future also counts as STALE.
				long age = currenttime - fileHandler.timestamp;
				if (maxage > 0 && (age < 0 || age > maxage)) {
					setStatus(PlaylistStatus.STALE);
				} else {
					result = fileHandler.getPlaylist(this);
					setStatus(PlaylistStatus.FRESH);
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return result;
	}

	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);

			// This replaces the load handler, so onDestroy and CANCEL then act on the save handler
			// instead.
			fileHandler = new PlaylistStore(playlist);
			if (fileHandler != null) {
				try {
					fileHandler.save(this, filename);

					setStatus(PlaylistStatus.SAVED);
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.example.musicapp.Audio153686.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(broadcast);

					return; // EARLY OUT!
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	private void broadcastError(String filename, String originalid) {
		Intent broadcast = new Intent();
		broadcast.setAction("com.example.musicapp.Audio153686.PlaylistManager.broadcast.ERROR");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// Reads the field, so callers have to call setStatus before this for the broadcast to
		// carry the right reason.
		broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.STATUS", status.name());

		if (filename != null) {
			broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filename);
		}
		if (originalid != null) {
			broadcast.putExtra("com.example.musicapp.PlaylistManager.extra.PLAYLIST_ID", originalid);
		}

		sendBroadcast(broadcast);
	}

    private void setStatus(PlaylistStatus status) {
        this.status = status;

        // Do persist the playlist manager status in a shared preferences collection
        // for other instances to be able to find out the current state
        SharedPreferences preferences = getSharedPreferences(
                "com.example.musicapp.Audio153686.PlaylistManager", Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                // commit writes synchronously on the worker thread, so readStatus sees the new
                // value as soon as this returns.
                editor.commit();
            }
        }
    }

}
