/*
 * Runs playlist work on the IntentService worker thread, one intent at a time. A LOAD intent reads
 * a saved Playlist and rejects it when it is older than a maximum age. An EXPAND intent builds a
 * new Playlist from the current one plus four string-array resources, and can save the result
 * afterwards. A SAVE intent writes the current Playlist to a path. Each step records a
 * PlaylistStatus through setStatus, both in a field and in a private SharedPreferences file, so
 * the static helpers can read it from any context, and each result is broadcast with the path, the
 * playlist id or the status name. A CANCEL intent is handled in onStartCommand on the main thread,
 * where it sets a flag and cancels the store or expander in use.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static com.fennorex.design.studio.ahmad.zahir.PlaylistStatus.*;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService that loads, expands and saves the current Playlist on a worker thread.
 * Its status is written to SharedPreferences and the outcome of each action is broadcast.
 */
public class Audio155658_PlaylistManager extends IntentService
{

    /**
     * Replaced by each load and save, so onStartCommand and onDestroy, which run on the main
     * thread, can reach the store in use; volatile makes the worker's latest assignment visible to
     * them.
     */
    private volatile    PlaylistStore store;
    /**
     * Assigned only during EXPAND and kept after the build, so a later CANCEL or onDestroy can
     * still reach it and the cancel check after building can read it.
     */
    private volatile    PlaylistExpander expander;
    /**
     * In-memory copy of the last value passed to setStatus; broadcastError and the not-loaded
     * broadcast send it, and onDestroy checks it for SAVING.
     */
    private volatile    PlaylistStatus  status    = PlaylistStatus.UNKNOWN;
    /**
     * Set on the main thread by a CANCEL intent and read by the worker; nothing here resets it, so
     * once set it affects every later LOAD and EXPAND handled by this instance.
     */
    private volatile    boolean         cancelled;
    /**
     * Static, so every instance of this service in the process shares it, and it stays set after
     * the service is destroyed; EXPAND and SAVE both take it as their input.
     */
    private static      Playlist        currentPlaylist;

    /**
     * IntentService uses this name for its worker thread.
     */
    public  Audio155658_PlaylistManager(){ super("Audio155658_PlaylistManager"); }

    /*
     *  Returns the current Playlist object, as last loaded, expanded or set.
     */
    static Playlist getCurrentPlaylist()
    {
        // Null until a successful load or expansion, or a call to setCurrentPlaylist, has stored a
        // playlist.
        return currentPlaylist;
    }

    /**
     *  Loads a Playlist object from file storage.
     *  A file older than maxAgeMillis is treated as stale and not loaded.
     */
    private Playlist loadPlaylist
    (
            String  filename,
            long    maxAgeMillis
    )
    {
        // Stays null unless the file loads without cancel or failure and passes the age check; the
        // caller treats null as not loaded and reads the status to learn why.
        Playlist playlist = null;

        store = new PlaylistStore();
        if (store != null)
        {
            try
            {
                // Taken before the load, so the time spent reading the file does not add to the
                // measured age.
                long now = System.currentTimeMillis();

                // A missing file raises FileNotFoundException, caught below as NOT_FOUND; any
                // other IOException becomes ERROR_LOADING.
                store.load(this, filename);

                // On a cancelled or failed store no status is set here, so it stays LOADING as set
                // by onHandleIntent, and null is returned.
                if  (!store.isCancelled() && !store.hasFailed())
                {
                    // A maxAgeMillis of 0 or less means no age limit.
                    long age = (now - store.timestamp);

                    // Example: with maxAgeMillis 86400000 and a file stamped 90000000 ms ago, age
                    // exceeds the limit, so the status becomes STALE and no playlist is returned;
                    // a negative age, meaning a stamp later than now, is also stale.
                    if  (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis))
                        setStatus    (STALE        );
                    else
                    {
                        playlist = store.getPlaylist(this);
                        setStatus(FRESH);
                    }
                }
            }
            catch(FileNotFoundException e) { setStatus(NOT_FOUND    ); }
            catch(IOException           e) { e.printStackTrace();
                                             setStatus(ERROR_LOADING); }
        }
        return playlist;
    }

    /*
     *  Reads our latest status from PlaylistManager's shared preferences
     */
    static PlaylistStatus readStatus(ContextWrapper context)
    {
        PlaylistStatus   status   = UNKNOWN;
        String           name     = UNKNOWN.name();
        // Uses the same preferences file name that setStatus writes, so a component holding only a
        // context sees the worker's last status without a reference to the service instance.
        SharedPreferences pmPrefs = context.getSharedPreferences("com.example.musicapp.Audio155658.PlaylistManager", MODE_PRIVATE);

        if  (pmPrefs != null && pmPrefs.contains("STATUS"))
             status = PlaylistStatus.valueOf(pmPrefs.getString("STATUS", name));
        return status;
    }

    /*
     *  Sets the Playlist object that this service works on.
     */
    static void setCurrentPlaylist(Playlist playlist)
    {
        // Lets other code supply the playlist that a later EXPAND or SAVE intent will work on.
        currentPlaylist = playlist;
    }

    /*
     *  Writes a Playlist object to file storage and broadcast a status message regarding how it went.
     */
    private void savePlaylist
    (
            Playlist playlist,
            String   filepath
    )
    {
        // A null playlist, or a null or empty path, is rejected before any store is created.
        boolean error = (playlist == null || filepath == null || "".equals(filepath));
        if  (error)
        {
            setStatus        ( ERROR_SAVING  );
            // Must follow setStatus, because broadcastError sends the current status field.
            broadcastError   (  filepath, null);
        }
        else
        {
            // Marked before writing, so isSavingOrExpanding reports the save and onDestroy leaves
            // the store alone while it runs.
            setStatus        ( SAVING        );
            // Held in the field so a CANCEL can reach this store.
            store = new PlaylistStore(playlist);
            if  (store != null)
            {
                try
                {
                    store.save (this, filepath);
                    // SAVED is stored before the broadcast, so a receiver that calls readStatus
                    // sees the final state.
                    setStatus  ( SAVED   );
                    Intent intent = new Intent();
                    intent.setAction  ( "com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_SAVED");
                    intent.addCategory( Intent.CATEGORY_DEFAULT);
                    intent.putExtra   ( "com.example.musicapp.PlaylistManager.extra.FILENAME", filepath);
                    sendBroadcast ( intent);
                }
                catch  ( IOException e)
                {
                    e.printStackTrace();
                    setStatus        ( ERROR_SAVING  );
                    broadcastError   ( filepath, null);
                }
            }
        }
    }

    /*
     *  Stores the status in memory and in SharedPreferences.
     */
    private void setStatus(PlaylistStatus status)
    {
        // The field is set first, so a broadcastError right after this call on the same thread
        // sends the new status.
        this.status = status;
        SharedPreferences pmPrefs = getSharedPreferences("com.example.musicapp.Audio155658.PlaylistManager", MODE_PRIVATE);
        if  (pmPrefs != null)
        {
            SharedPreferences.Editor editor = pmPrefs.edit();
            if  (editor  != null)
            {
                editor.putString ("STATUS" ,  status.name( ));
                // commit writes synchronously, so the value is stored before the worker moves on
                // to its next step.
                editor.commit();
            }
        }
    }

    /**
     * Sends an error broadcast with the current status and, when given,
     * the file path and the playlist id.
     */
    private void broadcastError
    (
            String  filepath,
            String  id
    )
    {
        // Every failure uses this one action; receivers tell load, expand and save errors apart by
        // the STATUS extra.
        Intent intent = new Intent();
        intent.setAction  ("com.example.musicapp.Audio155658.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra("com.example.musicapp.PlaylistManager.extra.STATUS", status.name());
        // Extras are added only when given: load and save errors pass the path, while expand
        // errors pass the id or nothing.
        if  (filepath != null)
        intent.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filepath);
        if  (id       != null)
        intent.putExtra("com.example.musicapp.PlaylistManager.extra.PLAYLIST_ID", id);

        sendBroadcast( intent);
    }

    /*
     *  Allows us to read other thread's status from PlaylistManager's shared preferences
     */
    static boolean isExpanding(ContextWrapper context)
    {
        PlaylistStatus status = readStatus(context);
        // Reads the stored status rather than the field, so it works from any context without the
        // running instance.
        return(status == EXPANDING);
    }

    /*
     *  Allows us to read other thread's status from PlaylistManager's shared preferences
     */
    static boolean isLoadingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = readStatus(context);
        return(status == LOADING   ||
               status == EXPANDING);
    }

    /*
     *  Allows us to read other thread's status from PlaylistManager's shared preferences
     */
    static boolean isSavingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = readStatus(context);
        return(status == SAVING    ||
               status == EXPANDING);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        // A save in progress is left to finish; a pending or running load is cancelled by setting
        // the store's state directly.
        if (status   !=  SAVING )
        {
            if (store != null && (store.isPending() || store.isRunning()))
                store.state = TaskState.CANCELLED;
        }
        // The expander is cancelled whatever the current status.
        if (expander != null && (expander.isRunning() || expander.isPending()))
            expander.cancel();

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if  (intent != null)
        {
            final String action = intent.getAction();
            if           ("com.example.musicapp.Audio155658.PlaylistManager.action.LOAD"  .equals(action))
            {
                // Set before the path check, so even a request that then fails first shows
                // LOADING.
                setStatus(LOADING);
                String filepath = intent.getStringExtra("com.example.musicapp.PlaylistManager.extra.FILENAME"        );
                // When the intent has no max-age extra, 86400000 ms (24 hours) is used; a value of
                // 0 or less turns the age check off in loadPlaylist.
                long maxAge = intent.getLongExtra("com.example.musicapp.PlaylistManager.extra.MAX_AGE_MILLISECS",
                                    86400000L);
                Playlist playlist = null;

                if (filepath == null || "".equals(filepath))
                {
                    setStatus      (ERROR_LOADING);
                    broadcastError (filepath, null);
                }
                else
                {
                    playlist = loadPlaylist(filepath, maxAge);

                    // Checked after the load because a CANCEL can arrive on the main thread while
                    // loadPlaylist runs; the flag, a cancelled store or a cancelled expander all
                    // lead to CANCELLED_LOADING.
                    if (cancelled || store != null && store.isCancelled()
                                ||       expander != null && expander.isCancelled())
                    {
                        setStatus      (CANCELLED_LOADING);
                        broadcastError (filepath, null   );
                    }
                    else
                    if (playlist == null)
                    {
                        // Without a cancel, a null playlist leaves the status as STALE, NOT_FOUND
                        // or ERROR_LOADING, or as LOADING if the store failed; the STATUS extra
                        // carries whichever it is.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra("com.example.musicapp.PlaylistManager.extra.STATUS"  , status.name());
                        broadcastIntent.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filepath);
                        sendBroadcast(broadcastIntent);
                    }
                    else
                    {
                        if  (playlist != null)
                        {
                             Intent broadcastIntent = new Intent();
                             broadcastIntent.setAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_LOADED");
                             broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                             // Stored before sending, so a receiver that calls getCurrentPlaylist
                             // gets the newly loaded playlist.
                             currentPlaylist = playlist;
                             broadcastIntent.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME", filepath);
                             sendBroadcast(broadcastIntent);
                        }
                    }
                }
            }
            else
            if  ("com.example.musicapp.Audio155658.PlaylistManager.action.EXPAND".equals(action))
            {
                // Stored first, so isExpanding and isLoadingOrExpanding report true while the
                // build runs.
                setStatus (EXPANDING);
                Playlist    current  = currentPlaylist;
                Playlist    playlist = null;
                String      id       = null;

                // Expansion needs a current playlist as its base; without one it fails and no id
                // is sent.
                if  (current == null)
                {
                    setStatus       (ERROR_EXPANDING);
                    broadcastError  (null, null     );
                }
                else
                {
                     id = current.getId();
                     // Missing resource IDs default to 0, which is not a valid ID for
                     // getStringArray, so callers must send all four.
                     int  filesResId =
                             intent.getIntExtra( "com.example.musicapp.PlaylistManager.extra.FILES_RES_ID"        ,0);
                     int  titlesResId =
                             intent.getIntExtra( "com.example.musicapp.PlaylistManager.extra.TITLES_RES_ID"       ,0);
                     int  descrResId =
                             intent.getIntExtra( "com.example.musicapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID" ,0);
                     int  trackTypeResId =
                             intent.getIntExtra( "com.example.musicapp.PlaylistManager.extra.TRACK_TYPES_RES_ID"  , 0);
                     String filepath =
                             intent.getStringExtra("com.example.musicapp.PlaylistManager.extra.FILENAME");

                    // A null path passes this test when the flag is true; savePlaylist then
                    // rejects it with ERROR_SAVING.
                    boolean saveAfterExpanding = (!"".equals(filepath) &&
                            intent.getBooleanExtra("com.example.musicapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false));

                    // A CANCEL already received skips the build; playlist stays null, and the
                    // !cancelled test below keeps a second error from being sent.
                    if (cancelled)
                    {
                        setStatus (CANCELLED_EXPANDING);
                        broadcastError (null, current.getId());
                    }
                    else if (current != null)
                    {
                        Resources resources = this.getResources();
                        if(resources != null)
                        {
                            // The new playlist keeps the current id and name; the calls below copy
                            // source, play order, repeat mode and owner class name, then add
                            // tracks from the four arrays, which are passed in the same order as
                            // their resource IDs.
                            expander = new PlaylistExpander(
                                current.getId  (),
                                current.getName());
                            if(expander != null)
                            {
                                // Expand the current Playlist with the string arrays named in the intent
                                String[]    files  =   resources.getStringArray( filesResId);
                                String[]    titles =   resources.getStringArray(titlesResId);
                                String[]    descrs =   resources.getStringArray(descrResId );
                                String[]    trckTy =   resources.getStringArray( trackTypeResId);
                                playlist = expander
                                           .setSource              (current.getSource  ( ))
                                           .setPlayOrder           (current.getPlayOrder   ( ))
                                           .setRepeatMode          (current.getRepeatMode  ( ))
                                           .setOwnerClassName      (current.getOwnerClassName ( ))
                                           .addTracks              (files, titles, descrs, trckTy)
                                           .build();
                            }
                        }
                    }
                    // A cancel that reached the expander during the build takes precedence over a
                    // playlist that was built.
                    if  (expander != null && expander.isCancelled())
                    {
                            setStatus       (CANCELLED_EXPANDING);
                            broadcastError  (null, id);
                    }
                    else
                    if  (playlist != null)
                    {
                        // EXPANDED is set before the optional save, which then moves the status to
                        // SAVED or ERROR_SAVING.
                        setStatus (EXPANDED );
                        if          (playlist != null)
                        {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before the broadcast, so receivers see the expanded
                            // playlist and a later SAVE intent writes this one.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.example.musicapp.PlaylistManager.extra.PLAYLIST_ID", playlist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        if  (saveAfterExpanding)
                        {
                             savePlaylist(playlist, filepath);
                        }
                    }
                    else if (!cancelled)
                    {
                        // Reached when no playlist was built and no cancel was seen, for example
                        // when Resources was null or build returned null.
                        setStatus      (ERROR_EXPANDING);
                        broadcastError (null, id       );
                    }
                }
            }
            else
            if  ("com.example.musicapp.Audio155658.PlaylistManager.action.SAVE"  .equals(action))
            {
                // currentPlaylist may be null here; savePlaylist then reports ERROR_SAVING.
                setStatus( SAVING );
                savePlaylist(currentPlaylist, intent.getStringExtra("com.example.musicapp.PlaylistManager.extra.FILENAME"));
            }
            else
            if  ("com.example.musicapp.Audio155658.PlaylistManager.action.CANCEL".equals(action))
            {
                // cancel was implemented in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Runs on the main thread, so a CANCEL takes effect while the worker is still busy with an
        // earlier intent, not after it in the queue.
        if  (intent != null         &&
             "com.example.musicapp.Audio155658.PlaylistManager.action.CANCEL".equals(intent.getAction()))
        {
                cancelled = true;
                // Sets the store's state directly, unlike onDestroy, even while a save is running.
                if  (       store != null     )
                     store.state = TaskState.CANCELLED;

                if  (    expander != null     )
                     expander.cancel(  );

                // Asks the system to stop the service, which leads to onDestroy.
                stopSelf();
        }
        // The CANCEL intent is still passed to the superclass, which queues it like any other
        // intent; onHandleIntent does nothing with it.
        return super.onStartCommand( intent, flags, startId );
    }
}
