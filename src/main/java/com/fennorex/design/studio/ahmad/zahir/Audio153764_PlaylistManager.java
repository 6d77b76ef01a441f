/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * and reports each outcome as a broadcast. onHandleIntent picks a branch by action. Each branch
 * writes a status first, then calls loadPlaylist, PlaylistExpander or savePlaylist, and ends with
 * a result or error broadcast. Every status change goes through setStatus, which keeps it in the
 * status field and in private SharedPreferences. Other components poll it through readStatus and
 * the is* helpers. The static currentPlaylist is the shared state: a successful LOAD or EXPAND
 * replaces it, and EXPAND and SAVE read it. A CANCEL intent is acted on in onStartCommand, outside
 * the worker queue, by setting cancelled and cancelling the live store and expander.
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
 * An {@link IntentService} subclass that loads, expands and saves the current
 * playlist and reports its status through broadcasts.
 */
public class Audio153764_PlaylistManager extends IntentService {
    /**
     * SharedPreferences file that holds the persisted status; setStatus writes it and readStatus
     * reads it.
     */
    public static final String PLAYLIST_MANAGER_SHARED_PREFERENCES_NAME = "com.example.player.Audio153764.PlaylistManager";
    public static final String PLAYLIST_MANAGER_SHARED_PREFERENCES_STATUS = "STATUS";
    /**
     * Action strings carry the class's number, so each manager class only matches its own intents.
     */
    public static final String PLAYLIST_MANAGER_ACTION_CANCEL = "com.example.player.Audio153764.PlaylistManager.action.CANCEL";
    public static final String PLAYLIST_MANAGER_ACTION_LOAD = "com.example.player.Audio153764.PlaylistManager.action.LOAD";
    public static final String PLAYLIST_MANAGER_ACTION_SAVE = "com.example.player.Audio153764.PlaylistManager.action.SAVE";
    public static final String PLAYLIST_MANAGER_ACTION_EXPAND = "com.example.player.Audio153764.PlaylistManager.action.EXPAND";
    /**
     * Extra keys have no class number in them, unlike the action and broadcast strings.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_FILENAME = "com.example.player.PlaylistManager.extra.FILENAME";
    public static final String PLAYLIST_MANAGER_EXTRA_FILES_RES_ID = "com.example.player.PlaylistManager.extra.FILES_RES_ID";
    public static final String PLAYLIST_MANAGER_EXTRA_TITLES_RES_ID = "com.example.player.PlaylistManager.extra.TITLES_RES_ID";
    public static final String PLAYLIST_MANAGER_EXTRA_DESCRIPTIONS_RES_ID = "com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String PLAYLIST_MANAGER_EXTRA_TRACK_TYPES_RES_ID = "com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Optional long extra for LOAD; a value of zero or less accepts a stored playlist of any age.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_MAX_AGE_MILLISECS = "com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String PLAYLIST_MANAGER_EXTRA_SAVE_AFTER_EXPANDING = "com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /**
     * Carries status.name() in ERROR and PLAYLIST_NOT_LOADED broadcasts, so receivers can tell
     * which failure happened.
     */
    public static final String PLAYLIST_MANAGER_EXTRA_STATUS = "com.example.player.PlaylistManager.extra.STATUS";
    public static final String PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID = "com.example.player.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * One day, 86,400,000 ms, used when a LOAD intent has no max-age extra.
     */
    public static final long PLAYLIST_MANAGER_DEFAULT_MAX_AGE_MILLISECS = DateUtils.DAY_IN_MILLIS;
    public static final String PLAYLIST_MANAGER_BROADCAST_ERROR = "com.example.player.Audio153764.PlaylistManager.broadcast.ERROR";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_SAVED = "com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_LOADED = "com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_NOT_LOADED = "com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String PLAYLIST_MANAGER_BROADCAST_PLAYLIST_EXPANDED = "com.example.player.Audio153764.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    /**
     * Static, so every instance of this class in the process shares it; LOAD and EXPAND replace it
     * on success, and EXPAND and SAVE read it.
     */
    private static Playlist currentPlaylist;
    /**
     * Volatile because the worker thread assigns it, while onStartCommand and onDestroy read it
     * and cancel it on the main thread.
     */
    private volatile PlaylistStore storage;
    private volatile PlaylistExpander expander;
    /**
     * Set only in onStartCommand and never reset in this class, so once true it stays true for the
     * life of this service instance.
     */
    private volatile boolean cancelled;
    /**
     * In-memory copy of the last status passed to setStatus; broadcastError and the NOT_LOADED
     * broadcast read it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio153764_PlaylistManager() {
        // The string names the worker thread that IntentService creates.
        super("Audio153764_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns the stored playlist only when the load completes and its timestamp is within
     * max_age_millis; otherwise it returns null with the status set to STALE, NOT_FOUND or
     * ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long max_age_millis) {
        Playlist p = null;
        PlaylistStore store = new PlaylistStore();
        // Stored in the field before loading so a CANCEL arriving mid-load can mark this store as
        // cancelled.
        this.storage = store;
        if (store != null) {
            try {
                // The clock is read before the load, so time spent loading does not count toward
                // the age.
                long now = System.currentTimeMillis();
                store.load(this, filename);
                if (store.isCancelled() || store.hasFailed()) {
                    // A cancelled or failed store returns null without changing status, so it
                    // stays LOADING as the caller set it.
                    return p;
                } else {
                    long age_millis = now - store.timestamp;
                    // Example: with the one-day default of 86,400,000 ms, a file saved 90,000,000
                    // ms ago is STALE. A timestamp later than now gives a negative age, which is
                    // also STALE.
                    if (max_age_millis <= 0 || (age_millis >= 0 && age_millis <= max_age_millis)) {
                        p = store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException fnfe) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return p;
    }

    /**
     * Reads the persisted status from any context, and returns UNKNOWN when no status has been
     * written yet.
     */
    static PlaylistStatus readStatus(ContextWrapper cw) {
        PlaylistStatus s = PlaylistStatus.UNKNOWN;
        SharedPreferences data = cw.getSharedPreferences(
                PLAYLIST_MANAGER_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        if (data != null && data.contains(PLAYLIST_MANAGER_SHARED_PREFERENCES_STATUS)) {
            // valueOf throws IllegalArgumentException if the stored string matches no
            // PlaylistStatus constant.
            s = PlaylistStatus.valueOf(
                    data.getString(PLAYLIST_MANAGER_SHARED_PREFERENCES_STATUS,
                            PlaylistStatus.UNKNOWN.name())
            );
        }
        return s;
    }

    static void setCurrentPlaylist(Playlist p) {
        Audio153764_PlaylistManager.currentPlaylist = p;
    }

    /**
     * Writes the playlist to the file and broadcasts PLAYLIST_SAVED on success, or ERROR_SAVING
     * with the filename on any failure.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, such as SAVE before any load, or a null or empty filename, is rejected
        // before any store is made.
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            setStatus(PlaylistStatus.SAVING);
            // Assigned to the shared field so onStartCommand can still cancel the save; onDestroy
            // skips it while status is SAVING.
            storage = new PlaylistStore(playlist);
            if (storage != null) {
                try {
                    storage.save(this, filename);

                    // SAVED is only reached when save returns without throwing.
                    setStatus(PlaylistStatus.SAVED);
                    Intent intent = new Intent();
                    intent.setAction(PLAYLIST_MANAGER_BROADCAST_PLAYLIST_SAVED);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
                    sendBroadcast(intent);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }

    /**
     * Sets the in-memory status and persists it under the STATUS key, so readStatus in other
     * components sees each change.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences data = getSharedPreferences(
                PLAYLIST_MANAGER_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        if (data != null) {
            SharedPreferences.Editor editor = data.edit();
            if (editor != null) {
                editor.putString(
                        PLAYLIST_MANAGER_SHARED_PREFERENCES_STATUS,
                        status.name());
                // commit writes synchronously on the worker thread, so the new status is on disk
                // before the next step runs or a broadcast goes out.
                editor.commit();
            }
        }
    }

    /**
     * Sends the ERROR broadcast with the current status field, so callers must call setStatus
     * first; filename and playlist id are added only when they are non-null.
     */
    private void broadcastError(String filename, String playlist_id) {
        Intent intent = new Intent();
        intent.setAction(PLAYLIST_MANAGER_BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(PLAYLIST_MANAGER_EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(PLAYLIST_MANAGER_EXTRA_FILENAME, filename);
        }
        if (playlist_id != null) {
            intent.putExtra(PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID, playlist_id);
        }
        sendBroadcast(intent);
    }

    static boolean isExpanding(ContextWrapper cw) {
        PlaylistStatus status = readStatus(cw);
        return status == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING counts as loading as well as saving, because an expand can end in a save.
     */
    static boolean isLoading(ContextWrapper cw) {
        PlaylistStatus status = readStatus(cw);
        return (status == PlaylistStatus.LOADING
                || status == PlaylistStatus.EXPANDING);
    }

    /**
     * true for SAVING, and also for EXPANDING.
     */
    static boolean isSaving(ContextWrapper cw) {
        PlaylistStatus status = readStatus(cw);
        return (status == PlaylistStatus.SAVING
                || status == PlaylistStatus.EXPANDING);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store that is saving is not cancelled on destroy, so a write is not abandoned; a load
        // still in progress is cancelled, and so is a live expander.
        if (this.status != PlaylistStatus.SAVING) {
            if (storage != null && (storage.isPending() || storage.isRunning())) {
                storage.state = TaskState.CANCELLED;
            }
        }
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
     *
     * @param intent The value passed to {@link
     *               android.content.Context#startService(Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // LOAD: persists LOADING, checks the filename, loads, then sends exactly one of the
            // error, PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcasts.
            if (PLAYLIST_MANAGER_ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(
                        PLAYLIST_MANAGER_EXTRA_FILENAME);
                long max_age_millis = intent.getLongExtra(
                        PLAYLIST_MANAGER_EXTRA_MAX_AGE_MILLISECS,
                        PLAYLIST_MANAGER_DEFAULT_MAX_AGE_MILLISECS
                );
                Playlist p = null;
                // A missing or empty filename skips loading and reports ERROR_LOADING.
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    p = loadPlaylist(filename, max_age_millis);
                    // Cancellation is checked before the result, so a load that finished but was
                    // cancelled still reports CANCELLED_LOADING and leaves currentPlaylist
                    // unchanged.
                    if (cancelled
                            || (storage != null && storage.isCancelled())
                            || (expander != null && expander.isCancelled())
                            ) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (p != null) {
                        // broadcast PLAYLIST_LOADED if successful
                        if (p != null) {
                            Intent intent2 = new Intent();
                            intent2.setAction(
                                    PLAYLIST_MANAGER_BROADCAST_PLAYLIST_LOADED);
                            intent2.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist is replaced before the broadcast goes out, so
                            // receivers that call getCurrentPlaylist see the new playlist.
                            setCurrentPlaylist(p);
                            intent2.putExtra(
                                    PLAYLIST_MANAGER_EXTRA_FILENAME,
                                    filename);
                            sendBroadcast(intent2);
                        }
                    } else {
                        // A null result without cancellation sends NOT_LOADED with the status left
                        // by loadPlaylist: STALE, NOT_FOUND, ERROR_LOADING, or LOADING if the
                        // store failed.
                        Intent intent2 = new Intent();
                        intent2.setAction(
                                PLAYLIST_MANAGER_BROADCAST_PLAYLIST_NOT_LOADED);
                        intent2.addCategory(Intent.CATEGORY_DEFAULT);
                        intent2.putExtra(
                                PLAYLIST_MANAGER_EXTRA_STATUS,
                                status.name());
                        intent2.putExtra(
                                PLAYLIST_MANAGER_EXTRA_FILENAME,
                                filename);
                        sendBroadcast(intent2);
                    }
                }
            } else if (PLAYLIST_MANAGER_ACTION_EXPAND.equals(action)) {
                // EXPAND: builds a new playlist from the current one plus tracks taken from four
                // string-array resources, and may then save it.
                setStatus(PlaylistStatus.EXPANDING);
                Playlist p = null;
                // Held in a local, so the build uses one snapshot of the shared static.
                Playlist conserve = Audio153764_PlaylistManager.currentPlaylist;
                if (conserve != null) {
                    String conserve_id = conserve.getId();
                    // Each of the four resource-id extras must name a string-array; a missing
                    // extra defaults to 0, which names no resource.
                    final int files_id = intent.getIntExtra(
                            PLAYLIST_MANAGER_EXTRA_FILES_RES_ID, 0);
                    final int titles_id = intent.getIntExtra(
                            PLAYLIST_MANAGER_EXTRA_TITLES_RES_ID, 0);
                    final int descriptions_id = intent.getIntExtra(
                            PLAYLIST_MANAGER_EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int track_types_id = intent.getIntExtra(
                            PLAYLIST_MANAGER_EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(
                            PLAYLIST_MANAGER_EXTRA_FILENAME);
                    // An empty filename turns saving off; a null filename does not, and
                    // savePlaylist then reports ERROR_SAVING.
                    final boolean save_after_expanding = !"".equals(filename) && intent.getBooleanExtra(
                            PLAYLIST_MANAGER_EXTRA_SAVE_AFTER_EXPANDING, false);
                    // A cancel received before this point skips the build and reports
                    // CANCELLED_EXPANDING.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, conserve.getId());
                    } else if (conserve != null) {
                        Resources res = getResources();
                        if (res != null) {
                            expander = new PlaylistExpander(
                                    conserve.getId(), conserve.getName());
                            if (expander != null) {
                                String[] files = res.getStringArray(files_id);
                                String[] titles = res.getStringArray(titles_id);
                                String[] descriptions = res.getStringArray(
                                        descriptions_id);
                                String[] track_types = res.getStringArray(
                                        track_types_id);
                                // The new playlist keeps the current one's id, name, source, play
                                // order, repeat mode and owner class name, and adds the resource
                                // tracks.
                                p = expander
                                        .setSource(conserve.getSource())
                                        .setPlayOrder(conserve.getPlayOrder())
                                        .setRepeatMode(conserve.getRepeatMode())
                                        .setOwnerClassName(conserve.getOwnerClassName())
                                        .addTracks(files, titles, descriptions, track_types)
                                        .build()
                                ;
                            }
                        }
                    }
                    // A cancel that reached the expander during the build is reported here, even
                    // if build returned a playlist.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, conserve_id);
                    } else if (p != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (p != null) {
                            // broadcast PLAYLIST_EXPANDED if successful
                            Intent intent2 = new Intent();
                            intent2.setAction(
                                    PLAYLIST_MANAGER_BROADCAST_PLAYLIST_EXPANDED);
                            intent2.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces currentPlaylist before the broadcast,
                            // which carries its id.
                            setCurrentPlaylist(p);
                            intent2.putExtra(
                                    PLAYLIST_MANAGER_EXTRA_PLAYLIST_ID,
                                    p.getId());
                            sendBroadcast(intent2);
                        }
                        // The save runs after the EXPANDED broadcast, so status moves from
                        // EXPANDED to SAVING to SAVED or ERROR_SAVING.
                        if (save_after_expanding) {
                            // save the expanded playlist to a file
                            // on this worker thread
                            savePlaylist(p, filename);
                        }
                    } else if (!cancelled) {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, conserve_id);
                    }
                } else {
                    // There is nothing to expand before a playlist has been loaded or set, so the
                    // error carries neither a filename nor an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (PLAYLIST_MANAGER_ACTION_SAVE.equals(action)) {
                // SAVE writes whatever currentPlaylist holds when this request reaches the worker.
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(
                        PLAYLIST_MANAGER_EXTRA_FILENAME);
                savePlaylist(
                        Audio153764_PlaylistManager.currentPlaylist,
                        filename);
            } else if (PLAYLIST_MANAGER_ACTION_CANCEL.equals(action)) {
                // cancellation is handled in onStartCommand()
            }
        }
    }

    /**
     * @see android.app.Service#onStartCommand(Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread before the intent is queued, so a CANCEL takes
        // effect while the worker is still busy with an earlier request.
        if (intent != null && PLAYLIST_MANAGER_ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (storage != null) {
                // The state field is set directly, so the store's own isCancelled checks see the
                // cancel.
                storage.state = TaskState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            stopSelf();
        }
        // The CANCEL intent is still passed to super and queued; onHandleIntent ignores it.
        return super.onStartCommand(intent, flags, startId);
    }
}
