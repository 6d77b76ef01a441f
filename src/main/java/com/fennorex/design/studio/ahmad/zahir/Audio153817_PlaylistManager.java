/*
 * Processes playlist requests on an IntentService worker thread, one intent at a time. LOAD reads
 * a saved playlist through PlaylistStore and rejects it when it is older than a maximum age.
 * EXPAND rebuilds the cached playlist with PlaylistExpander from four string-array resources, and
 * SAVE writes the cached playlist to a file. The static cachedPlaylist carries data from one step
 * to the next, so a LOAD (or setCurrentPlaylist) must come before EXPAND, and SAVE writes whatever
 * was cached last. Each of LOAD, EXPAND and SAVE records its PlaylistStatus in a field and in
 * private SharedPreferences, and reports its outcome by broadcast. CANCEL is handled in
 * onStartCommand on the main thread, since a queued intent would only run after the job it should
 * stop.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Handles playlist loading, expanding, saving, and broadcasting the results.
 */
public class Audio153817_PlaylistManager extends IntentService{
    public static final String TAG =  Audio153817_PlaylistManager.class.getSimpleName();;

    //broadcast action strings
    private static final String BCAST_PLAYLIST_LOADED="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_LOADED";
    /**
     * Sent when a load was not cancelled but yielded no playlist; EXTRA_STATUS tells why, for
     * example STALE, NOT_FOUND or ERROR_LOADING.
     */
    private static final String BCAST_PLAYLIST_NOT_LOADED="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BCAST_PLAYLIST_EXPANDED="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BCAST_PLAYLIST_SAVED="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_SAVED";
    /**
     * Used for cancellations, a missing filename, expansion failures and save failures; it always
     * has EXTRA_STATUS, and has the filename or playlist id only when known.
     */
    private static final String BCAST_ERROR="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.ERROR";
    //public actions
    public static final String ACTION_EXPAND="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.EXPAND";
    public static final String ACTION_SAVE="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.SAVE";
    public static final String ACTION_LOAD="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.LOAD";
    public static final String ACTION_CANCEL="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.CANCEL";
    //public extras names
    public static final String EXTRA_FILENAME="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_STATUS="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS";
    /**
     * The four *_RES_ID extras are array resource ids for EXPAND and default to 0 when absent;
     * getStringArray throws Resources.NotFoundException for an id it can't resolve, and that is
     * not caught here, so callers must send all four.
     */
    public static final String EXTRA_FILES_RES_ID="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_PLAYLIST_ID="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Has no effect when EXTRA_FILENAME is the empty string; the save happens only after a
     * successful expansion.
     */
    public static final String EXTRA_SAVE_AFTER_EXPANDING="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    //private extras names
    private static final String EXTRA_MAX_AGE_MILLISECS="com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS";
    //preferences
    private static final String PREFS="com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager";
    /**
     * Key for the status name inside the PREFS file, written by setStatus and read by getStatus.
     */
    private static final String PREFS_STATUS="STATUS";

    //currently loaded/expanded playlist (cached)
    private static Playlist cachedPlaylist;

    /**
     * Last value given to setStatus; broadcastError and the NOT_LOADED broadcast read it, so the
     * specific status has to be set before they are sent.
     */
    private volatile PlaylistStatus status=PlaylistStatus.UNKNOWN; //status code
    /**
     * Store of the latest load or save, kept where onStartCommand and onDestroy on the main thread
     * can mark it cancelled while the worker uses it; volatile makes those writes visible across
     * threads.
     */
    private volatile PlaylistStore store; //stores playlist
    /**
     * Set only by a CANCEL intent and never reset in this class, so later LOAD and EXPAND requests
     * handled by the same instance go down the cancelled path.
     */
    private volatile boolean cancelled; //if task was cancelled
    /**
     * Last expander created by EXPAND, held in a field so the main thread can cancel it like
     * store.
     */
    private volatile PlaylistExpander expander; //used to create Playlist

    /**
     * IntentService names its worker thread with this string.
     */
    public Audio153817_PlaylistManager(){
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        //if playlist is being saved, let it finish, don't cancel
        if (status!=PlaylistStatus.SAVING && store!=null && (store.isRunning() || store.isPending())){
            // Only a pending or running store is marked, so a finished load or save keeps its
            // final state.
            store.state = TaskState.CANCELLED;
        }
        // An expander that has finished or been cancelled already is left alone.
        if (expander!=null && (expander.isRunning() || expander.isPending())){
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Handle request to save, load or expand list.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent!=null){
            final String action=intent.getAction();
            //load playlist request
            if (ACTION_LOAD.equals(action)){
                // LOADING is stored before the filename is checked, so even a rejected request
                // shows briefly as loading to isLoadingOrExpanding.
                setStatus(PlaylistStatus.LOADING);
                // A null or empty filename is reported as ERROR_LOADING below. Without the max-age
                // extra, maxAge is 86,400,000 ms (24 × 60 × 60 × 1000); 0 or less disables the age
                // check in loadPlaylist.
                final String filename=intent.getStringExtra(EXTRA_FILENAME);
                //default maximum age is one day
                long maxAge=intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,86400000L);
                Playlist playlist=null;
                //attempt to load playlist
                if (filename!=null && !"".equals(filename)) {
                    playlist=loadPlaylist(filename, maxAge);
                    //if load task is cancelled just broadcast cancelled message
                    if (cancelled || (store!=null && store.isCancelled()) ||
                        (expander!=null && expander.isCancelled())){
                        // Cancellation is checked after loadPlaylist returns, so it replaces
                        // whatever status the load set.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename,null);
                    }
                    else{
                        // broadcast message to indicate whether playlist
                        // was successfully loaded or not
                        if (playlist!=null){
                            Intent bcastIntent=new Intent();
                            bcastIntent.setAction(BCAST_PLAYLIST_LOADED);
                            bcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Only a successful load replaces the cache; a failed, stale or
                            // cancelled load leaves the earlier playlist for EXPAND and SAVE.
                            cachedPlaylist=playlist;
                            bcastIntent.putExtra(EXTRA_FILENAME,filename);
                            sendBroadcast(bcastIntent);
                        }
                        else{ //playlist not loaded
                            //broadcast message with error status code
                            Intent bcastIntent=new Intent();
                            bcastIntent.setAction(BCAST_PLAYLIST_NOT_LOADED);
                            bcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Whatever loadPlaylist left: STALE, NOT_FOUND, ERROR_LOADING, or
                            // still LOADING when the store failed without throwing.
                            bcastIntent.putExtra(EXTRA_STATUS,status.name());
                            bcastIntent.putExtra(EXTRA_FILENAME,filename);
                            sendBroadcast(bcastIntent);
                        }
                    }
                }
                else{
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename,null);
                }
            }
            //expand playlist request (for example a playlist containing only ids and
            //filenames would be "expanded" to include track titles, description,
            //and such
            else if (ACTION_EXPAND.equals(action)){
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion works from the cached playlist rather than a file, so it needs an
                // earlier LOAD or setCurrentPlaylist.
                Playlist prelimList=Audio153817_PlaylistManager.cachedPlaylist;
                Playlist expandedList=null;
                if (prelimList!=null){
                    String playlistId=prelimList.getId();
                    final int files=intent.getIntExtra(EXTRA_FILES_RES_ID,0);
                    final int titles=intent.getIntExtra(EXTRA_TITLES_RES_ID,0);
                    final int descriptions=intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID,0);
                    final int types=intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID,0);
                    final String filename=intent.getStringExtra(EXTRA_FILENAME);
                    // Only the empty string is filtered; a null filename passes, and if the extra
                    // is true, savePlaylist rejects it later with ERROR_SAVING.
                    final boolean saveAfterExpanding="".equals(filename)?false:
                            intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING,false);
                    //attempt to expand playlist
                    if (cancelled){
                        // A cancel that came before this intent ran skips building, so
                        // expandedList stays null, and the !cancelled test below prevents a second
                        // error broadcast.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null,prelimList.getId());
                    }
                    else if (prelimList!=null){
                        // A null from getResources() means nothing is built, and the request ends
                        // as ERROR_EXPANDING.
                        Resources res=getResources();
                        if (res!=null){
                            // The new list gets the preliminary list's id and name here, and its
                            // source, play order, repeat mode and owner class name in the chain
                            // below; its tracks come from the four arrays.
                            expander=new PlaylistExpander(prelimList.getId(),prelimList.getName());
                            if (expander!=null){
                                //get str arrays using the resource ids from the intent
                                final String[] callerFiles=res.getStringArray(files);
                                final String[] callerTitles=res.getStringArray(titles);
                                final String[] callerDescriptions=res.getStringArray(descriptions);
                                final String[] callerTrackTypes=res.getStringArray(types);
                                expandedList=expander
                                    .setSource(prelimList.getSource())
                                    .setPlayOrder(prelimList.getPlayOrder())
                                    .setRepeatMode(prelimList.getRepeatMode())
                                    .setOwnerClassName(prelimList.getOwnerClassName())
                                    .addTracks(callerFiles,callerTitles,callerDescriptions,callerTrackTypes)
                                    .build();
                            }
                        }
                    }
                    //if task cancelled, just broadcast cancelled message
                    if ((expander!=null && expander.isCancelled())){
                        // A cancel that arrives during build() is detected here through the
                        // expander, because the cancelled flag was read before building.
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null,playlistId);
                    }else if (expandedList!=null){
                        // EXPANDED is stored before the broadcast; a following save replaces it
                        // with SAVING and then SAVED or ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        //broadcast playlist if was expanded successfully
                        if (expandedList!=null){
                            Intent bcastIntent=new Intent();
                            bcastIntent.setAction(BCAST_PLAYLIST_EXPANDED);
                            bcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded list takes the place of the preliminary one, so a later
                            // SAVE or EXPAND uses the expanded version.
                            cachedPlaylist=expandedList;
                            bcastIntent.putExtra(EXTRA_PLAYLIST_ID,expandedList.getId());
                            sendBroadcast(bcastIntent);
                        }
                        // Saving comes after the EXPANDED broadcast, so receivers get that first
                        // and then a separate SAVED or ERROR broadcast.
                        if (saveAfterExpanding){
                            savePlaylist(expandedList,filename);
                        }
                    }
                    else if (!cancelled){
                        // Reached when nothing was built and no cancel was seen, for example when
                        // getResources() or build() returned null.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null,playlistId);
                    }
                }else{
                    // The cache is empty, so there is no filename or playlist id to attach.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null,null);
                }
            }
            //save playlist request
            else if (ACTION_SAVE.equals(action)){
                // savePlaylist stores SAVING again for valid input; for invalid input this SAVING
                // is followed at once by ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(Audio153817_PlaylistManager.cachedPlaylist,intent.getStringExtra(EXTRA_FILENAME));
            }
            //cancel is handled in onStartCommand
            else if (ACTION_CANCEL.equals(action)){

            }
        }
    }

    /**
     * Handles cancel request. Sets <code>cancelled</code> flag
     * and cancels the running load, save or expand task.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread while onHandleIntent may be busy on the worker, so a cancel can
        // reach the running job.
        if (intent!=null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (store!=null){
                store.state = TaskState.CANCELLED;
            }
            if (expander!=null){
                expander.cancel();
            }
            // stopSelf() without a start id stops the service despite other pending start
            // requests, which leads to onDestroy.
            this.stopSelf();
        }
        // CANCEL is queued for the worker as well, where its onHandleIntent branch does nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads a Playlist from the file given a filename.
     */
    private Playlist loadPlaylist(String filename, long maxAge){
        Playlist playlist=null;
        // Assigning the field before load() lets a concurrent cancel reach this store.
        store=new PlaylistStore();
        if (store!=null){
            try {
                // Taken before load(), so the age reflects how old the saved data was when loading
                // began.
                long tsLoaded=System.currentTimeMillis(); //get loading timestamp
                store.load(this,filename); //load Playlist
                // A cancelled or failed load leaves playlist null and keeps the status unchanged,
                // so the caller sees LOADING or turns it into CANCELLED_LOADING.
                if (!store.isCancelled() && !store.hasFailed()){
                    long age=tsLoaded-store.timestamp;
                    // Using the default maxAge of 86,400,000: a stamp 90,000,000 ms before
                    // tsLoaded gives age 90,000,000, which exceeds the limit, so the result is
                    // STALE with no playlist; a negative age means the stamp is later than
                    // tsLoaded and counts as stale too.
                    if (maxAge>0 && (age<0 || age>maxAge)){
                        setStatus(PlaylistStatus.STALE);
                    }else{
                        // getPlaylist runs only after the age test passes, so a stale file never
                        // becomes a Playlist.
                        playlist=store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            } catch (FileNotFoundException e) {
                // The FileNotFoundException handler must precede the IOException one, being a
                // subclass, or the code does not compile; a missing file becomes NOT_FOUND instead
                // of ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
                //return null if file does not exist
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Saves a (typically expanded) playlist to disk.
     */
    private void savePlaylist(Playlist playlist,String filename){
        // A null playlist (nothing cached yet), or a null or empty filename, skips the write and
        // ends in ERROR_SAVING.
        if (playlist!=null && filename!=null && !"".equals(filename)){
            setStatus(PlaylistStatus.SAVING);
            // Replacing the field lets a later cancel or onDestroy act on this save's store.
            store=new PlaylistStore(playlist);
            if (store==null){
                return;
            }
            try {
                store.save(this,filename);
                setStatus(PlaylistStatus.SAVED);
                //broadcast "list_saved" action
                Intent intent=new Intent();
                intent.setAction(BCAST_PLAYLIST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(EXTRA_FILENAME,filename);
                sendBroadcast(intent);
                // Returning here keeps a successful save out of the error code after the if block.
                return;
            } catch (IOException e) {
                // An IOException drops out of the if block into the same ERROR_SAVING broadcast as
                // invalid input.
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        //broadcast save error
        broadcastError(filename,null);
    }

    /**
     * Reports the status field as it stands, so callers set the specific status first; receivers
     * must cope with the filename or id being absent.
     */
    private void broadcastError(String filename,String playlistId){
        //broadcast action to indicate error
        Intent intent=new Intent();
        intent.setAction(BCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS,status.name());
        if (filename!=null){
            intent.putExtra(EXTRA_FILENAME,filename);
        }
        if (playlistId!=null){
            intent.putExtra(EXTRA_PLAYLIST_ID,playlistId);
        }
        sendBroadcast(intent);
    }


    /**
     * Sets the current task status.
     */
    private void setStatus(PlaylistStatus status) {
        // The field feeds this instance's broadcasts, while the stored copy lets static getStatus
        // answer for code that only holds a Context.
        this.status = status;
        //store status in sharedpreferences for future reference
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREFS_STATUS, status.name());
                // commit() writes synchronously, so getStatus called straight afterwards sees the
                // new value.
                editor.commit();
            }
        }
    }


    /**
     * The static cache is shared by every instance in the process and outlives the service.
     */
    static Playlist getCurrentPlaylist() {return cachedPlaylist;}

    /**
     * Lets a caller provide the list that a later EXPAND or SAVE uses, with no LOAD needed.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        cachedPlaylist = playlist;
    }

    /**
     * Reads the stored status, so it shows the last setStatus call even after the service has
     * stopped; UNKNOWN when nothing has been stored.
     */
    static PlaylistStatus getStatus(ContextWrapper ctx) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, MODE_PRIVATE);
        if (prefs != null && prefs.contains(PREFS_STATUS)) {
            // valueOf round-trips because setStatus only ever writes enum names.
            status = PlaylistStatus.valueOf(prefs.getString(PREFS_STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * These checks use only the last recorded status, so a task that never reached its final
     * setStatus keeps reporting LOADING, EXPANDING or SAVING until another task replaces it.
     */
    static boolean isExpanding(ContextWrapper ctx) {
        PlaylistStatus status = getStatus(ctx);
        return status == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = getStatus(ctx);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper ctx) {
        PlaylistStatus status = getStatus(ctx);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

}
