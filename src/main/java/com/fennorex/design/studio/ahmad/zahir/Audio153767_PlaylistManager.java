/*
 * Runs playlist work as a queued background service: LOAD reads a stored playlist and checks its
 * age, EXPAND rebuilds the current playlist from four string-array resources, and SAVE writes the
 * current playlist to a named file. Each step records a PlaylistStatus both in a field and in
 * private SharedPreferences, so other components can query progress through the static helpers
 * without reaching the service. Results go out as broadcasts in the default category. The loaded
 * or expanded playlist lives in a static field shared across service instances, so EXPAND and SAVE
 * act on whatever the last successful LOAD or EXPAND left there. CANCEL is acted on in
 * onStartCommand rather than waiting in the work queue.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio153767_PlaylistManager extends IntentService {

  public Audio153767_PlaylistManager() {
    super("Audio153767_PlaylistManager");
  }

  /**
   * Store used by the latest load or save; volatile because onStartCommand and onDestroy touch it
   * on the main thread while onHandleIntent runs on the worker thread.
   */
  private volatile PlaylistStore playlistFile;
  /**
   * Builder from the most recent EXPAND in this instance; it stays set afterwards, so its
   * cancelled state also affects the outcome of later LOAD intents.
   */
  private volatile PlaylistExpander expander;

  /**
   * Set only by a CANCEL intent and never reset, so once true every later LOAD or EXPAND handled
   * by this instance ends as cancelled.
   */
  private volatile boolean cancelled;

  /**
   * Static, so the playlist outlives this service instance and is what the next EXPAND or SAVE
   * works on.
   */
  private static Playlist currentPlaylist;

  static Playlist getCurrentPlaylist() {
    return currentPlaylist;
  }

  /**
   * Last status set by this instance; broadcastError and the NOT_LOADED broadcast copy its name,
   * so it must be set before either is sent.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    // A store is left alone while status is SAVING, so a save under way is not marked cancelled
    // when the service is torn down; a pending or running load is.
    if (status != PlaylistStatus.SAVING &&
        playlistFile != null &&
        (playlistFile.isPending() || playlistFile.isRunning())) {
      playlistFile.state = com.fennorex.design.studio.ahmad.zahir.TaskState.CANCELLED;
    }
    if (expander != null &&
        (expander.isPending() || expander.isRunning())) {
      expander.cancel();
    }
    super.onDestroy();
  }

  /**
   * Runs on the IntentService worker thread, one intent at a time, dispatching on the action
   * string; a null intent or an unknown action does nothing.
   */
  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {
      String action = intent.getAction();
      if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.LOAD".equals(action)) {
        setStatus(PlaylistStatus.LOADING);
        String filename = intent.getStringExtra(
            "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME");
        // Defaults to 86400000 ms, one day; a value of zero or less turns the age check in
        // loadPlaylist off.
        long maxAgeMillis = intent.getLongExtra(
            "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS",
            86400000L);
        // Empty and missing names are rejected before any store is created, with ERROR_LOADING and
        // an error broadcast that carries the name only if it was non-null.
        if (filename == null || "".equals(filename)) {
          setStatus(PlaylistStatus.ERROR_LOADING);
          broadcastError(filename, null);
          return;
        }
        // loadPlaylist returns null for stale, missing, failed or cancelled files, leaving the
        // reason in status.
        Playlist playlist = loadPlaylist(filename, maxAgeMillis);

        // if during this playlist load,
        //   playlistFile does not exist or is not cancelled, and
        //   expander does not exist or is not cancelled
        if (!cancelled &&
            (playlistFile == null || !playlistFile.isCancelled()) &&
            (expander == null || !expander.isCancelled())) {
          // Reached only when no cancel was seen; a null playlist is reported as NOT_LOADED with
          // the status name loadPlaylist left, such as STALE or NOT_FOUND, or still LOADING if the
          // store failed without throwing.
          if (playlist != null) {
            Intent loadedIntent = new Intent();
            loadedIntent.setAction(
                "com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_LOADED");
            loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
            if (playlist != null) {
              // The loaded playlist becomes the shared current playlist before the broadcast, so a
              // receiver that starts EXPAND or SAVE sees it.
              setCurrentPlaylist(playlist);
              loadedIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME",
                  filename);
              sendBroadcast(loadedIntent);
            }
          } else {
            Intent notLoadedIntent = new Intent();
            notLoadedIntent.setAction(
                "com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
            notLoadedIntent.putExtra(
                "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS", status.name());
            notLoadedIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME",
                filename);
            sendBroadcast(notLoadedIntent);
          }
        } else {
          // Any cancel, including one on an expander left from an earlier EXPAND in this instance,
          // turns a finished load into CANCELLED_LOADING and drops the playlist without storing
          // it.
          setStatus(PlaylistStatus.CANCELLED_LOADING);
          broadcastError(filename, null);
        }
      } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.EXPAND".equals(action)) {
        setStatus(PlaylistStatus.EXPANDING);
        Playlist unexpandedPlaylist = getCurrentPlaylist();
        // Without a current playlist there is nothing to expand; the else branch reports
        // ERROR_EXPANDING with neither name nor id.
        if (unexpandedPlaylist != null) {
          String id = unexpandedPlaylist.getId();

          // Resource ids default to 0 when absent and are passed straight to getStringArray.
          int filesResID = intent.getIntExtra(
              "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID", 0);
          int titlesResID = intent.getIntExtra(
              "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID", 0);
          int descrResID = intent.getIntExtra(
              "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
          int trackTypesResID = intent.getIntExtra(
              "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
          String filename = intent.getStringExtra(
              "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME");
          boolean saveAfterExpanding = false;
          // Only an empty name turns saving off; a null name still reads the flag, and
          // savePlaylist then rejects it with ERROR_SAVING.
          if (!"".equals(filename)) {
            saveAfterExpanding = intent.getBooleanExtra(
                "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
          }
          Playlist expandedPlaylist = null;
          // A cancel that arrived before this intent was handled reports CANCELLED_EXPANDING
          // without reading any resources.
          if (cancelled) {
            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            broadcastError(null, unexpandedPlaylist.getId());
          } else if (unexpandedPlaylist != null) {
            Resources resources = this.getResources();
            if (resources != null) {
              // A new expander replaces any earlier one, so onStartCommand and onDestroy can
              // cancel this run.
              expander = new PlaylistExpander(unexpandedPlaylist.getId(),
                  unexpandedPlaylist.getName());
              if (expander != null) {
                String[] expandedTrackFiles =
                    resources.getStringArray(filesResID);
                String[] expandedTrackTitles =
                    resources.getStringArray(titlesResID);
                String[] expandedTrackDescr =
                    resources.getStringArray(descrResID);
                String[] expandedTrackTypes =
                    resources.getStringArray(trackTypesResID);
                // The expanded playlist keeps the id, name, source, play order, repeat mode and
                // owner class name of the original and takes its tracks from the four resource
                // arrays.
                expandedPlaylist = expander
                    .setSource(unexpandedPlaylist.getSource())
                    .setPlayOrder(unexpandedPlaylist.getPlayOrder())
                    .setRepeatMode(unexpandedPlaylist.getRepeatMode())
                    .setOwnerClassName(unexpandedPlaylist.getOwnerClassName())
                    .addTracks(expandedTrackFiles, expandedTrackTitles,
                        expandedTrackDescr, expandedTrackTypes)
                    .build();
              }
            }
          }
          // Checked after build, so a cancel from the main thread during the build wins over a
          // finished result.
          if (expander != null && expander.isCancelled()) {
            //has been cancelled
            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            broadcastError(null, id);
          } else if (expandedPlaylist != null) {
            setStatus(PlaylistStatus.EXPANDED);
            if (expandedPlaylist != null) {
              Intent expandedIntent = new Intent();
              expandedIntent.setAction(
                  "com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
              expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);

              // The expanded playlist replaces the current one before the broadcast, and a save
              // that follows writes this expanded version.
              setCurrentPlaylist(expandedPlaylist);
              expandedIntent.putExtra(
                  "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.PLAYLIST_ID",
                  expandedPlaylist.getId());
              sendBroadcast(expandedIntent);
            }
            if (saveAfterExpanding) {
              savePlaylist(expandedPlaylist, filename);
            }
          } else if (!cancelled) {
            // A null result with no cancel means resources or the builder gave no playlist,
            // reported as ERROR_EXPANDING.
            setStatus(PlaylistStatus.ERROR_EXPANDING);
            broadcastError(null, id);
          }
        } else {
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          broadcastError(null, null);
        }
      } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.SAVE".equals(action)) {
        // SAVE writes whatever playlist is current; savePlaylist handles a null playlist or name.
        setStatus(PlaylistStatus.SAVING);
        Playlist playlist = getCurrentPlaylist();
        String filename = intent.getStringExtra(
            "com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME");
        savePlaylist(playlist, filename);
      } else if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.CANCEL".equals(action)) {
        // cancellation is handled in onStartCommand
      }
    }
  }

  /**
   * Runs on the main thread as each intent arrives, before the worker sees it, so a CANCEL takes
   * effect while earlier work is still running rather than waiting its turn.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (intent != null) {
      String action = intent.getAction();
      if ("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.CANCEL".equals(action)) {
        // The flag and task states are set before stopSelf so the worker sees the cancel at its
        // next check; super still receives the CANCEL intent afterwards.
        cancelled = true;
        if (playlistFile != null) {
          playlistFile.state = TaskState.CANCELLED;
        }
        if (expander != null) {
          expander.cancel();
        }
        stopSelf();
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Returns the stored playlist only when the load was neither cancelled nor failed and the file
   * is fresh enough; every other outcome returns null with the reason in status.
   */
  private Playlist loadPlaylist(String filename,
                                long maxAgeMillis) {
    Playlist playlist = null;
    playlistFile = new PlaylistStore();
    if (playlistFile != null) {
      try {
        // The time is taken before loading, so the time spent loading does not count toward the
        // file's age.
        long now = System.currentTimeMillis();
        playlistFile.load(this, filename);
        // if !isCancelled() and !hasFailed()
        if (!playlistFile.isCancelled() && !playlistFile.hasFailed()) {
          // Example: with a max age of 86400000 and a timestamp 90000000 ms before now, age is
          // 90000000, above the limit, so STALE; a timestamp later than now gives a negative age
          // and is also STALE.
          long ageMillis = now - playlistFile.timestamp;
          if (maxAgeMillis > 0 &&
              (ageMillis < 0 || ageMillis > maxAgeMillis)) {
            setStatus(PlaylistStatus.STALE);
          } else {
            playlist = playlistFile.getPlaylist(this);
            setStatus(PlaylistStatus.FRESH);
          }
        }
      } catch (FileNotFoundException e) {
        // FileNotFoundException is caught before IOException, so a missing file is NOT_FOUND and
        // other read errors are ERROR_LOADING.
        setStatus(PlaylistStatus.NOT_FOUND);
      } catch (IOException e) {
        e.printStackTrace();
        setStatus(PlaylistStatus.ERROR_LOADING);
      }
    }
    return playlist;
  }

  /**
   * Reads the status last persisted by setStatus, so any component with a context can check
   * progress; returns UNKNOWN when nothing was written, and valueOf throws
   * IllegalArgumentException for a stored name with no matching constant.
   */
  static PlaylistStatus readStatus(ContextWrapper context) {
    PlaylistStatus result = PlaylistStatus.UNKNOWN;
    SharedPreferences settings = context.getSharedPreferences(
        "com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager", 0);
    if (settings != null && settings.contains("STATUS")) {
      String statusName = settings
          .getString("STATUS", PlaylistStatus.UNKNOWN.name());
      result = PlaylistStatus.valueOf(statusName);
    }
    return result;
  }

  static void setCurrentPlaylist(Playlist playlist) {
    currentPlaylist = playlist;
  }

  /**
   * Writes through a fresh store that replaces playlistFile, so a later CANCEL or onDestroy acts
   * on this save.
   */
  private void savePlaylist(Playlist playlist, String filename) {
    if (playlist == null ||
        filename == null ||
        "".equals(filename)) {
      setStatus(PlaylistStatus.ERROR_SAVING);
      broadcastError(filename, null);
      return;
    }

    setStatus(PlaylistStatus.SAVING);
    playlistFile = new PlaylistStore(playlist);
    if (playlistFile == null) {
      return;
    }
    try {
      playlistFile.save(this, filename);
      setStatus(PlaylistStatus.SAVED);
      Intent savedIntent = new Intent();
      savedIntent.setAction("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_SAVED");
      savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
      savedIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", filename);
      sendBroadcast(savedIntent);
    } catch (IOException e) {
      e.printStackTrace();
      setStatus(PlaylistStatus.ERROR_SAVING);
      broadcastError(filename, null);
    }
  }

  /**
   * Keeps the field and the preference file in step; commit writes synchronously on the calling
   * thread, so readStatus sees the new value once this returns.
   */
  private void setStatus(PlaylistStatus status) {
    this.status = status;
    SharedPreferences settings = getSharedPreferences(
        "com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager", 0);
    if (settings != null) {
      SharedPreferences.Editor editor = settings.edit();
      if (editor != null) {
        editor.putString("STATUS", status.name());
        editor.commit();
      }
    }
  }

  /**
   * Sends the ERROR broadcast with the current status name, adding the file name and playlist id
   * only when they are non-null.
   */
  private void broadcastError(String filename,
                              String playlistID) {
    Intent errorIntent = new Intent();
    errorIntent.setAction("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.ERROR");
    errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
    errorIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS", status.name());
    if (filename != null) {
      errorIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", filename);
    }
    if (playlistID != null) {
      errorIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.PLAYLIST_ID",
          playlistID);
    }
    sendBroadcast(errorIntent);
  }
  /**
   * Reads the persisted status rather than the instance field, so it answers even when the service
   * is not running.
   */
  static boolean isExpanding(ContextWrapper context) {
    boolean result = false;
    PlaylistStatus status = readStatus(context);
    result = (status == PlaylistStatus.EXPANDING);
    return result;
  }

  /**
   * True while the persisted status is LOADING or EXPANDING.
   */
  static boolean isLoadingOrExpanding(ContextWrapper context) {
    boolean result = false;
    PlaylistStatus status = readStatus(context);
    result = (status == PlaylistStatus.LOADING ||
        status == PlaylistStatus.EXPANDING);
    return result;
  }
  /**
   * True while the persisted status is SAVING or EXPANDING.
   */
  static boolean isSavingOrExpanding(ContextWrapper context) {
    boolean result = false;
    PlaylistStatus status = readStatus(context);
    result = (status == PlaylistStatus.SAVING ||
        status == PlaylistStatus.EXPANDING);
    return result;
  }

}
