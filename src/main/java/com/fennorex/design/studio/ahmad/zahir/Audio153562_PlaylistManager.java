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
 * <p>
 * This IntentService excecutes playlist operations in the backgroung. The type of operation to be
 * executed is specified with an action parameter in the Intent passed when a request is made to
 * this service.
 * </p>
 * <p>
 * The following playlist operations are available in this service:
 * <ul>
 * <li>{@link #ACTION_LOAD} Load, from a file, a playlist with one or more tracks. The name of the file is specified by the extra parameter with name {@link #EXTRA_FILENAME}.</li>
 * <li>{@link #ACTION_SAVE} Save to a file a playlist with one or more tracks. The name of the file is specified by the extra parameter with name {@link #EXTRA_FILENAME}.</li>
 * <li>{@link #ACTION_EXPAND} Expands an album into a playlist.</li>
 * <li>{@link #ACTION_CANCEL} Cancels the playlist operations executing in this service.
 * </ul>
 * </p>
 * <p>
 * This service should be accessed by calling {@link android.content.Context#startService(Intent)}
 * with an Intent whose action is one of the above.
 * </p>
 * <p>
 * <strong>Inter-Process Communication</strong>. The following broadcast messages are sent to
 * inform of the progress of the above operations:
 * <ul>
 * <li>{@link #PLAYLIST_LOADED}</li> Sent when the playlist requested to be loaded, by an {@link #ACTION_LOAD} operation, has been loaded
 * <li>{@link #PLAYLIST_NOT_LOADED}</li> Sent when the playlist requested to be loaded, by an {@link #ACTION_LOAD} operation, was not found, was stale or could not be read
 * <li>{@link #PLAYLIST_SAVED}</li> Sent when the playlist requested to be saved, by an {@link #ACTION_SAVE} operation, has been saved
 * <li>{@link #PLAYLIST_EXPANDED}</li> Sent when the album requested to be expanded, by an {@link #ACTION_EXPAND} operation, has been expanded
 * <li>{@link #ERROR}</li>Sent when any of the playlist operations requested fails or is cancelled.
 * </ul>
 * </p>
 */
public class Audio153562_PlaylistManager extends IntentService {

	/** Actions accepted by this service. */
	private static final String ACTION_LOAD = "com.example.player.Audio153562.PlaylistManager.action.LOAD";
	private static final String ACTION_EXPAND = "com.example.player.Audio153562.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE = "com.example.player.Audio153562.PlaylistManager.action.SAVE";
	private static final String ACTION_CANCEL = "com.example.player.Audio153562.PlaylistManager.action.CANCEL";

	private static final String EXTRA_STATUS = "com.example.player.PlaylistManager.extra.STATUS";
	private static final String EXTRA_FILENAME = "com.example.player.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_PLAYLIST_ID = "com.example.player.PlaylistManager.extra.PLAYLIST_ID";
	private static final String EXTRA_MAX_AGE_MILLISECS = "com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS";

	private static final String EXTRA_FILES_RES_ID = "com.example.player.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = "com.example.player.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = "com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	/**
	 * The action prefix carries the class number, so receivers of one manager never get the
	 * other's broadcasts. The extra names below are shared, so one receiver can read either.
	 */
	private static final String BROADCAST = "com.example.player.Audio153562.PlaylistManager.broadcast";
	/** Indicates the kind of broadcast sent by this service used as the name of the action in the Intent sent. */
	private static final String PLAYLIST_LOADED = BROADCAST + ".PLAYLIST_LOADED";
	private static final String PLAYLIST_NOT_LOADED = BROADCAST + ".PLAYLIST_NOT_LOADED";
	private static final String PLAYLIST_EXPANDED = BROADCAST + ".PLAYLIST_EXPANDED";
	private static final String PLAYLIST_SAVED = BROADCAST + ".PLAYLIST_SAVED";
	private static final String ERROR = BROADCAST + ".ERROR";

	/**
	 * Each manager keeps its status in its own preferences file. This lets readStatus from another
	 * component tell the two services apart.
	 */
	private static final String SHARED_PREFERENCES = "com.example.player.Audio153562.PlaylistManager";

	/** Key under which the status is stored in the shared preferences. */
	private static final String STATUS = "STATUS";

	/** The playlist currently held by this service. */
	private static Playlist currentPlaylist;

	/**
	 * These are volatile because the worker thread assigns them, while onStartCommand and
	 * onDestroy read them on the main thread.
	 */
	private volatile PlaylistStore playlistFile;
	private volatile PlaylistExpander expander;

	/**
	 * This is set on the main thread in onStartCommand and read on the worker thread. Nothing here
	 * resets it, so it stays true for the rest of this instance's life.
	 */
	private volatile boolean cancelled;
	/**
	 * The field starts as UNKNOWN for every new instance. The preferences may still hold the last
	 * status written by an earlier instance, until setStatus runs.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Constructor for this class.
	 */
	public Audio153562_PlaylistManager() {
		// This name is given to the single worker thread that runs onHandleIntent. Requests are
		// handled one at a time, in arrival order.
		super("Audio153562_PlaylistManager");
	}

	/**
	 * <p>
	 * Returns the current playlist.
	 * </p>
	 * <p>
	 * This method may be invoked on any thread.
	 * </p>
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Returns null when loading is cancelled, fails, finds no file or finds a stale file. The
	 * status left by setStatus tells these cases apart for the caller's broadcast.
	 */
	private Playlist loadPlaylist(String filename, long staleness) {
		Playlist playlist = null;
		playlistFile = new PlaylistStore();
		if (playlistFile != null) {
			try {
				// Load the playlist from the file.
				long now = System.currentTimeMillis();
				playlistFile.load(this, filename);
				if (playlistFile.isCancelled() || playlistFile.hasFailed()) {
					// Nothing to return if loading was cancelled or failed.
				} else {
					// The time is read before load runs, so time spent reading the file does not
					// add to the age. The timestamp is the one the store holds once load has
					// returned.
					long age = now - playlistFile.timestamp;
					// A staleness of zero or less turns the age check off. A negative age (a
					// timestamp later than now) counts as stale. For example, with a staleness of
					// 86,400,000 and an age of 90,000,000, the status is STALE and null is
					// returned.
					if ((staleness > 0) && ((age < 0) || (age > staleness))) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = playlistFile.getPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException is a subclass of IOException, so this catch has to stay
				// ahead of the general one. If the order were swapped, a missing file would be
				// reported as ERROR_LOADING instead of NOT_FOUND.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	/**
	 * <p>
	 * Retrieves, from the SharedPreferences associated with the specified context, the current PlaylistStatus set by this service. If no SharedPreferences are associated with the specified
	 * context, or the STATUS key is not found, PlaylistStatus.UNKNOWN is returned.
	 * </p>
	 * <p>
	 * This method may be invoked on any thread.
	 * </p>
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// Without this contains check, a missing key would be read through the default, which
		// gives the same UNKNOWN.
		if ((prefs != null) && prefs.contains(STATUS)) {
			// The stored string must be a PlaylistStatus constant name. Only setStatus writes this
			// key, and it always stores status.name().
			status = PlaylistStatus.valueOf(prefs.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}

	/**
	 * <p>
	 * Sets the current playlist.
	 * </p>
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * <p>
	 * Saves the given playlist to the file with the given name. If successful, the {@link #PLAYLIST_SAVED} broadcast is sent. In case of error the {@link #ERROR} broadcast is sent with
	 * EXTRA_STATUS set to {@link PlaylistStatus#ERROR_SAVING}.
	 * </p>
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		// An empty file name is rejected along with null. In that case no PlaylistStore is created
		// and ERROR_SAVING is broadcast.
		if ((playlist == null) || (filename == null) || ("".equals(filename))) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			// The file name may be null here, and broadcastError then leaves EXTRA_FILENAME out.
			broadcastError(filename, null);
		} else {
			setStatus(PlaylistStatus.SAVING);
			playlistFile = new PlaylistStore(playlist);
			if (playlistFile == null) {
				return;
			} else {
				// Save the playlist to the file.
				try {
					playlistFile.save(this, filename);
					setStatus(PlaylistStatus.SAVED);

					// Notify we have finished saving the playlist.
					Intent broadcast = new Intent();
					// SAVED is committed before this broadcast. A receiver that calls readStatus
					// on it therefore sees SAVED.
					broadcast.setAction(PLAYLIST_SAVED);
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast.putExtra(EXTRA_FILENAME, filename);
					sendBroadcast(broadcast);
				} catch (IOException e) {
					e.printStackTrace();
					setStatus(PlaylistStatus.ERROR_SAVING);
					broadcastError(filename, null);
				}
			}
		}
	}

	/**
	 * <p>
	 * Saves the PlaylistStatus in the SharedPreferences associated with this context.
	 * </p>
	 */
	private void setStatus(PlaylistStatus status) {
		// The field is updated before the preferences are written. broadcastError and the
		// NOT_LOADED broadcast read the field, so the status must be set before they are sent.
		this.status = status;
		// The field serves this instance. The preferences let readStatus in other components see
		// the status without a reference to the service.
		SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(STATUS, status.name());
				// commit writes synchronously, so a readStatus call made right after this returns
				// already sees the new status.
				editor.commit();
			}
		}
	}

	/**
	 * <p>
	 * Sends the {@link #ERROR} broadcast with the current PlaylistStatus as its EXTRA_STATUS and, if not null, the filename as EXTRA_FILENAME and the playlist id as EXTRA_PLAYLIST_ID.
	 * </p>
	 */
	private void broadcastError(String filename, String playlistId) {
		// Notify the requested operation did not succeed.
		Intent broadcast = new Intent();
		broadcast.setAction(ERROR);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// This sends whatever status was set last, so each caller calls setStatus with the failure
		// kind first.
		broadcast.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			broadcast.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(broadcast);
	}

	/**
	 * <p>
	 * Determines, reading from the SharedPreferences associated with the specified context, whether this service is expanding a playlist.
	 * </p>
	 * <p>
	 * This method may be invoked on any thread.
	 * </p>
	 */
	static boolean isExpanding(ContextWrapper context) {
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}

	/**
	 * <p>
	 * Determines, reading from the SharedPreferences associated with the specified context, whether this service is loading or expanding a playlist.
	 * </p>
	 * <p>
	 * This method may be invoked on any thread.
	 * </p>
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
	}

	/**
	 * <p>
	 * Determines, reading from the SharedPreferences associated with the specified context, whether this service is saving or expanding a playlist.
	 * </p>
	 * <p>
	 * This method may be invoked on any thread.
	 * </p>
	 */
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		// A save in progress is not cancelled when the service is destroyed. Only a pending or
		// running load is marked cancelled.
		if ((status != PlaylistStatus.SAVING) && (playlistFile != null) && (playlistFile.isPending() || playlistFile.isRunning())) {
			// The state is written directly, as onStartCommand also does. The worker reads it
			// through isCancelled after load returns.
			playlistFile.state = TaskState.CANCELLED;
		}
		if ((expander != null) && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// The default is one day: 24 * 60 * 60 * 1000 = 86,400,000 milliseconds. A value
				// of zero or less disables the stale check in loadPlaylist.
				final long staleness = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);
				// LOADING has already been written at this point. A status reader may briefly see
				// LOADING before ERROR_LOADING replaces it.
				if ((filename == null) || ("".equals(filename))) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist loadedPlaylist = loadPlaylist(filename, staleness);
					// Cancellation is checked before the null result. A cancelled load therefore
					// reports CANCELLED_LOADING through ERROR rather than PLAYLIST_NOT_LOADED.
					if ((cancelled) || ((playlistFile != null) && playlistFile.isCancelled()) || ((expander != null) && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (loadedPlaylist == null) {
						// Notify we were not able to load the playlist.
						Intent broadcast = new Intent();
						broadcast.setAction(PLAYLIST_NOT_LOADED);
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						// EXTRA_STATUS carries whatever loadPlaylist left: STALE, NOT_FOUND or
						// ERROR_LOADING. If the store reports failure without throwing, the status
						// set at the start of the request is still LOADING.
						broadcast.putExtra(EXTRA_STATUS, status.name());
						broadcast.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(broadcast);
					} else {
						if (loadedPlaylist != null) {
							// Notify the playlist has been loaded.
							Intent broadcast = new Intent();
							broadcast.setAction(PLAYLIST_LOADED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);

							// Keep the loaded playlist as the current one.
							currentPlaylist = loadedPlaylist;

							// The current playlist is replaced before sendBroadcast. A receiver
							// that calls getCurrentPlaylist on this broadcast therefore gets the
							// loaded one.
							broadcast.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(broadcast);
						}
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// The current playlist is read once into a local. If setCurrentPlaylist runs on
				// another thread while expanding, this request is not affected.
				Playlist playlist = currentPlaylist;
				if (playlist != null) {
					// This id is taken from the snapshot before expanding. Error broadcasts below
					// send it even when the expander fails or is cancelled.
					String currentPlaylistId = playlist.getId();
					// Each resource id defaults to 0 when the extra is missing. The caller is
					// expected to supply all four array ids.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int typesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

					final String filename = intent.getStringExtra(EXTRA_FILENAME);
					// Only the empty string turns saving off here. A null file name still lets the
					// flag through, and savePlaylist then reports ERROR_SAVING.
					final boolean saveAfterExpandingIfRequested = (!"".equals(filename)) ? intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false) : false;
					Playlist expandedPlaylist = null;
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, (playlist == null) ? null : playlist.getId());
					} else if (playlist != null) {
						Resources resources = getResources();
						if (resources != null) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getName());
							if (expander != null) {
								String[] tracks = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = resources.getStringArray(descriptionsResId);
								String[] types = resources.getStringArray(typesResId);
								// The four arrays are passed in parallel, so entry i of each
								// describes the same track. The shell's source, order, repeat
								// mode and owner are copied from the current playlist.
								expandedPlaylist = expander.setSource(playlist.getSource()).setPlayOrder(playlist.getPlayOrder()).setRepeatMode(playlist.getRepeatMode()).setOwnerClassName(playlist.getOwnerClassName()).addTracks(tracks, titles, descriptions, types).build();
							}
						}
					}
					// The cancel check comes before the null check, so a cancelled expansion
					// reports CANCELLED_EXPANDING even when build returned null.
					if ((expander != null) && (expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, currentPlaylistId);
					} else if (cancelled) {
						// Reported when the cancel arrived, before expanding began.
					} else if (expandedPlaylist == null) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, currentPlaylistId);
					} else {
						// When a save follows, savePlaylist moves the status on to SAVING and then
						// to SAVED or ERROR_SAVING. Status readers therefore see EXPANDED only
						// until the save begins.
						setStatus(PlaylistStatus.EXPANDED);
						if (expandedPlaylist != null) {
							// Notify the playlist has been expanded.
							Intent broadcast = new Intent();
							broadcast.setAction(PLAYLIST_EXPANDED);
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);

							// Keep the expanded playlist as the current one.
							currentPlaylist = expandedPlaylist;

							// The current playlist is replaced before this broadcast goes out, so
							// receivers reading getCurrentPlaylist see the expanded one. The id
							// sent is the expanded playlist's own id.
							broadcast.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							sendBroadcast(broadcast);
						}
						// Save expanded playlist if requested.
						if (saveAfterExpandingIfRequested) {
							// The file name comes from the expand intent. The expanded playlist is
							// passed directly rather than read back from the static field.
							savePlaylist(expandedPlaylist, filename);
						}
					}
				} else {
					// With no current playlist, the ERROR broadcast carries neither a file name
					// nor a playlist id.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				// SAVING is set here and again inside savePlaylist. Status readers see SAVING from
				// the moment the request is picked up.
				setStatus(PlaylistStatus.SAVING);
				// The playlist saved is the one current when the worker picks up this request, not
				// the one current when it was sent.
				Playlist playlist = currentPlaylist;
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand.
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * A cancel request is handled here, before it is queued for the worker thread.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on the main thread before the intent is queued. A cancel can therefore stop
		// work that is already running on the worker thread.
		if (intent != null) {
			if (ACTION_CANCEL.equals(intent.getAction())) {
				cancelled = true;
				if (playlistFile != null) {
					// The state is set directly on the store the worker is using. loadPlaylist
					// sees it through isCancelled once load returns.
					playlistFile.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				// Stopping leads to onDestroy, which cancels any expander that is still pending or
				// running.
				stopSelf();
			}
		}
		// The cancel intent is still passed on and queued. onHandleIntent does nothing when it
		// reaches that intent.
		return super.onStartCommand(intent, flags, startId);
	}

}
