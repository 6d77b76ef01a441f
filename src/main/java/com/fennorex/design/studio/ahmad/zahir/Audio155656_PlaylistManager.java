/*
 * Handles playlist load, expand and save requests, one at a time, on an IntentService worker
 * thread, picking the work by the intent's action. Every request drives a status through
 * setStatus, which keeps it in a field and also persists it to a private preferences file, so the
 * static readStatus helpers can query it from any context. A successful load or expansion replaces
 * the static playlist behind getPlaylist and setPlaylist. EXPAND and SAVE act on whatever that
 * cache holds, so a LOAD or setPlaylist must precede them. Results are broadcast, and a CANCEL
 * intent is intercepted in onStartCommand on the main thread, where it flags and stops the running
 * work ahead of the queue.
 */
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
 * This service loads, expands and saves playlists. The last playlist is cached.
 * Results and errors are broadcast to listeners.
 */
public class Audio155656_PlaylistManager extends IntentService {

    /**
     * Broadcast actions for listeners; each broadcast here carries CATEGORY_DEFAULT, and ERROR
     * always has the STATUS extra.
     */
    public static final String ERROR
            = "com.example.player.Audio155656.PlaylistManager.broadcast.ERROR";
    public static final String PLAYLIST_LOADED
            = "com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String PLAYLIST_NOT_LOADED =
            "com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String PLAYLIST_EXPANDED =
            "com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    public static final String PLAYLIST_SAVED =
            "com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_SAVED";

    /**
     * Request actions handled by onHandleIntent; CANCEL is also intercepted in onStartCommand.
     */
    public static final String LOAD =
            "com.example.player.Audio155656.PlaylistManager.action.LOAD";
    public static final String SAVE =
            "com.example.player.Audio155656.PlaylistManager.action.SAVE";
    public static final String EXPAND =
            "com.example.player.Audio155656.PlaylistManager.action.EXPAND";
    public static final String CANCEL=
            "com.example.player.Audio155656.PlaylistManager.action.CANCEL";

    /**
     * Extra keys shared by incoming requests and outgoing broadcasts (FILENAME, STATUS,
     * PLAYLIST_ID).
     */
    public static final String FILENAME =
            "com.example.player.PlaylistManager.extra.FILENAME";
    public static final String STATUS =
            "com.example.player.PlaylistManager.extra.STATUS";
    public static final String MAX_AGE_MILLISECS =
            "com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String SAVE_AFTER_EXPANDING =
            "com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String FILES_RES_ID =
            "com.example.player.PlaylistManager.extra.FILES_RES_ID";
    public static final String TITLES_RES_ID =
            "com.example.player.PlaylistManager.extra.TITLES_RES_ID";
    public static final String DESCRIPTIONS_RES_ID =
            "com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String TRACK_TYPES_RES_ID =
            "com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    public static final String PLAYLIST_ID =
            "com.example.player.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Preferences file where the status is persisted under STATUS_PREF for readStatus.
     */
    private static final String PREFS_FILE = "com.example.player.Audio155656.PlaylistManager";
    private static final String STATUS_PREF = "STATUS";

    /**
     * Written on the main thread by onStartCommand and read on the worker thread; nothing resets
     * it, so after a CANCEL every later LOAD, and every later EXPAND with a cached playlist, ends
     * as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Worker-side copy of the status; setStatus keeps it in step with the persisted value, and
     * broadcastError and PLAYLIST_NOT_LOADED report it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Static, so every instance in the process shares the cached playlist and it survives the
     * service being destroyed.
     */
    private static Playlist playlist;
    /**
     * Latest store task, from either a load or a save; onStartCommand and onDestroy cancel it via
     * its state field.
     */
    private volatile PlaylistStore fileTask;
    /**
     * Expander from the last EXPAND request; it remains set after that request ends.
     */
    private volatile PlaylistExpander expander;

    /**
     * Default constructor.
     */
    public Audio155656_PlaylistManager() {

        // The name given to super names the worker thread that runs onHandleIntent.
        super("Audio155656_PlaylistManager");
    }

    /**
     * Gets the in-memory playlist.
     * @return Returns the in-memory playlist.
     */
    static Playlist getPlaylist() {

        // Null until a LOAD or EXPAND succeeds or setPlaylist stores one.
        return playlist;
    }

    /**
     * Tries to load a playlist file from file storage.
     *
     * @param filename Name of file to load.
     * @return Playlist if able to load the file specified, else null.
     */
    private Playlist loadPlaylist(final String filename, final long maxAgeMillis) {

        // Remains null on each failure path, stale files included, so the caller treats a null
        // result as failure and reads the reason from status.
        Playlist pl = null;

        fileTask = new PlaylistStore();

        try {

            if (fileTask != null) {

                // Reading the clock before the load keeps loading time out of the computed age.
                long now = System.currentTimeMillis();

                // FileNotFoundException maps to NOT_FOUND and any other IOException to
                // ERROR_LOADING; the specific catch has to come first because
                // FileNotFoundException is an IOException.
                fileTask.load(this, filename);

                // If the store reports cancelled or failed without throwing, no status is set here
                // and LOADING remains.
                if (!(fileTask.isCancelled() || fileTask.hasFailed())) {

                    long age = now - fileTask.timestamp;

                    // Zero or a negative maxAgeMillis disables the check, and a negative age (a
                    // timestamp after now) is also stale. With the default of 86,400,000 ms, a
                    // file 90,000,000 ms old yields STALE and null.
                    if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis)) {

                        setStatus(PlaylistStatus.STALE);
                        return pl;
                    }

                    // This is the only path that returns a playlist.
                    pl = fileTask.getPlaylist(this);
                    setStatus(PlaylistStatus.FRESH);
                }
            }
        } catch (FileNotFoundException e) {

            setStatus(PlaylistStatus.NOT_FOUND);

        } catch (IOException e) {

            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_LOADING);
        }

        return pl;
    }

    /**
     * Reads the service status and returns it.
     * @param ctx Context.
     * @return Returns the status.
     */
    static PlaylistStatus readStatus(final ContextWrapper ctx) {

        // UNKNOWN is returned if no status has been stored yet.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        if (prefs != null) {

            if (prefs.contains(STATUS_PREF)) {

                // valueOf throws IllegalArgumentException when the stored text matches no
                // PlaylistStatus name; setStatus only stores name() values.
                status = PlaylistStatus.valueOf(prefs.getString(STATUS_PREF, PlaylistStatus.UNKNOWN.name()));
            }
        }

        return status;
    }

    /**
     * Sets the in-memory playlist.
     * @param pl Playlist to set internally.
     */
    static void setPlaylist(Playlist pl) {

        // Seeds the cache read by EXPAND and SAVE, as a plain static write without locking.
        playlist = pl;
    }

    /**
     * Tries to save playlist to file.
     * @param filename Filename to save.
     */
    private void savePlaylist(final Playlist pl, final String filename) {

        // A null playlist or a null or empty filename fails immediately with ERROR_SAVING and an
        // error broadcast.
        if (pl == null || filename == null || "".equals(filename)) {

            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        // SAVING also acts as a marker: the check after the try still finds it only if save did
        // not complete.
        setStatus(PlaylistStatus.SAVING);

        fileTask = new PlaylistStore(pl);

        if (fileTask != null) {

            try {
                
                fileTask.save(this, filename);
                // PLAYLIST_SAVED is sent, with the filename, only after status is SAVED.
                setStatus(PlaylistStatus.SAVED);

                Intent intent = new Intent();
                intent.setAction(PLAYLIST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(FILENAME, filename);
                sendBroadcast(intent);

            } catch (IOException e) {

                // An IOException leaves the status at SAVING, so the check below reports it.
                e.printStackTrace();
            }
        }

        // For example, when save throws, SAVING remains and turns into ERROR_SAVING with an ERROR
        // broadcast naming the file; after success the status is SAVED and this is skipped.
        if (status == PlaylistStatus.SAVING) {

            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * Sets the status of the service to the value specified.
     * @param status Status to set.
     */
    private void setStatus(PlaylistStatus status) {

        // Updating the field first means a broadcastError call right after this method reports the
        // new value.
        this.status = status;

        SharedPreferences prefs = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);

        if (prefs != null) {

            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {

                editor.putString(STATUS_PREF, status.name());
                // commit writes synchronously, so readStatus from another component sees the new
                // status once this returns; the boolean result is ignored.
                editor.commit();
            }
        }
    }

    /**
     * Broadcasts an error event to anyone who is listening.
     * @param filename Filename.
     * @param playlistId Id of playlist that caused error.
     */
    private void broadcastError(final String filename, final String playlistId) {

        Intent intent = new Intent();
        intent.setAction(ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // STATUS holds the value setStatus last stored, so callers must set the status before
        // calling this.
        intent.putExtra(STATUS, status.name());

        // A null filename or playlist id is omitted from the broadcast.
        if (filename != null) {
            intent.putExtra(FILENAME, filename);
        }

        if (playlistId != null) {
            intent.putExtra(PLAYLIST_ID, playlistId);
        }

        sendBroadcast(intent);
    }

    /**
     * Returns true if the service is expanding, else false.
     * @param ctx Context object.
     * @return Returns true if the service is expanding, else false.
     */
    static boolean isExpanding(final ContextWrapper ctx) {

        // These helpers read the persisted status, not the field, so any ContextWrapper can use
        // them without a service instance.
        return readStatus(ctx) == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns true if the service is loading or expanding, else false.
     * @param ctx Context object.
     * @return Returns true if the service is loading or expanding, else false.
     */
    static boolean isLoadingOrExpanding(final ContextWrapper ctx) {

        final PlaylistStatus status = readStatus(ctx);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns true if the service is saving or expanding, else false.
     * @param ctx Context object.
     * @return Returns true if the service is saving or expanding, else false.
     */
    static boolean isSavingOrExpanding(final ContextWrapper ctx) {

        final PlaylistStatus status = readStatus(ctx);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // The store task is left alone while status is SAVING; otherwise a running or pending task
        // is cancelled by setting its state directly.
        if (status != PlaylistStatus.SAVING
                && fileTask != null
                && (fileTask.isRunning() || fileTask.isPending())) {

            fileTask.state = TaskState.CANCELLED;
        }

        // The expander is cancelled whether it is running or still pending.
        if (expander != null && (expander.isRunning() || expander.isPending())) {

            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent is ignored.
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        if (LOAD.equals(action)) {

            // Persisting LOADING first keeps isLoadingOrExpanding true for the whole load.
            setStatus(PlaylistStatus.LOADING);

            final String filename = intent.getStringExtra(FILENAME);
            // The default treats files older than 24*60*60*1000 = 86,400,000 ms (one day) as
            // stale; the int product fits without overflow.
            final long maxMillis = intent.getLongExtra(MAX_AGE_MILLISECS, (24 * 60 * 60 * 1000));

            if (filename != null && !"".equals(filename)) {

                Playlist pl = loadPlaylist(filename, maxMillis);

                // Any of the three cancel signals overrides the load result, even if a playlist
                // was read.
                if (cancelled
                        || (fileTask != null && fileTask.isCancelled())
                        || (expander != null && expander.isCancelled())) {

                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                }
                else {

                    if (pl != null) {

                        if (pl != null) {

                            Intent i = new Intent();
                            i.setAction(PLAYLIST_LOADED);
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            // The cache is replaced before sending, so receivers that call
                            // getPlaylist get the new playlist.
                            playlist = pl;
                            i.putExtra(FILENAME, filename);
                            sendBroadcast(i);
                        }
                    }
                    else {

                        Intent i = new Intent();
                        i.setAction(PLAYLIST_NOT_LOADED);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        // STATUS explains the failure: STALE, NOT_FOUND, ERROR_LOADING, or LOADING
                        // if the store failed without throwing.
                        i.putExtra(STATUS, status.name());
                        i.putExtra(FILENAME, filename);
                        sendBroadcast(i);
                    }
                }
            }
            else {

                // A null or empty filename is rejected before reaching the store.
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
            }

        }
        else if (EXPAND.equals(action)) {

            // Expansion reads the cached playlist; if none is cached, err is set and the outcome
            // is ERROR_EXPANDING with no playlist id.
            setStatus(PlaylistStatus.EXPANDING);

            boolean err = false;
            Playlist pl = playlist;
            String playlistId = null;

            Resources res = null;
            int filesResId = 0;
            int titlesResId = 0;
            int descResId = 0;
            int trackTypeResid = 0;
            boolean saveAfterExpanding = false;
            String filename = "";

            if (pl != null) {

                playlistId = pl.getId();
                // Absent resource ids default to 0, which getStringArray cannot resolve and
                // answers with Resources.NotFoundException, so all four ids are required.
                filesResId = intent.getIntExtra(FILES_RES_ID, 0);
                titlesResId = intent.getIntExtra(TITLES_RES_ID, 0);
                descResId = intent.getIntExtra(DESCRIPTIONS_RES_ID, 0);
                trackTypeResid = intent.getIntExtra(TRACK_TYPES_RES_ID, 0);
                filename = intent.getStringExtra(FILENAME);

                // A null filename passes here, so SAVE_AFTER_EXPANDING still applies and the save
                // later fails with ERROR_SAVING; only an empty string disables saving.
                if (!"".equals(filename)) {

                    saveAfterExpanding = intent.getBooleanExtra(SAVE_AFTER_EXPANDING, false);
                }
            }
            else {

                err = true;
            }

            Playlist expandedPl = null;

            // A CANCEL that arrived earlier stops expansion before any resources are read.
            if (!err && cancelled) {

                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, pl.getId());
            }
            else if (!err) {

                res = getResources();

                if (res != null) {

                    // The expander is stored in the field so onStartCommand and onDestroy can
                    // cancel it mid-build.
                    expander = new PlaylistExpander(pl.getId(), pl.getName());

                    if (expander != null) {

                        String[] files = res.getStringArray(filesResId);
                        String[] titles = res.getStringArray(titlesResId);
                        String[] desc = res.getStringArray(descResId);
                        String[] trackTypes = res.getStringArray(trackTypeResid);

                        // The builder receives the cached playlist's id, name, source, play order,
                        // repeat mode and owner class, plus tracks from the four resource arrays.
                        expandedPl = expander
                            .setSource(pl.getSource())
                            .setPlayOrder(pl.getPlayOrder())
                            .setRepeatMode(pl.getRepeatMode())
                            .setOwnerClassName(pl.getOwnerClassName())
                            .addTracks(files, titles, desc, trackTypes)
                            .build();
                    }
                }
            }

            if (status == PlaylistStatus.CANCELLED_EXPANDING) {

                // Already reported when the cancel arrived before expansion began.
            }
            else if (!err && expander != null && expander.isCancelled()) {

                // A cancel that arrived during the build shows up here through the expander's own
                // flag.
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistId);
            }
            else if (err || expandedPl == null) {

                // Handles both an empty cache and a build that returned null.
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, playlistId);
            }
            else {

                setStatus(PlaylistStatus.EXPANDED);

                if (expandedPl != null) {

                    Intent i = new Intent();
                    i.setAction(PLAYLIST_EXPANDED);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    // The expanded playlist replaces the cache before the broadcast, and the save
                    // below writes this same object.
                    playlist = expandedPl;
                    i.putExtra(PLAYLIST_ID, expandedPl.getId());
                    sendBroadcast(i);
                }

                // Saving happens in the same worker call, so status continues from EXPANDED to
                // SAVING and then SAVED or ERROR_SAVING.
                if (saveAfterExpanding) {

                    savePlaylist(expandedPl, filename);
                }
            }
        }
        else if (SAVE.equals(action)) {

            // SAVING is set here and set again inside savePlaylist, unless its input check fails.
            setStatus(PlaylistStatus.SAVING);

            // Saves whatever is cached; with no cached playlist the save ends in ERROR_SAVING.
            Playlist pl = playlist;
            String filename = intent.getStringExtra(FILENAME);

            savePlaylist(pl, filename);
        }
        else if (CANCEL.equals(action)) {

            // Cancellation is handled in onStartCommand.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This runs on the main thread before queueing, so cancellation reaches work already
        // running on the worker thread instead of waiting behind it.
        if (intent != null && CANCEL.equals(intent.getAction())) {

            cancelled = true;

            if (fileTask != null) {

                // The state is set directly, and the load code reads it through isCancelled.
                fileTask.state = TaskState.CANCELLED;
            }

            if (expander != null) {

                expander.cancel();
            }

            // Stopping the service triggers onDestroy, which repeats the cancel checks.
            this.stopSelf();

        }

        // The CANCEL intent is still queued, and onHandleIntent takes no action on it.
        return super.onStartCommand(intent, flags, startId);
    }
}
