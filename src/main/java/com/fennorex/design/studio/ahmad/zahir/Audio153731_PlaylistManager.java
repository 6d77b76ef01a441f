/*
 * Runs playlist jobs one intent at a time on the IntentService worker thread. LOAD reads a
 * playlist from a file and accepts it only if it is recent enough. EXPAND rebuilds the current
 * playlist with tracks taken from string-array resources and can then save it. SAVE writes the
 * current playlist to a file. Each status change is kept in a field and in private
 * SharedPreferences so other components can poll it through the static readers, and each outcome
 * is sent as a broadcast. A CANCEL intent is acted on in onStartCommand on the main thread, and
 * the worker checks the flags it sets after each step.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class Audio153731_PlaylistManager extends IntentService {

    /**
     * Store for the latest load or save, replaced by each job. It is volatile because
     * onStartCommand and onDestroy read it on the main thread to cancel it while the worker uses
     * it.
     */
    private volatile PlaylistStore storage;
    /**
     * Builder for the latest expansion, kept in a field so a CANCEL or onDestroy can stop it while
     * build runs on the worker.
     */
    private volatile PlaylistExpander expander;
    /**
     * Set by a CANCEL intent and never cleared in this class, so later LOAD and EXPAND jobs on the
     * same instance also see it.
     */
    private volatile boolean cancelled;

    /**
     * Static, so it is shared by every instance of the service and by callers of the static
     * accessors. EXPAND reads it, SAVE writes it out, and only a successful LOAD or EXPAND
     * replaces it.
     */
    private static Playlist currentPlaylist;

    /**
     * Last status this instance set. setStatus mirrors it into preferences, and the error and
     * not-loaded broadcasts send its name.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Lets other components supply the playlist that a later EXPAND or SAVE will act on.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    public Audio153731_PlaylistManager() {
        // The name given to IntentService becomes the name of its worker thread.
        super(Audio153731_PlaylistManager.class.getSimpleName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();

            // CANCEL is handled here because onHandleIntent takes queued intents one after
            // another, so it could not reach a job that is already running.
            if ("com.example.playlistapp.Audio153731.PlaylistManager.action.CANCEL".equals(action)) {

                cancelled = true;

                if (storage != null) {
                    // Marks the store cancelled directly. The LOAD branch checks isCancelled once
                    // loadPlaylist returns and then discards the result.
                    storage.state = TaskState.CANCELLED;
                }

                if (expander != null) {
                    expander.cancel();
                }

                // Stopping the service leads to onDestroy, which again cancels anything still
                // pending or running.
                stopSelf();
            }
        }
        // Every intent, CANCEL included, is still passed to the superclass for queueing, which is
        // why onHandleIntent has a CANCEL branch that does nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store that is saving is left to finish so a write is not cut short. Any other pending
        // or running store is cancelled.
        if (status != PlaylistStatus.SAVING) {
            if (storage != null && (storage.isPending() || storage.isRunning())) {
                storage.state = TaskState.CANCELLED;
            }
        }
        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {

            String action = intent.getAction();

            // Even if the load fails it will keep the current playlist
            if ("com.example.playlistapp.Audio153731.PlaylistManager.action.LOAD".equals(action)) {

                // LOADING is persisted before the read so isLoadingOrExpanding reports true for
                // the whole load.
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra("com.example.playlistapp.PlaylistManager.extra.FILENAME");
                // The default maximum age is one day, 86,400,000 ms. A value of zero or less turns
                // off the age check in loadPlaylist.
                long ageToBeConsideredStale = intent.getLongExtra(
                        "com.example.playlistapp.PlaylistManager.extra.MAX_AGE_MILLISECS", TimeUnit.DAYS.toMillis(1)
                );

                if (filename != null && !"".equals(filename)) {

                    // performed inside a new store instance.
                    Playlist playlist = loadPlaylist(filename, ageToBeConsideredStale);

                    // Cancellation is checked after the load whatever its result. A playlist read
                    // just before a cancel is dropped and currentPlaylist stays as it was.
                    if (cancelled
                            || (storage != null && storage.isCancelled())
                            || (expander != null && expander.isCancelled())) {
                        // The status is set before broadcastError because the error broadcast
                        // carries the status name.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {

                        if (playlist != null) {

                            if (playlist != null) {
                                Intent playlistLoadedIntent = new Intent();
                                playlistLoadedIntent.setAction(
                                        "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                playlistLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                currentPlaylist = playlist;

                                playlistLoadedIntent.putExtra(
                                        "com.example.playlistapp.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(playlistLoadedIntent);
                            }

                        } else {
                            // The playlist is null here. The STATUS extra then holds whatever
                            // loadPlaylist left: STALE, NOT_FOUND, ERROR_LOADING, FRESH if the
                            // store gave no playlist, or still LOADING if the store reported
                            // failure without throwing.
                            Intent playlistNotLoadedIntent = new Intent();
                            playlistNotLoadedIntent.setAction(
                                    "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            playlistNotLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            playlistNotLoadedIntent.putExtra(
                                    "com.example.playlistapp.PlaylistManager.extra.STATUS", status.name());
                            playlistNotLoadedIntent.putExtra(
                                    "com.example.playlistapp.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(playlistNotLoadedIntent);
                        }
                    }

                } else {
                    // A null or empty filename is rejected without touching storage.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            }

            // Even if the expansion fails it will keep the current playlist
            else if ("com.example.playlistapp.Audio153731.PlaylistManager.action.EXPAND".equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);

                // Copies the static reference once, so a concurrent setCurrentPlaylist cannot
                // change which playlist is expanded halfway through.
                Playlist playlistToExpand = currentPlaylist;

                if (playlistToExpand != null) {

                    String playlistId = playlistToExpand.getId();

                    // Each of the four resource ids defaults to 0. getStringArray throws
                    // Resources.NotFoundException for an id that does not exist, so callers must
                    // supply all four.
                    int playlistFilesResId = intent.getIntExtra(
                            "com.example.playlistapp.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra(
                            "com.example.playlistapp.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra(
                            "com.example.playlistapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra(
                            "com.example.playlistapp.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    String filename = intent.getStringExtra(
                            "com.example.playlistapp.PlaylistManager.extra.FILENAME");

                    // An empty filename turns saving off. A null filename passes this test,
                    // because "".equals(null) is false, and savePlaylist then reports
                    // ERROR_SAVING.
                    boolean saveAfterExpanding = (!"".equals(filename)
                            && intent.getBooleanExtra(
                            "com.example.playlistapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));

                    Playlist expandedPlaylist = null;

                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistToExpand.getId());
                    } else if (playlistToExpand != null) {

                        Resources resources = getResources();

                        if (resources != null) {

                            // The expander is stored in the field before build so a CANCEL
                            // arriving during the build can reach it.
                            expander = new PlaylistExpander(
                                    playlistToExpand.getId(), playlistToExpand.getName());

                            if (expander != null) {
                                String[] playlistFiles = resources.getStringArray(playlistFilesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);

                                // The new playlist takes its source, play order, repeat mode and
                                // owner class name from the current one, then gets the four
                                // resource arrays through addTracks.
                                expandedPlaylist = expander
                                        .setSource(playlistToExpand.getSource())
                                        .setPlayOrder(playlistToExpand.getPlayOrder())
                                        .setRepeatMode(playlistToExpand.getRepeatMode())
                                        .setOwnerClassName(playlistToExpand.getOwnerClassName())
                                        .addTracks(playlistFiles, titles, descriptions, trackTypes)
                                        .build()
                                        ;
                            }
                        }
                    }

                    // A cancelled expander wins over any built result. expandedPlaylist is dropped
                    // and currentPlaylist is kept.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {

                        if (expandedPlaylist != null) {
                            setStatus(PlaylistStatus.EXPANDED);

                            if (expandedPlaylist != null) {
                                Intent playlistExpandedIntent = new Intent();
                                playlistExpandedIntent.setAction(
                                        "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                                playlistExpandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // currentPlaylist is replaced before sendBroadcast, so receivers
                                // that call getCurrentPlaylist see the expanded playlist.
                                currentPlaylist = expandedPlaylist;
                                playlistExpandedIntent.putExtra(
                                        "com.example.playlistapp.PlaylistManager.extra.PLAYLIST_ID",
                                        expandedPlaylist.getId()
                                );
                                sendBroadcast(playlistExpandedIntent);
                            }

                            // Saving runs after the EXPANDED broadcast, so receivers get
                            // PLAYLIST_EXPANDED first and then PLAYLIST_SAVED or ERROR.
                            if (saveAfterExpanding) {
                                savePlaylist(expandedPlaylist, filename);
                            }
                        } else if (!cancelled) {
                            // Reached when the build gave nothing and no cancel was requested. A
                            // cancel was already reported by an earlier branch.
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistId);
                        }
                    }

                } else {
                    // There is no current playlist to expand, so the error carries neither a
                    // filename nor a playlist id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.example.playlistapp.Audio153731.PlaylistManager.action.SAVE".equals(action)) {

                // savePlaylist sets SAVING again, or switches to ERROR_SAVING if the current
                // playlist or the filename is missing.
                setStatus(PlaylistStatus.SAVING);

                String filename = intent.getStringExtra("com.example.playlistapp.PlaylistManager.extra.FILENAME");

                savePlaylist(currentPlaylist, filename);
            } else if ("com.example.playlistapp.Audio153731.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    /**
     * Reads the persisted status and checks whether an expansion is in progress.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return (readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        // Reads the persisted value, so the answer reflects the last setStatus by any instance and
        // does not depend on the service running. A status left at LOADING stays LOADING until the
        // next write.
        PlaylistStatus state = readStatus(contextWrapper);
        return (state == PlaylistStatus.LOADING || state == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus state = readStatus(contextWrapper);
        return (state == PlaylistStatus.SAVING || state == PlaylistStatus.EXPANDING);
    }

    /**
     * Returns UNKNOWN when nothing has been stored. PlaylistStatus.valueOf throws
     * IllegalArgumentException if the stored text does not name a constant.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus state = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences =
                contextWrapper.getSharedPreferences(
                        "com.example.playlistapp.Audio153731.PlaylistManager",
                        MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
            state = PlaylistStatus.valueOf(sharedPreferences.getString(
                    "STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return state;
    }

    /**
     * Uses a new store for each call and returns a playlist only when the file loads and is fresh.
     * Along the way it sets FRESH, STALE, NOT_FOUND or ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long ageToBeConsideredStale) {
        Playlist playlist = null;
        storage = new PlaylistStore();
        if (storage != null) {
            try {
                // The time is taken before the load, so a slow read does not add to the measured
                // age.
                long now = System.currentTimeMillis();
                storage.load(this, filename);
                if (!storage.isCancelled() && !storage.hasFailed()) {
                    long age = now - storage.timestamp;
                    // && binds tighter than ||. With a maximum of 86,400,000 and a timestamp
                    // 3,600,000 ms before now, age is 3,600,000 and the playlist is FRESH. A
                    // timestamp in the future gives a negative age and STALE. A maximum of zero or
                    // less is always FRESH.
                    if (ageToBeConsideredStale <= 0 || age >= 0 && age <= ageToBeConsideredStale) {
                        playlist = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Rejects a null playlist or a null or empty filename with ERROR_SAVING and an error
     * broadcast. Otherwise it writes through a new store.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {

            setStatus(PlaylistStatus.SAVING);

            // Assigned to the field so onDestroy can see it. While the status is SAVING, onDestroy
            // leaves it running.
            storage = new PlaylistStore(playlist);
            if (storage != null) {
                try {
                    storage.save(this, filename);
                    // SAVED and the PLAYLIST_SAVED broadcast happen only if save returns without
                    // throwing.
                    setStatus(PlaylistStatus.SAVED);

                    Intent playlistSavedIntent = new Intent();
                    playlistSavedIntent.setAction(
                            "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    playlistSavedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    playlistSavedIntent.putExtra(
                            "com.example.playlistapp.PlaylistManager.extra.FILENAME", filename);
                    sendBroadcast(playlistSavedIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(filename, null);
                }
            }
        }
    }

    private void setStatus(PlaylistStatus status) {
        // The field is set first so a broadcast sent right after setStatus carries this status.
        this.status = status;
        SharedPreferences sharedPreferences = getSharedPreferences(
                "com.example.playlistapp.Audio153731.PlaylistManager", MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                // commit writes synchronously on the worker thread, so readStatus sees the new
                // value as soon as setStatus returns.
                editor.commit();
            }
        }
    }

    /**
     * One ERROR action serves every kind of failure. Receivers tell them apart by the STATUS
     * extra, and the filename and playlist id are added only when not null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent playlistNotExpandedIntent = new Intent();
        playlistNotExpandedIntent.setAction("com.example.playlistapp.Audio153731.PlaylistManager.broadcast.ERROR");
        playlistNotExpandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
        playlistNotExpandedIntent.putExtra(
                "com.example.playlistapp.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            playlistNotExpandedIntent.putExtra(
                    "com.example.playlistapp.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            playlistNotExpandedIntent.putExtra(
                    "com.example.playlistapp.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        sendBroadcast(playlistNotExpandedIntent);
    }
}
