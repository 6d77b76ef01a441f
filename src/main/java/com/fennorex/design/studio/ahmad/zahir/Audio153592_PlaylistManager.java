/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread,
 * picked by intent action, and reports each outcome with a broadcast carrying a status name plus a
 * filename or playlist id. A load reads a PlaylistStore from a named file, rejects it when it is
 * older than a maximum age, and publishes the playlist in the static currentPlaylist. An expand
 * rebuilds that playlist with tracks from four string-array resources and can save the result; a
 * save writes currentPlaylist to a file. Each status change goes to an in-memory field and to
 * private SharedPreferences, so the static readStatus helpers let other components poll progress
 * without a service instance. A cancel intent is acted on in onStartCommand as soon as it arrives,
 * flagging the instance and cancelling any store or builder before the cancel's own queued turn.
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
 * IntentService queues the started intents so onHandleIntent never runs two at once, while
 * onStartCommand sees every intent as it is delivered, ahead of the queue.
 */
public class Audio153592_PlaylistManager extends IntentService
{
    // Intent actions
    private static final String ACTION_LOAD = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.CANCEL";

    // Intent broadcast actions
    /*package*/ static final String BROADCAST_ACTION_PLAYLIST_LOADED = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_LOADED";
    /*package*/ static final String BROADCAST_ACTION_PLAYLIST_NOT_LOADED = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    /*package*/ static final String BROADCAST_ACTION_PLAYLIST_EXPANDED = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    /*package*/ static final String BROADCAST_ACTION_PLAYLIST_SAVED= "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_SAVED";
    /*package*/ static final String BROADCAST_ACTION_ERROR = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.ERROR";

    // Intent extras
    /*package*/ static final String INTENT_EXTRA_STATUS = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS";
    /*package*/ static final String INTENT_EXTRA_PLAYLIST_ID = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.PLAYLIST_ID";
    /*package*/ static final String INTENT_EXTRA_FILES_RES_ID = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID";
    /*package*/ static final String INTENT_EXTRA_TITLES_RES_ID = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID";
    /*package*/ static final String INTENT_EXTRA_DESCRIPTIONS_RES_ID = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    /*package*/ static final String INTENT_EXTRA_TRACK_TYPES_RES_ID = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /*package*/ static final String INTENT_EXTRA_SAVE_AFTER_EXPANDING = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    /*package*/ static final String INTENT_EXTRA_MAX_AGE_MILLISECS = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /*package*/ static final String INTENT_EXTRA_FILENAME = "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME";

    // SharedPreferences name
    private static final String PREFS_NAME = "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager";

    // SharedPreferences keys
    private static final String PREFS_KEY_STATUS = "STATUS";

    // The currently loaded playlist.
    private static Playlist currentPlaylist;

    // Data members that handle cancellation, and status keeping while in the background.
    private volatile boolean cancelled;
    /**
     * Holds the value last passed to setStatus; broadcastError and the NOT_LOADED path copy it
     * into the STATUS extra, and onDestroy reads it to spare a save in progress.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    // Helpers for loading/saving and building playlists.
    private volatile PlaylistStore storage;
    /**
     * storage and builder hold the task of the current or latest request; the worker replaces them
     * while onStartCommand and onDestroy read them on the main thread, hence volatile.
     */
    private volatile PlaylistExpander builder;

    public Audio153592_PlaylistManager()
    {
        // The name given to super labels the IntentService worker thread.
        super("Audio153592_PlaylistManager");
    }

    // Package-level accessors.
    static Playlist getCurrentPlaylist() { return currentPlaylist; }
    static void setCurrentPlaylist(Playlist p) { currentPlaylist = p; }
    /**
     * Reads this class's own preferences file, so the answer reflects the last setStatus call even
     * after the service has stopped; with no stored key it returns UNKNOWN. valueOf throws
     * IllegalArgumentException if the stored text is not a PlaylistStatus constant name.
     */
    static PlaylistStatus readStatus(ContextWrapper wrapper) {
        PlaylistStatus s = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = wrapper.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if((prefs != null) && prefs.contains(PREFS_KEY_STATUS))
            s = PlaylistStatus.valueOf(prefs.getString(PREFS_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        return s;
    }
    static boolean isExpanding(ContextWrapper wrapper) {
        return (readStatus(wrapper) == PlaylistStatus.EXPANDING);
    }
    /**
     * Each of these helpers does its own preferences read, so two separate calls can see different
     * statuses if the worker writes in between.
     */
    static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = readStatus(wrapper);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }
    static boolean isSavingOrExpanding(ContextWrapper wrapper) {
        PlaylistStatus status = readStatus(wrapper);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Helper function to load the specified playlist filename from storage and set the status
     * accordingly. It checks if a storage file with the name specified and returns it if it's of
     * the max allowed age. If the age is more than the value specified in maxAge, it returns null
     * and sets the PlaylistStatus to STALE.
     */
    private Playlist loadPlaylistFromStorage(String filename, long maxAge) {
        Playlist p = null;
        // A new store is created for each load and kept in the field so that a cancel arriving
        // during the load can mark it CANCELLED.
        storage = new PlaylistStore();
        if(storage != null) {
            try {
                // The clock is read before load, so the time spent reading the file does not count
                // toward the playlist's age.
                long now = System.currentTimeMillis();
                storage.load(this, filename);
                // If the store ends cancelled or failed without throwing, no status is set here,
                // so it stays LOADING and null is returned; the caller then reports a cancellation
                // or a NOT_LOADED broadcast whose status is LOADING.
                if(!storage.isCancelled() && !storage.hasFailed()) {
                    long age = now - storage.timestamp;
                    // A maxAge of zero or less turns the age check off, and a negative age (stored
                    // timestamp later than now) counts as stale. Example: with maxAge 86,400,000
                    // and a timestamp 90,000,000 ms old, age exceeds maxAge, so status becomes
                    // STALE and null is returned.
                    if(maxAge > 0 && (age < 0 || age > maxAge))
                        setStatus(PlaylistStatus.STALE);
                    else {
                        // Only a file that passes the age check is turned into a Playlist and
                        // marked FRESH.
                        p = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            }
            catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so its catch must come first
                // for a missing file to map to NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return p;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

    }

    @Override
    public void onDestroy()
    {
        // A store is left alone while the status is SAVING, so a write in progress is not marked
        // cancelled when the service stops; any other pending or running store is flagged by
        // setting its state field directly.
        if((status != PlaylistStatus.SAVING) && (storage != null) &&
                (storage.isPending() || storage.isRunning())) {
            storage.state = TaskState.CANCELLED;
        }
        if((builder != null) && (builder.isRunning() || builder.isPending())) {
            builder.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null intent is dropped with no status change and no broadcast.
        if(intent == null) return;
        final String action = intent.getAction();

        if(ACTION_LOAD.equals(action)) {
            // LOADING is persisted before any checks, so pollers see the request has started even
            // if it fails at once.
            setStatus(PlaylistStatus.LOADING);

            // Get filename and max age allowed for the playlist specified.
            String filename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
            // Without the extra, playlists older than one day count as stale; a value of zero or
            // less accepts any age.
            long maxAge = intent.getLongExtra(INTENT_EXTRA_MAX_AGE_MILLISECS, DateUtils.DAY_IN_MILLIS);
            // A null or empty filename fails at once as ERROR_LOADING; the error broadcast leaves
            // out the filename extra when it is null.
            if(filename == null || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
            }
            else {
                // Load the playlist from storage, then check for cancellation.
                Playlist p = loadPlaylistFromStorage(filename, maxAge);
                // Cancellation takes priority over any result: the flag from onStartCommand, a
                // cancelled store, or a cancelled builder left from an earlier expand in this
                // instance all give CANCELLED_LOADING even when p was loaded.
                if(cancelled || (storage != null && storage.isCancelled()) || (builder != null && builder.isCancelled())) {
                    // Loading cancelled.
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                }
                else if(p == null) {
                    Intent loadErrorIntent = new Intent();
                    loadErrorIntent.setAction(BROADCAST_ACTION_PLAYLIST_NOT_LOADED);
                    loadErrorIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status tells receivers why nothing loaded: STALE, NOT_FOUND,
                    // ERROR_LOADING, or LOADING when the store failed without throwing.
                    loadErrorIntent.putExtra(INTENT_EXTRA_STATUS, status.name());
                    loadErrorIntent.putExtra(INTENT_EXTRA_FILENAME, filename);
                    sendBroadcast(loadErrorIntent);
                }
                else {
                    if(p != null) {
                        Intent completeIntent = new Intent();
                        completeIntent.setAction(BROADCAST_ACTION_PLAYLIST_LOADED);
                        completeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // currentPlaylist is set before the broadcast so a receiver calling
                        // getCurrentPlaylist gets the new playlist; the status stays FRESH from
                        // the load.
                        currentPlaylist = p;
                        completeIntent.putExtra(INTENT_EXTRA_FILENAME, filename);
                        sendBroadcast(completeIntent);
                    }
                }
            }
        }

        else if(ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);

            // Check if there's a playlist currently loaded.
            Playlist loaded = currentPlaylist;
            // Expansion needs a loaded playlist; without one it reports ERROR_EXPANDING with
            // neither a filename nor an id.
            if(loaded != null) {
                // Get the various keys needed to build the playlist.
                String base = loaded.getId();
                // The source id is held in base so error broadcasts after the build still name it.
                // Each resource id defaults to 0, which is never a valid resource id, so
                // getStringArray throws Resources.NotFoundException unless all four are supplied.
                int filesResId = intent.getIntExtra(INTENT_EXTRA_FILES_RES_ID, 0);
                int titlesResId = intent.getIntExtra(INTENT_EXTRA_TITLES_RES_ID, 0);
                int descsResId = intent.getIntExtra(INTENT_EXTRA_DESCRIPTIONS_RES_ID, 0);
                int trackTypesResId = intent.getIntExtra(INTENT_EXTRA_TRACK_TYPES_RES_ID, 0);

                String filename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
                boolean saveAfterBuilding = intent.getBooleanExtra(INTENT_EXTRA_SAVE_AFTER_EXPANDING, false);
                // An empty filename silently drops the save, but a null one does not; savePlaylist
                // then reports ERROR_SAVING for it.
                if("".equals(filename)) saveAfterBuilding = false;

                // Build the playlist for this keyed intent if not cancelled.
                Playlist p = null;
                // A cancel that came before this intent's turn is reported here, and the later
                // else-if on cancelled keeps it from being reported twice.
                if(cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, loaded.getId());
                }
                else if(loaded != null) {
                    Resources res = getResources();
                    if(res != null) {
                        // The builder is stored in the field before it runs so onStartCommand or
                        // onDestroy can cancel it during the build.
                        builder = new PlaylistExpander(loaded.getId(), loaded.getName());
                        if(builder != null) {

                            // Get the file, title, description, and track type arrays for the
                            // playlist being built.
                            String[] files = res.getStringArray(filesResId);
                            String[] titles = res.getStringArray(titlesResId);
                            String[] descs = res.getStringArray(descsResId);
                            String[] trackTypeNames = res.getStringArray(trackTypesResId);

                            // The new playlist keeps the id, name, source, order, repeat mode and
                            // owner of the loaded one. Only its tracks come from the resource arrays.
                            p = builder
                                    .setSource(loaded.getSource())
                                    .setPlayOrder(loaded.getPlayOrder())
                                    .setRepeatMode(loaded.getRepeatMode())
                                    .setOwnerClassName(loaded.getOwnerClassName())
                                    .addTracks(files, titles, descs, trackTypeNames).build();
                        }
                    }
                }

                // Report the result of the build.
                if((builder != null) && builder.isCancelled()) {
                    // The build was cancelled while running.
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    // Any cancelled builder in the field is reported here with the source id, even
                    // when a cancel was already reported above.
                    broadcastError(null, base);
                }

                else if(cancelled) {
                    // Reported when the cancel arrived, before expanding began.
                }
                else if(p == null) {
                    // A null result without cancellation means the build itself failed.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, base);
                }

                else {
                    // The status then runs EXPANDED and, if a save follows, SAVING and finally
                    // SAVED or ERROR_SAVING.
                    setStatus(PlaylistStatus.EXPANDED);
                    if(p != null) {
                        Intent completeIntent = new Intent();
                        completeIntent.setAction(BROADCAST_ACTION_PLAYLIST_EXPANDED);
                        completeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The expanded playlist replaces the loaded one before the broadcast, so a
                        // later save request writes the expanded version.
                        currentPlaylist = p;
                        completeIntent.putExtra(INTENT_EXTRA_PLAYLIST_ID, p.getId());
                        sendBroadcast(completeIntent);
                    }

                    // Save the playlist if asked to.
                    if(saveAfterBuilding)
                        savePlaylist(p, filename);
                }
            }
            else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
            }
        }

        else if(ACTION_SAVE.equals(action)) {
            // SAVING is written before any check; savePlaylist then ends in SAVED, or in
            // ERROR_SAVING when no playlist is loaded, the filename is missing or the write
            // throws.
            setStatus(PlaylistStatus.SAVING);
            Playlist p = currentPlaylist;
            String filename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
            savePlaylist(p, filename);
        }

        else if(ACTION_CANCEL.equals(action)) {
            // Cancellation is handled in onStartCommand.
        }
    }

    /**
     * Runs on the main thread as each intent arrives, before IntentService queues it, so a cancel
     * takes effect while the worker is still busy with an earlier request.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            final String action = intent.getAction();
            if(ACTION_CANCEL.equals(action)) {
                // The flag belongs to this instance only; a service instance created later starts
                // uncancelled.
                cancelled = true;
                if(storage != null)
                    storage.state = TaskState.CANCELLED;
                if(builder != null)
                    builder.cancel();
                // Stopping the service leads to onDestroy, which cancels any store or builder
                // still running.
                stopSelf();
            }
        }
        // Every intent, the cancel included, is handed to IntentService here for queuing.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Helper function to save the playlist 'p' with the given filename. It sets the playlist
     * status in the SharedPreferences, and broadcasts the saved filename or an error.
     * @param p The playlist object to be saved.
     * @param filename The string object filename to save the playlist as.
     */
    private void savePlaylist(Playlist p, String filename) {
        // A null playlist, a null filename or an empty filename skips to the ERROR_SAVING report
        // below, which carries the filename only when it is non-null.
        if(p != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // Storing the task in the field lets onDestroy see it, though its SAVING check leaves
            // it running.
            storage = new PlaylistStore(p);
            if(storage == null)
                return;
            try {
                // SAVED and the success broadcast follow only when save returns without an
                // IOException; the return then skips the error report.
                storage.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent saveSuccessIntent = new Intent();
                saveSuccessIntent.setAction(BROADCAST_ACTION_PLAYLIST_SAVED);
                saveSuccessIntent.addCategory(Intent.CATEGORY_DEFAULT);
                saveSuccessIntent.putExtra(INTENT_EXTRA_FILENAME, filename);
                sendBroadcast(saveSuccessIntent);
                return;
            } catch (IOException e) {
                // An IOException falls through to the shared error report below.
                e.printStackTrace();
            }
        }

        // Report any errors either from setting up the playlist or saving it.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    private void setStatus(PlaylistStatus s) {
        // The field is set first, so broadcastError reports the new status even when the
        // preferences cannot be written.
        status = s;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if(editor != null) {
                editor.putString(PREFS_KEY_STATUS, s.name());
                // commit writes synchronously on the calling thread, so readStatus in another
                // component of the same process sees the new value once this returns.
                editor.commit();
            }
        }
    }

    private void broadcastError(String filename, String playlistId) {
        Intent builderErrorIntent = new Intent();
        builderErrorIntent.setAction(BROADCAST_ACTION_ERROR);
        builderErrorIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Each error broadcast carries the current status name, which is how receivers tell the
        // failing step apart.
        builderErrorIntent.putExtra(INTENT_EXTRA_STATUS, status.name());

        // Add any optional arguments to the intent bundle
        if(filename != null) builderErrorIntent.putExtra(INTENT_EXTRA_FILENAME, filename);
        if(playlistId != null) builderErrorIntent.putExtra(INTENT_EXTRA_PLAYLIST_ID, playlistId);

        sendBroadcast(builderErrorIntent);
    }
}
