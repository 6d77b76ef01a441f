/*
 * Handles playlist load, expand and save requests sequentially on the IntentService worker thread
 * and tells the UI the outcome through broadcasts. Each step is recorded as a PlaylistStatus by
 * updateStatus, which keeps it in a field for broadcast extras and in private SharedPreferences
 * for readStatus and its helpers. A load reads a file through PlaylistStore and accepts it only if
 * it is young enough; an expand copies the shared current playlist's settings into a
 * PlaylistExpander, adds tracks from four string-array resources and may save the result. The
 * static currentPlaylist links the steps: load and expand replace it, save writes it. Cancel
 * intents are intercepted in onStartCommand on the main thread and mark the active store or
 * expander cancelled.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio153822_PlaylistManager extends IntentService {

  /**
   * Doubles as the preferences file holding the status and as the prefix of all action and
   * broadcast names, so callers and receivers depend on its exact value.
   */
  private static final String PLAYLIST_MANAGER_PREFS = "com.example.player.Audio153822.PlaylistManager";
  /**
   * Extra keys use a prefix without the class-specific part, unlike actions and broadcasts.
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
   * Holds PlaylistStatus.name() in NOT_OPEN and ERROR broadcasts; receivers can turn it back into
   * the enum with valueOf.
   */
  public static final String MANAGER_EXTRA_STATUS = EXTRA_PREFIX + ".extra.STATUS";
  public static final String MANAGER_EXTRA_FILENAME = EXTRA_PREFIX + ".extra.FILENAME";
  public static final String MANAGER_EXTRA_PLAYLIST_ID = EXTRA_PREFIX + ".extra.PLAYLIST_ID";
  public static final String MANAGER_EXTRA_FILES_RES_ID = EXTRA_PREFIX + ".extra.FILES_RES_ID";
  public static final String MANAGER_EXTRA_TITLES_RES_ID = EXTRA_PREFIX + ".extra.TITLES_RES_ID";
  public static final String MANAGER_EXTRA_DESCS_RES_ID = EXTRA_PREFIX + ".extra.DESCRIPTIONS_RES_ID";
  public static final String MANAGER_EXTRA_TYPES_RES_ID = EXTRA_PREFIX + ".extra.TRACK_TYPES_RES_ID";
  /**
   * Missing extra means one day (86400000 ms); zero or a negative value disables the staleness
   * test in loadPlaylist.
   */
  public static final String MANAGER_EXTRA_MAX_AGE_MSECS = EXTRA_PREFIX + ".extra.MAX_AGE_MILLISECS";
  /**
   * Honoured only by ACTION_EXPAND and ignored when the filename extra is the empty string.
   */
  public static final String MANAGER_EXTRA_SAVE = EXTRA_PREFIX + ".extra.SAVE_AFTER_EXPANDING";

  private static final String KEY_STATUS = "STATUS";

  /**
   * Shared by every instance and by other classes through getCurrentPlaylist and
   * setCurrentPlaylist; accessed without locking.
   */
  private static Playlist currentPlaylist;

  /**
   * Volatile because the main thread reads these in onStartCommand and onDestroy and cancels them
   * while the worker is using them.
   */
  private volatile PlaylistStore store;
  private volatile PlaylistExpander expander;
  /**
   * Only ever set to true here, so once a cancel arrives every later load or expand on this
   * instance is reported as cancelled.
   */
  private volatile boolean cancelled;
  /**
   * Most recent status written by updateStatus, read when filling MANAGER_EXTRA_STATUS.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

  public Audio153822_PlaylistManager() {
    // IntentService uses this name for its worker thread.
    super(Audio153822_PlaylistManager.class.getSimpleName());
  }

  // ================================================ General methods ================================================

  static PlaylistStatus readStatus(ContextWrapper context) {
    // Returns UNKNOWN when nothing was stored yet; an unrecognised stored string makes valueOf
    // throw IllegalArgumentException.
    PlaylistStatus status = PlaylistStatus.UNKNOWN;
    SharedPreferences prefs = context.getSharedPreferences(PLAYLIST_MANAGER_PREFS, MODE_PRIVATE);
    if (prefs != null && prefs.contains(KEY_STATUS))
      status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
    return status;
  }

  /**
   * Based on the persisted status, so it answers correctly from any component even when no service
   * instance exists.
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
    // Only while the status is SAVING is the store spared; otherwise a running or pending store
    // gets its state field set to CANCELLED.
    if (status != PlaylistStatus.SAVING) {
      // A save in progress is left to finish
      if (store != null && (store.isRunning() || store.isPending()))
        store.state = TaskState.CANCELLED;
    }
    // The expander is cancelled only while it is running or pending.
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

        // Persisted first so isLoadingOrExpanding is true from the start of the load.
        updateStatus(PlaylistStatus.LOADING);

        Playlist loadedPlaylist = null;
        String currentPlaylistName = intent.getStringExtra(MANAGER_EXTRA_FILENAME);
        // Default maximum age is one day
        long maxAge = intent.getLongExtra(MANAGER_EXTRA_MAX_AGE_MSECS, 86400000L);

        // Null or empty filename: no load, status ERROR_LOADING; a null name leaves the filename
        // extra out of the error broadcast.
        if (currentPlaylistName != null && !"".equals(currentPlaylistName)) {
          loadedPlaylist = loadPlaylist(currentPlaylistName, maxAge);

          // This runs after loadPlaylist, so a cancelled store is reported as CANCELLED_LOADING.
          // The earlier NOT_FOUND or ERROR_LOADING status is overwritten.
          if (cancelled || (store != null && store.isCancelled()) || expander != null && expander.isCancelled()) {

            // Cancelled in the UI thread

            updateStatus(PlaylistStatus.CANCELLED_LOADING);
            broadcastError(currentPlaylistName, null);
            return;
          }

          // The shared playlist changes only on success; a stale, missing or failed file keeps the
          // previous one.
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
            // Status here is whatever loadPlaylist left, for example STALE or NOT_FOUND; a failure
            // reported by the store without an exception leaves LOADING.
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

        // Copy of the static field taken once, so the whole expansion works from the same source
        // playlist even if setCurrentPlaylist runs meanwhile.
        Playlist currentPlaylist = Audio153822_PlaylistManager.currentPlaylist;
        if (currentPlaylist != null) {

          String currentPlaylistId = currentPlaylist.getId();

          // Missing extras give 0; each id is handed as is to Resources.getStringArray.
          int filesResId = intent.getIntExtra(MANAGER_EXTRA_FILES_RES_ID, 0);
          int titlesResId = intent.getIntExtra(MANAGER_EXTRA_TITLES_RES_ID, 0);
          int descriptionsResId = intent.getIntExtra(MANAGER_EXTRA_DESCS_RES_ID, 0);
          int typesResId = intent.getIntExtra(MANAGER_EXTRA_TYPES_RES_ID, 0);
          String playlistFileName = intent.getStringExtra(MANAGER_EXTRA_FILENAME);

          boolean saveAfterExpanding = false;
          // With a null filename this still sets saveAfterExpanding; savePlaylist then fails
          // validation and reports ERROR_SAVING.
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

                // Published in the field before build so onStartCommand can cancel it from the
                // main thread.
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

          // Tested after build so a cancel during expansion yields CANCELLED_EXPANDING instead of
          // the result.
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

                // Set before sendBroadcast so receivers reading getCurrentPlaylist get the
                // expanded playlist.
                Audio153822_PlaylistManager.currentPlaylist = expandedPlaylist;
                broadcast.putExtra(MANAGER_EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                sendBroadcast(broadcast);
              }

              // Runs before the worker takes the next intent; status goes from EXPANDED to SAVING
              // and ends as SAVED or ERROR_SAVING.
              if (saveAfterExpanding)
                savePlaylist(expandedPlaylist, playlistFileName);

            } else if (!cancelled) {
              updateStatus(PlaylistStatus.ERROR_EXPANDING);
              broadcastError(null, currentPlaylistId);
            }
          }
        } else {
          // No shared playlist exists; the error broadcast has no filename and no playlist id.
          updateStatus(PlaylistStatus.ERROR_EXPANDING);
          broadcastError(null, null);
        }
      }

      // =========================== Handle saving  ===========================

      else if (ACTION_SAVE.equals(action)) {

        updateStatus(PlaylistStatus.SAVING);

        Playlist playlist = currentPlaylist;
        String playlistName = intent.getStringExtra(MANAGER_EXTRA_FILENAME);
        // Uses the shared playlist as it is now, which setCurrentPlaylist may have changed since
        // the intent was sent.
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
      // This runs on the main thread even while onHandleIntent is working, so the flags reach the
      // task in progress; stopSelf then leads to onDestroy.
      if (ACTION_CANCEL.equals(action)) {
        cancelled = true;
        if (store != null)
          store.state = TaskState.CANCELLED;
        if (expander != null)
          expander.cancel();

        stopSelf();
      }
    }

    // Cancel intents still go to the superclass and are queued, reaching onHandleIntent
    // afterwards.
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
    // Put in the field before load so a main-thread cancel can reach this store during the read.
    store = new PlaylistStore();

    if (store != null) {

      try {

        // Captured before reading so the read time is not counted in the file's age.
        long referenceFileTimestamp = System.currentTimeMillis();
        store.load(this, playlistFileName);

        // If the store is cancelled or reports failure without throwing, null is returned and the
        // status remains LOADING.
        if (!store.isCancelled() && !store.hasFailed()) {

          // Example: maxAge 3600000 and a timestamp 5000000 ms old gives STALE; an age of 1000000
          // gives FRESH; a timestamp after now is treated as STALE.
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
        // Caught ahead of the general IOException handler, so a missing file gives NOT_FOUND, not
        // ERROR_LOADING.
        updateStatus(PlaylistStatus.NOT_FOUND);
      } catch (IOException e) {
        e.printStackTrace();
        updateStatus(PlaylistStatus.ERROR_LOADING);
      }
    }
    return playlist;
  }

  private void savePlaylist(Playlist playlistToSave, String playlistFileName) {

    // Any of null playlist, null name or empty name goes directly to ERROR_SAVING.
    boolean invalidParameter = playlistToSave == null || playlistFileName == null || "".equals(playlistFileName);
    if (!invalidParameter) {

      updateStatus(PlaylistStatus.SAVING);
      // Held in the field so onDestroy can see it, and leaves it running while the status is
      // SAVING.
      store = new PlaylistStore(playlistToSave);
      if (store == null)
        return;

      try {
        store.save(this, playlistFileName);
        // Reached only when save completes without an exception.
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
    // Both invalid parameters and a failed save end here.
    updateStatus(PlaylistStatus.ERROR_SAVING);
    broadcastError(playlistFileName, null);
  }

  // ================================================ Helper methods ================================================

  private void updateStatus(PlaylistStatus status) {

    // commit writes synchronously, so once this returns readStatus in another component sees the
    // new value; blocking is acceptable on the worker thread.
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
    // Taken from the field, so updateStatus must come first for the reported status to be the
    // current one.
    broadcast.putExtra(MANAGER_EXTRA_STATUS, status.name());
    if (filename != null)
      broadcast.putExtra(MANAGER_EXTRA_FILENAME, filename);
    if (playlistId != null)
      broadcast.putExtra(MANAGER_EXTRA_PLAYLIST_ID, playlistId);
    sendBroadcast(broadcast);
  }
}
