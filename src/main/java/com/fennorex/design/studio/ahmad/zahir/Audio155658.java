/*
 * Shows one bundled playlist as a list and plays it through a bound AudioService. onCreate either
 * asks Audio155658_PlaylistManager to load or expand the list, or builds it directly from resource
 * arrays. onStart binds the audio and cache services and registers four broadcast receivers, and
 * onStop undoes each step. The activity and the service each hold a Playlist: playTrack, the play
 * button and applyPlaylistToService push this list across, and isPlayingPlaylist decides whether
 * service state drives the controls. Shuffle and repeat modes are kept in shared preferences.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

public class Audio155658 extends SherlockListActivity implements View.OnClickListener {
  /**
   * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
   */
  private static final int ABOUT_DIALOG = 0;
  
  /**
   * Progress dialog. Preparing it is what starts the info lookup for pendingTrackItem.
   */
  private static final int DETERMINING_TRACK_INFO_DIALOG = 3;
  
  /**
   * Info dialog whose sections onPrepareDialog fills from the trackInfo fields.
   */
  private static final int TRACK_INFO_DIALOG = 2;
  
  private static HomeUpDecider sGridHelper = new HomeUpDecider();
  
  static boolean sEnabled = true;
  
  /**
   * Stays -1 until onCreate asks ActionBarHelper for the theme. The value is then reused for the
   * action bar, onStart's theme update and the share fallback text.
   */
  int themeId = -1;
  
  /**
   * This screen's list. The service may hold a different Playlist object, and isSamePlaylist is
   * how the code decides whether the service's list is this one.
   */
  Playlist playlist;
  
  private PlaybackMode playerType = PlaybackMode.STREAM;
  
  private Toast toast = null;
  
  /**
   * Cleared in onStop after unbinding. playTrack binds when it is false.
   */
  boolean serviceBound = false;
  
  /**
   * Set when a bind is issued, so onStart does not bind again while one is pending. onStop resets
   * it together with serviceBound.
   */
  private boolean bindRequested = false;
  
  AudioService audioService;
  
  private Audio155658$AudioServiceReceiver audioServiceReceiver;
  
  /**
   * These flags gate the matching context menu entries and handlers. Nothing in this class changes
   * them, so with these values the ringtone, notification and alarm entries are never offered,
   * while Share is.
   */
  private boolean ringtoneEnabled = false;
  
  private boolean notificationSoundEnabled = false;
  
  private boolean alarmSoundEnabled = false;
  
  private boolean shareEnabled = true;
  
  private boolean shareProviderEnabled = true;
  
  /**
   * True when the resource track list needs expanding by the playlist manager. It chooses between
   * loading and a direct build in onCreate, and makes onRestart and onStop work with the manager.
   * It is kept across recreation.
   */
  private boolean playlistExpandable;
  
  private Audio155658$SetRingtoneReceiver setRingtoneReceiver;
  
  private Audio155658$PlaylistManagerReceiver playlistManagerReceiver;
  private Audio155658$AudioCacheServiceReceiver cacheReceiver;
  
  /**
   * Added to adapter positions to turn them into playlist indexes. With its default of 0 the two
   * are equal.
   */
  private int listOffset;
  
  private boolean retainingConfiguration;
  
  /**
   * List scroll state taken from the saved bundle. It is applied once in onResume and then
   * cleared.
   */
  private Parcelable listState;
  
  /**
   * True while the info dialog is showing. It is saved so a recreated activity loads the playlist
   * with a max age of 0.
   */
  boolean showingTrackInfo;
  
  /**
   * Scroll offset of the info dialog. It is read from the dialog's scroll view when state is
   * saved.
   */
  int trackInfoScrollY;
  
  private View trackInfoView;
  
  /**
   * Item whose info is being looked up. It is saved as GettingTrackInfo, so a recreated activity
   * still treats the info as showing.
   */
  AudioItem pendingTrackItem;
  
  /**
   * Title, album, artist and year shown by the info dialog. setTrackInfo sets the title and blanks
   * the other three.
   */
  String trackInfoTitle;
  
  String trackInfoAlbum;
  
  String trackInfoArtist;
  
  String trackInfoYear;
  
  /**
   * The running lookup task, kept so onDestroy can cancel it.
   */
  Loadable trackInfoTask;
  /**
   * URI checked by isDifferentFromLastHtml: a live stream whose URI equals it skips the status
   * lookup. Volatile, so a write made on another thread is seen on the UI thread.
   */
  volatile String lastBadHtml;
  
  boolean playerReady;
  
  PlaylistExpandTask listTask;
  
  /**
   * refreshSeekBar looks it up again on each call, and onStop drops it.
   */
  SeekBar seekBar;
  
  TextView currentTimeView;
  
  private TextView timeTotalView;
  
  private ImageView backgroundImage;
  
  private ImageButton playButton;
  
  private ImageButton pauseButton;
  
  /**
   * Multi-line stream status text built by setTrackInfo. An empty value hides its dialog section.
   */
  String trackInfoShoutcast;
  
  String trackInfoDescription;
  
  private MenuItem refreshMenuItem;
  
  /**
   * Set when showProgress runs before the refresh menu item exists. onCreateOptionsMenu replays
   * it, and it is saved across recreation.
   */
  private boolean progressRequested;
  
  /**
   * Whether the options menu keeps its refresh item. It follows playlistExpandable.
   */
  private boolean needRefreshAction;
  
  /**
   * Last text passed to setTrackTitle, kept even when the view is missing. Receivers compare it
   * with the no-track string, and onCreate restores it.
   */
  String statusText;
  
  private TextView trackTitleView;
  
  /**
   * Created with the activity on the main thread, so runnables posted here from lookup callbacks
   * run on that thread.
   */
  private final Handler uiHandler = new Handler();
  
  /**
   * Started by the cache receiver once the cache map has loaded. onStop cancels it.
   */
  Audio155658CacheSyncTask progressTask;
  
  /**
   * Posted on the seek bar 1000 ms after refreshSeekBar while the service is playing.
   */
  Runnable progressRunnable =new ProgressUpdater155658(this);
  
  private int lastRotation = -1;
  
  private ServiceConnection audioServiceConnection = new Audio155658PlaybackServiceConnection(this);
  
  /**
   * Context menu group ids. Each item's id is the row's adapter position, so the group alone names
   * the action.
   */
  private static final int SET_RINGTONE = 1;
  
  private static final int SET_NOTIFICATION = 2;
  
  private static final int SET_ALARM = 3;
  
  private static final int SHARE = 4;
  
  private static final int PLAY_TRACK = 14;
  
  private static final int PLAY = 15;
  
  private static final int PAUSE = 16;
  
  private static final int STOP = 17;
  
  private static final int RESET = 18;
  
  private static final int UNCACHE = 19;
  
  private static final int VIEW_TRACK_INFO = 6;
  
  private static final int CACHE_AND_PLAY = 11;
  
  private static final int DOWNLOAD = 12;
  
  private static final int REMOVE = 13;
  
  /**
   * When null, the cache actions fall back to intents that start AudioCacheService.
   */
  AudioCacheService audioCacheService;
  
  private ServiceConnection cacheServiceConnection = new Audio155658CacheServiceConnection(this);
  
  boolean pendingRefresh = false;
  
  /**
   * Runs Audio155658BlinkRunnable to blink the current-time label. startTimeBlinking and
   * stopTimeBlinking switch it on and off.
   */
  ProgressController playlistMonitor = new ProgressController(new Audio155658BlinkRunnable(this));
  
  
  /**
   * Builds the share text for one item through the listening_to format. It uses the title, then
   * any artist, album and year in brackets, then the URI when the item asks for it to be shared.
   * Without a title the URI alone is used, and a null item gives an empty label inside the format.
   * Example: title "Song", artist "Band", no album and year "1999" give "Song (Band, 1999)".
   */
  private String getTrackLabel(AudioItem audioItem) {
    String s;
    String trackLabel;
    String artist;
    String album;
    String year;
    boolean has_artist;
    boolean has_album;
    boolean has_year;
    if (audioItem != null) {
      s = audioItem.getTitle();
      if ((s != null) && (s.length() > 0)) {
        trackLabel = s;
        artist = audioItem.getArtist();
        album = audioItem.getAlbum();
        year = audioItem.getYear();
        has_artist = (artist != null) && (artist.length() > 0);
        has_album = (album != null) && (album.length() > 0);
        has_year = (year != null) && (year.length() > 0);
        // Only the parts that are present are joined with ", ": album alone gives " (Album)", and
        // artist with album gives " (Band, Album)".
        if (has_artist || has_album || has_year) {
          trackLabel += " (";
          if (has_artist) {
            trackLabel += artist;
            if (has_album) {
              trackLabel += ", " + album;
            }
            if (has_year) {
              trackLabel += ", " + year;
            }
          } else if (has_album) {
            trackLabel += album;
            if (has_year) {
              trackLabel += ", " + year;
            }
          } else if (has_year) {
            trackLabel += year;
          }
          trackLabel += ")";
        }
        if (audioItem.shouldShareUri()) {
          if (trackLabel.length() > 0) {
            trackLabel += " ";
          }
          trackLabel += audioItem.getUri();
        }
      } else {
        s = audioItem.getUri();
        if ((s != null) && (s.length() > 0)) {
          trackLabel = audioItem.getUri();
        } else {
          trackLabel = "";
        }
      }
    } else {
      trackLabel = "";
    }
    return getString(R.string.listening_to, trackLabel);
  }
  
  /**
   * Sends the item at listPosition to SetRingtoneService as a ringtone (1), notification (2) or
   * alarm (4) sound, the only values getTypeName accepts. It refuses with a toast when external
   * storage is not mounted, when there is no playlist or no valid item, when the item is a live
   * stream, or when a ringtone is asked for on a device without phone service.
   */
  private void setTrackAs(int listPosition, int type) {
    String state = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(state)) {
      if (playlist != null) {
        AudioItem audioItem = null;
        if (playlist.isValidIndex(listPosition)) {
          audioItem = playlist.getItem(listPosition);
        }
        if (audioItem != null) {
          if (audioItem.getTrackType().isLiveStream()) {
            Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getTypeName(type)),
                Toast.LENGTH_LONG).show();
          } else if (!hasPhoneService() && (type == 1)) {
            // Can't set ringtone on a device with no phone service.
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
          } else {
            // The service receives the item, the playlist's folder and the type code.
            Intent intent = new Intent(this, SetRingtoneService.class);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", audioItem);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER",
                playlist.getFolder());
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
            startService(intent);
          }
        } else {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG)
              .show();
        }
      } else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this,
          getString(R.string.unable_to_set_no_external_storage, getTypeName(type)),
          Toast.LENGTH_LONG).show();
    }
  }
  
  /**
   * Asks the playlist manager service to load the saved JSON playlist. maxAgeMillis goes in the
   * MAX_AGE_MILLISECS extra, and callers pass 86400000 ms (24 hours) or 0. The manager receiver
   * handles the LOADED and NOT_LOADED broadcasts.
   */
  private void loadPlaylist(long maxAgeMillis) {
    Intent intent = new Intent(
        "com.example.musicapp.Audio155658.PlaylistManager.action.LOAD", null,
        this, Audio155658_PlaylistManager.class);
    intent.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME",
        "Audio155658_playlist.json");
    intent.putExtra("com.example.musicapp.PlaylistManager.extra.MAX_AGE_MILLISECS",
        maxAgeMillis);
    startService(intent);
  }
  
  /**
   * Creates the adapter on first use, or points the existing one at the current playlist. It then
   * restores the scroll position that savePreferences stored. A pending needsScroll starts track 0
   * only when the service is idle, or paused on a different list, and is cleared either way.
   */
  void updateList(ListView lv) {
    if (lv != null) {
      if (getListAdapter() == null) {
        setListAdapter(new PlaylistAdapter(this, playlist,
            R.layout.audio_list_row_audio155658));
      } else {
        PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
        if (adapter != null) {
          adapter.setPlaylist(playlist);
        }
      }
      SharedPreferences preferences = getPreferences(MODE_PRIVATE);
      if (preferences != null) {
        int pos = preferences.getInt("listIndex", 0);
        int top = preferences.getInt("listTop", 0);
        // The saved first visible row and its pixel offset put the list back where the user left
        // it. Example: row 12 whose top sat 30 px above the view gives setSelectionFromTop(12,
        // -30).
        getListView().setSelectionFromTop(pos, top);
      }
      if (needsScroll && (playlist != null) && (audioService != null)) {
        boolean playing = playlist.isSamePlaylist(audioService.getPlaylist());
        if (audioService.isIdle() || (audioService.isPaused() && !playing)) {
          playTrack(0);
        }
        needsScroll = false;
      }
    }
  }
  
  /**
   * When true, the next updateList with a playlist and a service may start track 0, then clears
   * it. onCreate sets it false.
   */
  boolean needsScroll;
  
  /**
   * Receives lookup results. It ends the lookup, then posts the dialog switch to uiHandler, so
   * callers on other threads can use it.
   */
  void updateTrackInfo(AudioItem item, TrackMetadata metadata) {
    trackInfoTask = null;
    pendingTrackItem = null;
    if (uiHandler != null) {
      uiHandler.post(new Audio155658PlayTrackRunnable(this, item, metadata));
    }
  }
  
  /**
   * Any mode other than SHUFFLE shows the off icon. Without the view nothing changes.
   */
  void updateShuffleIndicator(PlayOrder mode) {
    ImageView shuffleIndicator = (ImageView)findViewById(R.id.indicator_shuffle);
    if (shuffleIndicator != null) {
      switch (mode) {
        case SEQUENTIAL:
          shuffleIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_shuffle_off));
          break;
        case SHUFFLE:
          shuffleIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_shuffle_on));
          break;
        default:
          shuffleIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_shuffle_off));
          break;
      }
    }
  }
  
  /**
   * Applies the play order to the activity's list and to the service's list, stores it as
   * PLAYLIST_MODE, updates the indicator and toasts msg when it is non-empty.
   */
  private void setShuffleMode(PlayOrder mode, String msg) {
    // The activity's list gets a new order every time shuffle is chosen, even when it was already
    // shuffling.
    if (this.playlist != null) {
      this.playlist.setPlayOrder(mode);
      if (mode == PlayOrder.SHUFFLE) {
        // Generate a new shuffle order.
        this.playlist.shuffle();
      }
    }
    
    Playlist playlist = null;
    if (audioService != null) {
      playlist = audioService.getPlaylist();
    }
    // The service's list is reshuffled here only when there is no activity list or the two do not
    // have the same tracks. With the same tracks it is not shuffled a second time.
    if (playlist != null) {
      playlist.setPlayOrder(mode);
      if (mode == PlayOrder.SHUFFLE) {
        if (this.playlist == null) {
          playlist.shuffle();
        } else if (!playlist.hasSameTracks(this.playlist)) {
          playlist.shuffle();
        }
      }
    }
    
    updateShuffleIndicator(mode);
    
    // Stored under PLAYLIST_MODE for getShuffleMode. commit writes synchronously before the toast.
    SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
        MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.putString("PLAYLIST_MODE", mode.name());
        editor.commit();
      }
    }
    if ((msg != null) && (msg.length() > 0)) {
      showToast(msg);
    }
  }
  
  void updateRepeatIndicator(RepeatMode repeatMode) {
    ImageView repeatIndicator = (ImageView)findViewById(R.id.indicator_repeat);
    if (repeatIndicator != null) {
      switch (repeatMode) {
        case OFF:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_repeat_off));
          break;
        case ONE_TRACK:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_repeat_one));
          break;
        case ALL_TRACKS:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_repeat_all));
          break;
        default:
          repeatIndicator.setImageDrawable(getResources().getDrawable(
              R.drawable.ic_indicator_repeat_off));
          break;
      }
    }
  }
  
  /**
   * Applies the repeat mode to the service, the list and the indicator. It stores the mode under
   * REPEAT_MODE, the key getRepeatMode reads.
   */
  private void setRepeatMode(RepeatMode mode, String msg) {
    if (audioService != null) {
      audioService.setRepeatMode(mode);
    }
    if (playlist != null) {
      playlist.setRepeatMode(mode);
    }
    updateRepeatIndicator(mode);
    
    SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
        MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor editor = prefs.edit();
      if (editor != null) {
        editor.putString("REPEAT_MODE", mode.name());
        editor.commit();
      }
    }
    if ((msg != null) && (msg.length() > 0)) {
      showToast(msg);
    }
  }
  
  /**
   * Switches between the play and pause buttons. The views are looked up on first need and then
   * cached.
   */
  void updatePlayButtons(boolean isPlaying) {
    // The pause button shows only while this list is the service's, so a service playing another
    // list leaves play visible here.
    isPlaying = isPlaying && isPlayingPlaylist();
    if (playButton == null) {
      playButton = (ImageButton)findViewById(R.id.play);
    }
    if (playButton != null) {
      if (isPlaying) {
        playButton.setVisibility(View.GONE);
      } else {
        playButton.setVisibility(View.VISIBLE);
      }
    }
    if (pauseButton == null) {
      pauseButton = (ImageButton)findViewById(R.id.pause);
    }
    if (pauseButton != null) {
      if (isPlaying) {
        pauseButton.setVisibility(View.VISIBLE);
      } else {
        pauseButton.setVisibility(View.GONE);
      }
    }
  }
  
  /**
   * False for null html and for the URI held in lastBadHtml. onPrepareDialog uses it to decide
   * whether a live stream gets a status lookup.
   */
  boolean isDifferentFromLastHtml(String html) {
    return ((html != null) && (!html.equals(lastBadHtml)));
  }
  
  /**
   * Marks position as current and pushes the list to the service with auto-resume off. It then
   * starts the service's play action with TRACK_INDEX set to position. If the service is not bound
   * yet, the same intent binds it; otherwise the seek bar is refreshed at once.
   */
  void playTrack(int position) {
    if (playlist != null) {
      playlist.setCurrentIndex(position);
    }
    // Requires the adapter created by updateList, because getListAdapter() is dereferenced without
    // a check.
    AudioItem audioItem = (AudioItem)getListAdapter().getItem(position);
    if (audioItem != null && audioService != null) {
      audioService.setPlaylist(playlist);
      audioService.syncPlaylist();
      audioService.setAutoResume(false);
      Intent audioServiceIntent = new Intent(
          audioService.getPlayAction(), null, this, audioService.getClass());
      audioServiceIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", position);
      startService(audioServiceIntent);
      
      // Clearing the cached view makes refreshSeekBar refresh the title from the service.
      trackTitleView = null;
      // The bind uses the play intent, so a first tap both starts playback and connects the
      // controls.
      if (!serviceBound) {
        bindRequested = true;
        bindService(audioServiceIntent, audioServiceConnection, Context.BIND_AUTO_CREATE);
      } else {
        refreshSeekBar();
      }
    }
  }
  
  /**
   * Reuses one Toast, so rapid messages replace the text instead of queueing new toasts. Null or
   * empty text shows nothing.
   */
  private void showToast(String text) {
    if ((text != null) && (text.length() > 0)) {
      if (toast == null) {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      if (toast != null) {
        toast.setText(text);
        toast.show();
      }
    }
  }
  
  /**
   * Maps 1, 2 and 4 to the ringtone, notification and alarm strings. Any other value throws
   * IllegalArgumentException.
   */
  private String getTypeName(int type) {
    String typeString = null;
    switch (type) {
      case 1:
        typeString = getString(R.string.ringtone);
        break;
      case 2:
        typeString = getString(R.string.notification_sound);
        break;
      case 4:
        typeString = getString(R.string.alarm_sound);
        break;
      default:
        throw new IllegalArgumentException("Invalid type: " + type);
    }
    return typeString;
  }
  
  private void setTotalTime(String time) {
    if (timeTotalView == null) {
      timeTotalView = (TextView)findViewById(R.id.time_total);
    }
    if (timeTotalView != null) {
      timeTotalView.setText(time);
    }
  }
  
  /**
   * currentTimeView is cached after the first lookup. stopTimeBlinking does nothing until that has
   * happened.
   */
  final void setCurrentTime(String time) {
    if (currentTimeView == null) {
      currentTimeView = (TextView)findViewById(R.id.time_current);
    }
    if (currentTimeView != null) {
      currentTimeView.setText(time);
    }
  }
  
  /**
   * Builds an empty playlist with the stored modes and makes it the manager's current playlist. It
   * then asks the manager to fill the list from the four track resource arrays and save it to the
   * JSON file, and shows the spinner. If the builder returns null, a toast is shown and the list
   * is redrawn with the existing playlist.
   */
  final void expandPlaylist() {
    Intent intent = new Intent(
        "com.example.musicapp.Audio155658.PlaylistManager.action.EXPAND", null,
        getApplicationContext(), Audio155658_PlaylistManager.class);
    // The builder receives the stored shuffle and repeat modes, so the expanded list keeps the
    // user's choice.
    Playlist playlist = new PlaylistExpander(this).setName("Audio155658/playlist_589617_596844_155658")
        .setSource(PlaylistSource.AUTOMATIC).setPlayOrder(getShuffleMode()).setRepeatMode(getRepeatMode())
        .setOwnerClassName(getClass().getName()).build();
    if (playlist != null) {
      Audio155658_PlaylistManager.setCurrentPlaylist(playlist);
      intent.putExtra("com.example.musicapp.PlaylistManager.extra.FILES_RES_ID",
          R.array.Audio155658_track_files);
      intent.putExtra("com.example.musicapp.PlaylistManager.extra.TITLES_RES_ID",
          R.array.Audio155658_track_titles);
      intent.putExtra("com.example.musicapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
          R.array.Audio155658_track_descriptions);
      intent.putExtra("com.example.musicapp.PlaylistManager.extra.TRACK_TYPES_RES_ID",
          R.array.Audio155658_track_types);
      intent.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME",
          "Audio155658_playlist.json");
      intent.putExtra("com.example.musicapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
      startService(intent);
      
      // The manager receiver hides the spinner again on PLAYLIST_EXPANDED, or on an ERROR with
      // status ERROR_EXPANDING.
      showProgress();
    } else {
      Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
      updateList(getListView());
    }
  }
  
  /**
   * statusText is updated even when the title view cannot be found, so the receivers and saved
   * state still see the latest text.
   */
  final void setTrackTitle(String s) {
    statusText = s;
    if (trackTitleView == null) {
      trackTitleView = (TextView)findViewById(R.id.track_title);
    }
    if (trackTitleView != null) {
      trackTitleView.setText(s);
    }
  }
  
  /**
   * The stored preference wins, with OFF as the default. valueOf either returns a constant or
   * throws on an unknown stored name, so the list and service fallbacks run only if
   * getSharedPreferences returns null.
   */
  final RepeatMode getRepeatMode() {
    RepeatMode repeatMode = null;
    SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
        MODE_PRIVATE);
    if (prefs != null) {
      repeatMode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
    }
    if (repeatMode == null) {
      if (playlist != null) {
        repeatMode = playlist.getRepeatMode();
      } else if (audioService != null) {
        repeatMode = audioService.getRepeatMode();
      } else {
        repeatMode = RepeatMode.OFF;
      }
    }
    return repeatMode;
  }
  
  /**
   * Same rule as getRepeatMode, with SEQUENTIAL as the default order.
   */
  final PlayOrder getShuffleMode() {
    PlayOrder shuffle = null;
    SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
        MODE_PRIVATE);
    if (prefs != null) {
      shuffle = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE",
          PlayOrder.SEQUENTIAL.name()));
    }
    if (shuffle == null) {
      if (playlist != null) {
        shuffle = playlist.getPlayOrder();
      } else if (audioService != null) {
        shuffle = audioService.getPlayOrder();
      } else {
        shuffle = PlayOrder.SEQUENTIAL;
      }
    }
    return shuffle;
  }
  
  /**
   * Stores the first visible row and its top pixel offset as listIndex and listTop for updateList.
   * It also stores the list's playback state and current index when there is a list.
   */
  private void savePreferences() {
    int index = getListView().getFirstVisiblePosition();
    View listRow = getListView().getChildAt(0);
    // With no child rows the offset is 0.
    int offset = (listRow == null) ? 0 : listRow.getTop();
    
    SharedPreferences preferences = getPreferences(MODE_PRIVATE);
    if (preferences != null) {
      SharedPreferences.Editor editor = preferences.edit();
      if (editor != null) {
        editor.putInt("listIndex", index);
        editor.putInt("listTop", offset);
        if (playlist != null) {
          editor.putString("playerState",
              playlist.getPlaybackState().name());
          editor.putInt("currentTrack", playlist.getCurrentIndex());
        }
        editor.commit();
      }
    }
  }
  
  /**
   * True only when both exist and the service's list matches this one. The controls use it to
   * choose between driving the service and moving the local index.
   */
  final boolean isPlayingPlaylist() {
    boolean isPlaying = false;
    if ((audioService != null) && (playlist != null)) {
      isPlaying = playlist.isSamePlaylist(audioService.getPlaylist());
    }
    return isPlaying;
  }
  
  /**
   * A missing TelephonyManager counts as having phone service. Only PHONE_TYPE_NONE means none.
   */
  private boolean hasPhoneService() {
    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    return (telephonyManager == null) || (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
  }
  
  /**
   * Takes the share text from the service's now-playing text and item URI when the service is
   * prepared. Otherwise it describes the list's current item through getTrackLabel. If both give
   * nothing, it uses listening_to with the app name.
   */
  private Intent createShareIntent() {
    String msg = "";
    
    if (audioService != null && audioService.isPrepared()) {
      String trackTitle = audioService.getNowPlayingText();
      // The no-track placeholder is never shared as if it were a title.
      if ((trackTitle != null) && (trackTitle.length() > 0) && (!trackTitle.equals(getString(R.string.no_track)))) {
        msg = getString(R.string.listening_to, trackTitle);
      }
      AudioItem pendingTrackItem = audioService.getCurrentItem();
      if ((pendingTrackItem != null) && pendingTrackItem.shouldShareUri()) {
        if (msg.length() > 0) {
          msg += " ";
        }
        msg += pendingTrackItem.getUri();
      }
    } else if (playlist != null && playlist.getCurrentIndex() != -1) {
      msg = getTrackLabel(playlist.getCurrentItem());
    }
    if (msg.length() == 0) {
      msg = getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeId));
    }
    
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, msg);
    return intent;
  }
  
  /**
   * Before the options menu exists, the request waits in progressRequested until
   * onCreateOptionsMenu replays it.
   */
  private void showProgress() {
    if (refreshMenuItem != null) {
      refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
      progressRequested = false;
    } else {
      progressRequested = true;
    }
  }
  
  /**
   * Always clears the parked request, so a spinner asked for earlier will not appear later.
   */
  final void hideProgress() {
    if (refreshMenuItem != null) {
      refreshMenuItem.setActionView(null);
    }
    progressRequested = false;
  }
  
  /**
   * Looks the seek bar up again each call and syncs it from the service when this list is playing.
   * The max becomes the duration, the progress the position, both labels are formatted, and the
   * title is filled if its view cache was cleared. While playing, progressRunnable is posted after
   * 1000 ms to keep the bar moving. For another list, or with no service, the bar is disabled.
   */
  final void refreshSeekBar() {
    seekBar = (SeekBar)findViewById(R.id.seekbar);
    if (seekBar != null) {
      if ((audioService != null) && isPlayingPlaylist()) {
        seekBar.setEnabled(true);
        if (audioService.isPrepared()) {
          seekBar.setMax(audioService.getDuration());
          if (trackTitleView == null) {
            setTrackTitle(audioService.getNowPlayingText());
          }
          int pos = audioService.getCurrentPosition();
          // -1 means the service has no position, so the bar and label show zero.
          if (pos != -1) {
            seekBar.setProgress(pos);
            setCurrentTime(TimeFormatter.formatTime(pos));
          } else {
            seekBar.setProgress(0);
            setCurrentTime("0:00");
          }
          
          // A duration of -1 shows "0:00" as the total.
          int duration = audioService.getDuration();
          if (duration != -1) {
            setTotalTime(TimeFormatter.formatTime(duration));
          } else {
            setTotalTime("0:00");
          }
          
          boolean playing = audioService.isPlaying();
          if (playing) {
            seekBar.postDelayed(progressRunnable, 1000);
          }
        } else {
          // Until the service is prepared the bar stays at 0, but it is still enabled and gets a
          // listener.
          seekBar.setProgress(0);
        }
        // Each call installs a new listener, replacing the previous one.
        seekBar.setOnSeekBarChangeListener(new Audio155658ProgressSeekListener(this));
        
        updatePlayButtons(audioService.isPlaying());
        
      } else {
        seekBar.setEnabled(false);
      }
    }
  }
  
  /**
   * The list is set as the manager's current playlist right before the SAVE intent, which names
   * only the file.
   */
  final void savePlaylist() {
    Intent intent = new Intent(
        "com.example.musicapp.Audio155658.PlaylistManager.action.SAVE", null, this,
        Audio155658_PlaylistManager.class);
    intent.putExtra("com.example.musicapp.PlaylistManager.extra.FILENAME",
        "Audio155658_playlist.json");
    Audio155658_PlaylistManager.setCurrentPlaylist(playlist);
    startService(intent);
  }
  
  // Fills the track info fields from the item and, when present, its stream metadata.
  void setTrackInfo(AudioItem item, TrackMetadata metadata) {
    // empty() is compared by reference, so only that exact object counts as having no metadata. A
    // stream song title is added below the item title after two line separators. Example: "Radio"
    // and "Song" give "Radio", a blank line, then "Song".
    if (metadata != null && metadata != TrackMetadata.empty()) {
      String lineSeparator = System.getProperty("line.separator");
      if (metadata.getSongTitle().length() > 0) {
        trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
      } else {
        trackInfoTitle = item.getTitle();
      }
      // One line each for status (a non-zero stream status reads online), current and unique
      // listeners, peak listeners, max listeners and bitrate.
      trackInfoShoutcast = new StringBuilder()
          .append(metadata.getStreamStatus() != 0
              ? getString(R.string.metadata_status_online)
              : getString(R.string.metadata_status_offline))
          .append(lineSeparator)
          .append(getString(R.string.metadata_current_listeners,
              Integer.valueOf(metadata.getCurrentListeners()),
              Integer.valueOf(metadata.getUniqueListeners()))).append(lineSeparator)
          .append(getString(R.string.metadata_peak_listeners,
              Integer.valueOf(metadata.getPeakListeners()))).append(lineSeparator)
          .append(getString(R.string.metadata_max_listeners,
              Integer.valueOf(metadata.getMaxListeners()))).append(lineSeparator)
          .append(getString(R.string.metadata_bitrate,
              Integer.valueOf(metadata.getBitrate()))).toString();
    } else {
      trackInfoTitle = item.getTitle();
      trackInfoShoutcast = "";
    }
    trackInfoArtist = "";
    trackInfoAlbum = "";
    trackInfoYear = "";
    // Artist, album and year are blanked whatever the metadata holds, and the description comes
    // from the item.
    trackInfoDescription = item.getDescription();
  }
  
  /**
   * True only when the cache service is bound, url is non-empty and a file exists at the path the
   * service maps it to.
   */
  boolean isCached(String url) {
    return audioCacheService != null && url != null && url.length() > 0
        && new File(audioCacheService.getFilePath(url)).exists();
  }
  
  // Hands a newly loaded playlist to the audio service, keeping its current track where possible.
  void applyPlaylistToService(Playlist newPlaylist) {
    if (audioService != null && newPlaylist != null) {
      Playlist servicePlaylist = audioService.getPlaylist();
      if (servicePlaylist != null) {
        // When the service already holds this very list object, only the playback state is copied.
        // The index matching applies to a separate copy.
        if (!servicePlaylist.isSameInstance(playlist)) {
          // A service list for a different playlist is left untouched, and nothing is sent to the
          // service.
          if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
            return;
          }
          // The service's index is trusted only if it points at the item the service is playing.
          // Otherwise that item is looked up in the new list, first with indexOf and then by URI.
          // Example: service index 4 holds a different item, and the playing item sits at 6 in the
          // new list, so 6 becomes current.
          int index = servicePlaylist.getCurrentIndex();
          if (index == -1 || !AudioItem.isSameItem(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
            AudioItem item = audioService.getCurrentItem();
            if (item != null) {
              index = newPlaylist.indexOf(item);
              if (index == -1) {
                index = newPlaylist.indexOfUri(item.getUri());
              }
            } else {
              index = -1;
            }
          }
          // An index of -1 or one outside the new list leaves its current index unchanged.
          if (newPlaylist.isValidIndex(index)) {
            newPlaylist.setCurrentIndex(index);
          }
        }
        // The new list takes the service's state, so it reports what is actually playing.
        newPlaylist.setPlaybackState(audioService.getState());
      }
      audioService.setPlaylist(newPlaylist);
      audioService.syncPlaylist();
    }
  }
  
  /**
   * Does nothing until currentTimeView has been looked up. After stopping, the label is forced
   * visible.
   */
  void stopTimeBlinking() {
    if (playlistMonitor != null && currentTimeView != null) {
      playlistMonitor.stop();
      currentTimeView.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Zeroes the bar and the label even when the service is gone.
   */
  void resetSeekBar() {
    if (seekBar == null) {
      seekBar = (SeekBar)findViewById(R.id.seekbar);
    }
    if (seekBar != null) {
      seekBar.setProgress(0);
    }
    setCurrentTime("0:00");
  }
  
  void startTimeBlinking() {
    if (playlistMonitor != null) {
      playlistMonitor.start();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onBackPressed() {
    ActivityTracker.onBackPressed(this);
    super.onBackPressed();
  }
  
  /**
   * Play pushes this list to the service and plays its current index, or 0 without a list. Pause
   * and stop are forwarded to the service. Prev and next go through the service only while it
   * holds this list; otherwise they move the local current index and redraw the list. The shuffle
   * box toggles between the two orders, and the repeat box cycles OFF, ONE_TRACK, ALL_TRACKS, OFF.
   */
  @Override
  public void onClick(View view) {
    if (view != null) {
      int viewId = view.getId();
      if (viewId == R.id.play) {
        if (audioService != null) {
          // The list is always pushed first, so play starts this screen's tracks even if the
          // service held another list.
          audioService.setPlaylist(playlist);
          audioService.syncPlaylist();
          
          Intent intent = new Intent(audioService.getPlayAction(), null, this,
              audioService.getClass());
          
          intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX",
              (playlist != null) ? playlist.getCurrentIndex() : 0);
          intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
          startService(intent);
        }
      } else if (viewId == R.id.pause) {
        if (audioService != null) {
          Intent intent = new Intent(
              audioService.getPauseAction(), null, this, audioService.getClass());
          startService(intent);
        }
      } else if (viewId == R.id.stop) {
        if (audioService != null) {
          Intent intent = new Intent(
              audioService.getStopAction(), null, this, audioService.getClass());
          startService(intent);
        }
      } else if (viewId == R.id.prev) {
        // isPlayingPlaylist is true only with a service, so audioService is non-null in this
        // branch.
        if (isPlayingPlaylist()) {
          Intent intent = new Intent(
              audioService.getPreviousAction(), null, this, audioService.getClass());
          startService(intent);
        } else {
          if (playlist != null) {
            playlist.previous();
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
          }
        }
      } else if (viewId == R.id.next) {
        if (isPlayingPlaylist()) {
          Intent intent = new Intent(
              audioService.getNextAction(), null, this, audioService.getClass());
          startService(intent);
        } else {
          if (playlist != null) {
            playlist.advance(AdvanceReason.MANUAL);
            BaseAdapter adapter = (BaseAdapter)getListAdapter();
            if (adapter != null) {
              adapter.notifyDataSetChanged();
            }
          } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
          }
        }
      } else if (viewId == R.id.indicator_shuffle_box) {
        PlayOrder shuffleMode = getShuffleMode();
        if (shuffleMode == PlayOrder.SEQUENTIAL) {
          setShuffleMode(PlayOrder.SHUFFLE,
              getString(R.string.audio_shuffle_is_on));
        } else {
          setShuffleMode(PlayOrder.SEQUENTIAL,
              getString(R.string.audio_shuffle_is_off));
        }
      } else if (viewId == R.id.indicator_repeat_box) {
        // Each tap moves to the next repeat mode and toasts its name.
        RepeatMode repeatMode = getRepeatMode();
        switch (repeatMode) {
          case OFF:
            setRepeatMode(RepeatMode.ONE_TRACK,
                getString(R.string.repeating_current_song));
            break;
          case ONE_TRACK:
            setRepeatMode(RepeatMode.ALL_TRACKS,
                getString(R.string.repeating_all_songs));
            break;
          case ALL_TRACKS:
            setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
            break;
          default:
            break;
        }
      }
    }
  }
  
  /**
   * The item id is the row's adapter position set in onCreateContextMenu, and the group id picks
   * the action. listOffset turns the position into a playlist index. An id of -1, or an unknown
   * group, goes to the superclass.
   */
  @Override
  public boolean onContextItemSelected(android.view.MenuItem menuItem) {
    boolean consumed = false;
    int listPositionZeroBased = menuItem.getItemId();
    if (listPositionZeroBased != -1) {
      consumed = true;
      listPositionZeroBased += listOffset;
      AudioItem audioItem = null;
      switch (menuItem.getGroupId()) {
        case VIEW_TRACK_INFO:
          if (playlist != null) {
            audioItem = playlist.getItem(listPositionZeroBased);
            if (audioItem != null) {
              audioItem.getTrackType().isLiveStream();
              // Showing the progress dialog triggers onPrepareDialog, which starts the lookup for
              // this item.
              pendingTrackItem = audioItem;
              showDialog(DETERMINING_TRACK_INFO_DIALOG);
            }
          }
          break;
        case PLAY_TRACK:
          playTrack(listPositionZeroBased);
          break;
        case SET_RINGTONE:
          if (ringtoneEnabled) {
            setTrackAs(listPositionZeroBased, 1);
          }
          break;
        case SET_NOTIFICATION:
          if (notificationSoundEnabled) {
            setTrackAs(listPositionZeroBased, 2);
          }
          break;
        case SET_ALARM:
          if (alarmSoundEnabled) {
            setTrackAs(listPositionZeroBased, 4);
          }
          break;
        case SHARE:
          if (shareEnabled) {
            Intent intent = null;
            if (playlist != null) {
              audioItem = playlist.getItem(listPositionZeroBased);
              if (audioItem != null) {
                String label = getTrackLabel(audioItem);
                if (label.length() == 0) {
                  label = getString(R.string.listening_to, ActionBarHelper.getAppName(
                      this, themeId));
                }
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, label);
              } else {
                Toast.makeText(this, R.string.error_could_not_get_selected_item,
                    Toast.LENGTH_LONG).show();
              }
            } else {
              Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
            if (intent != null) {
              startActivity(intent);
            }
          }
          break;
        case PLAY:
          playTrack(listPositionZeroBased);
          break;
        case PAUSE:
          if (audioService != null && playlist != null) {
            // Pause and stop act only when the row is the current track of the list the service
            // holds. Other rows are ignored.
            if (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(listPositionZeroBased)) {
              audioService.syncPlaylist();
              audioService.setAutoResume(false);
              Intent intent = new Intent(
                  audioService.getPauseAction(), null, this, audioService.getClass());
              startService(intent);
            }
          }
          break;
        case STOP:
          if (audioService != null && playlist != null) {
            if (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(listPositionZeroBased)) {
              audioService.syncPlaylist();
              audioService.setAutoResume(false);
              Intent intent = new Intent(
                  audioService.getStopAction(), null, this, audioService.getClass());
              startService(intent);
            }
          }
          break;
        case RESET:
          if (audioService != null && playlist != null) {
            boolean isListChanged = false;
            // Reset seeks to 0 when the row is playing, and zeroes the stored cache progress for
            // its URI when the cache service is bound. The list is redrawn if either happened.
            if (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(listPositionZeroBased)) {
              audioService.syncPlaylist();
              audioService.setAutoResume(false);
              audioService.seekTo(0);
              isListChanged = true;
            }
            if (audioCacheService != null) {
              audioCacheService.setProgress(playlist.getItemUri(listPositionZeroBased), 0);
              isListChanged = true;
            }
            if (isListChanged) {
              BaseAdapter adapter = (BaseAdapter)getListAdapter();
              if (adapter != null) {
                adapter.notifyDataSetChanged();
              }
            }
          }
          break;
        case CACHE_AND_PLAY:
          if (playlist != null) {
            audioItem = playlist.getItem(listPositionZeroBased);
            if (audioItem != null) {
              // Only downloadable, non-live items are fetched. A bound cache service is called
              // directly; otherwise an intent starts AudioCacheService with AUTOPLAY set to true.
              if (audioItem.isDownloadable()) {
                if (!audioItem.getTrackType().isLiveStream()) {
                  if (audioCacheService != null) {
                    audioCacheService.startDownload(audioItem.getUri(), false, true);
                  } else {
                    Intent downloadIntent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD",
                        null, getApplicationContext(), AudioCacheService.class);
                    downloadIntent.putExtra("com.example.audioplayer.extra.FROM_URI",
                        audioItem.getUri());
                    downloadIntent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
                    startService(downloadIntent);
                  }
                }
              }
            }
          }
          break;
        case DOWNLOAD:
          if (playlist != null) {
            audioItem = playlist.getItem(listPositionZeroBased);
            if (audioItem != null) {
              // Same as cache-and-play, with autoplay off in both paths.
              if (audioItem.isDownloadable()) {
                if (!audioItem.getTrackType().isLiveStream()) {
                  if (audioCacheService != null) {
                    audioCacheService.startDownload(audioItem.getUri(), false, false);
                  } else {
                    Intent downloadIntent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD",
                        null, getApplicationContext(), AudioCacheService.class);
                    downloadIntent.putExtra("com.example.audioplayer.extra.FROM_URI",
                        audioItem.getUri());
                    downloadIntent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
                    startService(downloadIntent);
                  }
                }
              }
            }
          }
          break;
        case UNCACHE:
          if (playlist != null) {
            audioItem = playlist.getItem(listPositionZeroBased);
            if (audioItem != null) {
              // Deletion works without a bound service by sending the DELETE intent instead.
              if (audioCacheService != null) {
                audioCacheService.deleteItem(audioItem.getUri());
              } else {
                Intent deleteIntent = new Intent("com.example.audioplayer.AudioCache.action.DELETE",
                    null, getApplicationContext(), AudioCacheService.class);
                deleteIntent.putExtra("com.example.audioplayer.extra.FROM_URI",
                    audioItem.getUri());
                startService(deleteIntent);
              }
            }
          }
          break;
        case REMOVE:
          // Cancelling a download needs the bound cache service. Without it this does nothing.
          if (playlist != null && audioCacheService != null) {
            audioItem = playlist.getItem(listPositionZeroBased);
            if (audioItem != null) {
              audioCacheService.cancelDownload(audioItem.getUri());
            }
          }
          break;
        default:
          consumed = super.onContextItemSelected(menuItem);
          break;
      }
    } else {
      consumed = super.onContextItemSelected(menuItem);
    }
    return consumed;
  }
  
  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.audio_list);
    boolean wasShowingTrackInfo = false;
    
    // Show the music controls.
    ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
    if (stub != null) {
      stub.setLayoutResource(R.layout.music_controls);
      // View.NO_ID makes the inflated controls keep their layout's own root id.
      stub.setInflatedId(View.NO_ID);
      View inflated = stub.inflate();
      if (inflated == null) {
        stub.setVisibility(View.GONE);
      } else {
        TextView trackTitle = (TextView) inflated.findViewById(R.id.track_title);
        if (trackTitle != null) {
          // The title color is fixed white. A parse failure keeps the layout's color.
          String trackTitleColor = "#ffffff";
          if (trackTitleColor != null) {
            try {
              trackTitle.setTextColor(ColorParser.parseColor(trackTitleColor));
            } catch (IllegalArgumentException ex) {
              // Keep the default color.
            }
          }
        }
      }
    }
    
    playButton = (ImageButton)findViewById(R.id.play);
    if (playButton != null) {
      playButton.setOnClickListener(this);
    }
    
    pauseButton = (ImageButton)findViewById(R.id.pause);
    if (pauseButton != null) {
      pauseButton.setOnClickListener(this);
    }
    
    ImageButton prevButton = (ImageButton)findViewById(R.id.prev);
    if (prevButton != null) {
      prevButton.setOnClickListener(this);
    }
    
    ImageButton nextButton = (ImageButton)findViewById(R.id.next);
    if (nextButton != null) {
      nextButton.setOnClickListener(this);
    }
    
    View indicatorShuffle = findViewById(R.id.indicator_shuffle_box);
    if (indicatorShuffle != null) {
      indicatorShuffle.setOnClickListener(this);
    }
    
    View indicatorRepeat = findViewById(R.id.indicator_repeat_box);
    if (indicatorRepeat != null) {
      indicatorRepeat.setOnClickListener(this);
    }

    // The theme is resolved only once per instance.
    if (themeId == -1) {
      themeId = ActionBarHelper.getThemeId(this);
    }
    
    // Set up the action bar.
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      ActionBarHelper.setupActionBar(actionBar, false, sGridHelper.shouldUseHomeAsUp(this, "button_grid"));
      ActionBarHelper.applyTheme(this, actionBar, themeId);
    }
    
    ListView listView = getListView();
    // Registering the list makes long presses call onCreateContextMenu.
    registerForContextMenu(listView);
  
    backgroundImage = (ImageView)findViewById(R.id.background_image);
    if (backgroundImage != null) {
      ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio155658_background_image);
    }
    
    // Restores the lookup and info dialog state. A pending lookup item alone counts as the info
    // showing, so the playlist is loaded with max age 0.
    if (savedInstanceState != null) {
      showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
      lastBadHtml = savedInstanceState.getString("LastBad7Html");
      
      pendingTrackItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
      wasShowingTrackInfo = (pendingTrackItem != null) ? true : showingTrackInfo;
      trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
      trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
      trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
      trackInfoYear = savedInstanceState.getString("TrackInfoYear");
      trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
      trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
      trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
      statusText = savedInstanceState.getString("StatusText");
      if (statusText != null) {
        setTrackTitle(statusText);
      }
      progressRequested = savedInstanceState.getBoolean("StartProgressWhenActionReady");
      needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
      playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
    }
    
    needsScroll = false;
    
    // When the manager is idle: an expandable list is loaded from its saved file, using 86400000
    // ms normally and 0 while info was showing; otherwise the list is built directly from the
    // resource arrays and shown. When the manager is already busy, its broadcasts deliver the
    // list. Only the flags are set then, and the spinner is shown during an expansion.
    if (!Audio155658_PlaylistManager.isLoadingOrExpanding(this)) {
      // Check whether the playlist should be expanded.
      playlistExpandable = Playlist.isExpandable(this,
          R.array.Audio155658_track_types, R.array.Audio155658_track_files);
      if (playlistExpandable) {
        needRefreshAction = true;
        if (!showingTrackInfo && !wasShowingTrackInfo) {
          loadPlaylist(86400000L);
        } else {
          loadPlaylist(0);
        }
      } else {
        playlist = new PlaylistExpander(this).setName("Audio155658/playlist_589617_596844_155658")
            .setTrackResources(this, R.array.Audio155658_track_files, R.array.Audio155658_track_titles,
                R.array.Audio155658_track_descriptions, R.array.Audio155658_track_types)
            .setSource(PlaylistSource.AUTOMATIC).setPlayOrder(getShuffleMode()).setRepeatMode(getRepeatMode())
            .setOwnerClassName(getClass().getName()).build();
        updateList(listView);
      }
    } else {
      // Without saved state the flags are worked out here; with saved state they were already
      // restored above.
      if (savedInstanceState == null) {
        playlistExpandable = Playlist.isExpandable(this,
            R.array.Audio155658_track_types, R.array.Audio155658_track_files);
        needRefreshAction = playlistExpandable;
      }
      if (Audio155658_PlaylistManager.isExpanding(this)) {
        showProgress();
      }
    }
    
    // Volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    ActivityTracker.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
    ScreenHelper.setupScreen(this);
    
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    if (display != null) {
      lastRotation = display.getRotation();
    }
    
  }
  
  /**
   * Items carry the row's adapter position as their id and the action as their group, which
   * onContextItemSelected reads back. Nothing is added without a playlist or for an index outside
   * it. Ringtone also needs phone service.
   */
  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    int listPositionZeroBased = info.position + listOffset;
    if (playlist != null) {
      if (playlist.isValidIndex(listPositionZeroBased)) {
        AudioItem audioItem = playlist.getItem(listPositionZeroBased);
        if (audioItem != null) {
          menu.setHeaderTitle(audioItem.getTitle());
          menu.add(VIEW_TRACK_INFO, info.position, 0, R.string.audio_context_menu_track_info);
        } else {
          menu.setHeaderTitle(R.string.audio_context_menu_title);
        }
        
        if (ringtoneEnabled) {
          if (hasPhoneService()) {
            menu.add(SET_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
          }
        }
        if (notificationSoundEnabled) {
          menu.add(SET_NOTIFICATION, info.position, 0,
              R.string.audio_context_menu_notification_sound);
        }
        if (alarmSoundEnabled) {
          menu.add(SET_ALARM, info.position, 0, R.string.audio_context_menu_alarm_sound);
        }
        if (shareEnabled) {
          menu.add(SHARE, info.position, 0, R.string.audio_context_menu_share);
        }
      }
    }
  }
  
  /**
   * The framework builds each dialog once per id. The info view is kept in trackInfoView so
   * onPrepareDialog and onSaveInstanceState can reach its children.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case ABOUT_DIALOG:
        dialog = AboutDialog.createDialog(this);
        break;
      case TRACK_INFO_DIALOG:
        trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
            .setTitle(R.string.track_info_dialog_title)
            .setView(trackInfoView)
            .setPositiveButton(android.R.string.ok, new DialogClickListener155658(this))
            .setOnCancelListener(new DialogCancelListener155658(this))
            .create();
        dialog = alertDialog;
        break;
      case DETERMINING_TRACK_INFO_DIALOG:
        ProgressDialog progressDialog = new ProgressDialog(this);
        dialog = progressDialog;
        progressDialog.setMessage(getString(R.string.getting_track_info));
        progressDialog.setIndeterminate(true);
        // Cancelling the progress dialog goes through TaskCancelListener155658.
        progressDialog.setOnCancelListener(new TaskCancelListener155658(this));
        break;
      default:
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog;
  }
  
  /**
   * The share provider gets an intent built now from the current track. The refresh item is kept
   * only when needRefreshAction is set, and a parked spinner request is replayed once it exists.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getSupportMenuInflater();
    inflater.inflate(R.menu.audio_list_options_menu, menu);
    if (shareProviderEnabled) {
      MenuItem item = menu.findItem(R.id.share);
      if (item != null) {
        ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
        if (provider != null) {
          provider.setShareHistoryFileName("share_history.xml");
          provider.setShareIntent(createShareIntent());
        }
      }
    } else {
      menu.removeItem(R.id.share);
    }
    inflater.inflate(R.menu.default_options_menu, menu);
    if (needRefreshAction) {
      refreshMenuItem = menu.findItem(R.id.refresh);
      if (progressRequested) {
        showProgress();
      }
    } else {
      refreshMenuItem = null;
      menu.removeItem(R.id.refresh);
    }
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * Cancels any lookup and drops references to the service, the pending item and the background
   * image drawables.
   */
  @Override
  protected void onDestroy() {
    ActivityTracker.onDestroy(this);
    super.onDestroy();
    
    AudioService audioService = this.audioService;
    
    if (trackInfoTask != null) {
      trackInfoTask.cancel(true);
      trackInfoTask = null;
    }
    
    pendingTrackItem = null;
    
    this.audioService = null;
    
    if (backgroundImage != null) {
      backgroundImage.setImageDrawable(null);
      backgroundImage.setBackgroundDrawable(null);
      backgroundImage = null;
    }
  }
  
  @Override
  protected void onListItemClick(ListView listView, View v, int position, long id) {
    int listPositionZeroBased = position + listOffset;
    // Negative indexes are ignored, and the click still reaches the superclass.
    if (listPositionZeroBased >= 0) {
      playTrack(listPositionZeroBased);
    }
    super.onListItemClick(listView, v, position, id);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection.
    boolean consumed = false;
    switch (item.getItemId()) {
      case R.id.stop:
        if (audioService != null) {
          Intent intent = new Intent(
              audioService.getStopAction(), null, this, audioService.getClass());
          startService(intent);
        }
        consumed = true;
        break;
      case R.id.refresh:
        // Save the list position before the playlist gets refreshed.
        savePreferences();
        // When PLAYLIST_EXPANDED arrives, its handler calls updateList, which restores the
        // position just saved.
        expandPlaylist();
        consumed = true;
        break;
      case R.id.share:
        // Create and send a share intent.
        Intent sendIntent = createShareIntent();
        startActivity(sendIntent);
        consumed = true;
        break;
      // The shuffle items leave consumed false, so the item is still offered to ActionBarHelper
      // and the superclass.
      case R.id.shuffle_mode_on:
        setShuffleMode(PlayOrder.SHUFFLE, null);
        break;
      case R.id.shuffle_mode_off:
        setShuffleMode(PlayOrder.SEQUENTIAL, null);
        break;
      // The repeat items only act, and count as handled, when a playlist exists.
      case R.id.repeat_mode_off:
        if (playlist != null) {
          setRepeatMode(RepeatMode.OFF, null);
          consumed = true;
        }
        break;
      case R.id.repeat_mode_single:
        if (playlist != null) {
          setRepeatMode(RepeatMode.ONE_TRACK, null);
          consumed = true;
        }
        break;
      case R.id.repeat_mode_all:
        if (playlist != null) {
          setRepeatMode(RepeatMode.ALL_TRACKS, null);
          consumed = true;
        }
        break;
      case R.id.goto_current_track:
        int index = -1;
        if ((playlist != null) && (audioService != null)) {
        }
        if (index == -1) {
          Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
          consumed = true;
        }
        break;
      default:
        break;
    }
    // Short-circuit order: items handled above never reach ActionBarHelper or the superclass.
    return consumed || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
  }
  
  @Override
  protected void onPause() {
    ActivityTracker.onPause(this);
    super.onPause();
    // The scroll position is stored on every pause, so updateList can restore it after recreation.
    savePreferences();
    retainingConfiguration = false;
  }
  
  /**
   * For the info dialog, each section (artist, album, year, Shoutcast, description) shows its
   * heading, rule and text only when its field is non-empty. An empty title shows the no-title
   * string. For the progress dialog, a lookup is started for pendingTrackItem.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    if (id == TRACK_INFO_DIALOG) {
      if (showingTrackInfo) {
        if (trackInfoView != null) {
          TextView titleText = (TextView)trackInfoView.findViewById(R.id.title_text);
          if (titleText != null) {
            boolean emptyTitleText = true;
            if (trackInfoTitle != null) {
              if (trackInfoTitle.length() > 0) {
                titleText.setText(trackInfoTitle);
                emptyTitleText = false;
              }
            }
            if (emptyTitleText) {
              titleText.setText(getString(R.string.track_has_no_title));
            }
          }
          
          View artistHeading = (View)trackInfoView.findViewById(R.id.artist_heading);
          View artistLine = (View)trackInfoView.findViewById(R.id.artist_line);
          TextView artist = (TextView)trackInfoView.findViewById(R.id.artist_text);
          if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
            if (artistHeading != null) {
              artistHeading.setVisibility(View.VISIBLE);
            }
            if (artistLine != null) {
              artistLine.setVisibility(View.VISIBLE);
            }
            if (artist != null) {
              artist.setText(trackInfoArtist);
              artist.setVisibility(View.VISIBLE);
            }
          } else {
            if (artistHeading != null) {
              artistHeading.setVisibility(View.GONE);
            }
            if (artistLine != null) {
              artistLine.setVisibility(View.GONE);
            }
            if (artist != null) {
              artist.setVisibility(View.GONE);
            }
          }
          
          View albumHeading = (View)trackInfoView.findViewById(R.id.album_heading);
          View albumLine = (View)trackInfoView.findViewById(R.id.album_line);
          TextView album = (TextView)trackInfoView.findViewById(R.id.album_text);
          if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
            if (albumHeading != null) {
              albumHeading.setVisibility(View.VISIBLE);
            }
            if (albumLine != null) {
              albumLine.setVisibility(View.VISIBLE);
            }
            if (album != null) {
              album.setText(trackInfoAlbum);
              album.setVisibility(View.VISIBLE);
            }
          } else {
            if (albumHeading != null) {
              albumHeading.setVisibility(View.GONE);
            }
            if (albumLine != null) {
              albumLine.setVisibility(View.GONE);
            }
            if (album != null) {
              album.setVisibility(View.GONE);
            }
          }
          
          View yearHeading = (View)trackInfoView.findViewById(R.id.year_heading);
          View yearLine = (View)trackInfoView.findViewById(R.id.year_line);
          TextView year = (TextView)trackInfoView.findViewById(R.id.year_text);
          if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
            if (yearHeading != null) {
              yearHeading.setVisibility(View.VISIBLE);
            }
            if (yearLine != null) {
              yearLine.setVisibility(View.VISIBLE);
            }
            if (year != null) {
              year.setText(trackInfoYear);
              year.setVisibility(View.VISIBLE);
            }
          } else {
            if (yearHeading != null) {
              yearHeading.setVisibility(View.GONE);
            }
            if (yearLine != null) {
              yearLine.setVisibility(View.GONE);
            }
            if (year != null) {
              year.setVisibility(View.GONE);
            }
          }
          
          View shoutcastHeading = (View)trackInfoView.findViewById(R.id.shoutcast_heading);
          View shoutcastLine = (View)trackInfoView.findViewById(R.id.shoutcast_line);
          TextView shoutcast = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
          if ((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0)) {
            if (shoutcastHeading != null) {
              shoutcastHeading.setVisibility(View.VISIBLE);
            }
            if (shoutcastLine != null) {
              shoutcastLine.setVisibility(View.VISIBLE);
            }
            if (shoutcast != null) {
              shoutcast.setText(trackInfoShoutcast);
              shoutcast.setVisibility(View.VISIBLE);
            }
          } else {
            if (shoutcastHeading != null) {
              shoutcastHeading.setVisibility(View.GONE);
            }
            if (shoutcastLine != null) {
              shoutcastLine.setVisibility(View.GONE);
            }
            if (shoutcast != null) {
              shoutcast.setVisibility(View.GONE);
            }
          }
          
          View descriptionHeading = (View)trackInfoView.findViewById(R.id.description_heading);
          View descriptionLine = (View)trackInfoView.findViewById(R.id.description_line);
          TextView description = (TextView)trackInfoView.findViewById(R.id.description_text);
          if ((trackInfoDescription != null) && (trackInfoDescription.length() > 0)) {
            if (descriptionHeading != null) {
              descriptionHeading.setVisibility(View.VISIBLE);
            }
            if (descriptionLine != null) {
              descriptionLine.setVisibility(View.VISIBLE);
            }
            if (description != null) {
              description.setText(trackInfoDescription);
              description.setVisibility(View.VISIBLE);
              ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
              if (scrollView != null) {
                // The scroll task is posted to the scroll view, so it runs on a later pass of the
                // message loop after the new text is set.
                scrollView.post(new ScrollToEndTask155658(this, scrollView));
              }
            }
          } else {
            if (descriptionHeading != null) {
              descriptionHeading.setVisibility(View.GONE);
            }
            if (descriptionLine != null) {
              descriptionLine.setVisibility(View.GONE);
            }
            if (description != null) {
              description.setVisibility(View.GONE);
            }
          }
        }
      }
    } else if (id == DETERMINING_TRACK_INFO_DIALOG) {
      // Live streams get a StreamStatusTask unless their URI equals lastBadHtml, in which case
      // empty metadata is shown at once. Assets get a MetadataTask on a file descriptor from the
      // app's assets. Other items get a MetadataLoader on the URI. With no pending item, an error
      // toast is posted.
      final AudioItem audioItem = pendingTrackItem;
      if (audioItem != null) {
        if (audioItem.getTrackType().isLiveStream()) {
          if (isDifferentFromLastHtml(audioItem.getUri())) {
            pendingTrackItem = audioItem;
            TrackEventCallback155658 callback = new TrackEventCallback155658(this, audioItem);
            StreamStatusTask task = new StreamStatusTask(callback);
            trackInfoTask = task;
            task.execute(audioItem.getUri());
          } else {
            updateTrackInfo(audioItem, TrackMetadata.empty());
          }
        } else {
          pendingTrackItem = audioItem;
          TrackInfoCallback155658 callback = new TrackInfoCallback155658(this, audioItem);
          if (audioItem.isAsset()) {
            MetadataTask task = new MetadataTask(callback);
            trackInfoTask = task;
            try {
              String relativeUrl;
              String audioUrl = audioItem.getUri();
              String audioFolder = (playlist != null) ? playlist.getFolder() : null;
              // The asset path joins the playlist folder and the URI. Example: folder "audio" and
              // "a.mp3" give "audio/a.mp3", and a null or empty folder gives "a.mp3".
              if ((audioFolder == null) || ("".equals(audioFolder))) {
                relativeUrl = audioUrl;
              } else {
                relativeUrl = audioFolder + "/" + audioUrl;
              }
              task.execute(getAssets().openFd(relativeUrl));
            } catch (IOException e) {
              e.printStackTrace();
              trackInfoTask = null;
              pendingTrackItem = null;
              if (uiHandler != null) {
                uiHandler.post(new TrackInfoRunnable155658(this, audioItem));
              }
            }
          } else {
            MetadataLoader task = new MetadataLoader(callback);
            trackInfoTask = task;
            task.execute(audioItem.getUri());
          }
        }
      } else {
        if (uiHandler != null) {
          uiHandler.post(new TrackInfoErrorToast155658(this));
        }
      }
    }
  }
  
  /**
   * Checks the submenu entries that match the stored shuffle and repeat modes, so the menu
   * reflects preferences rather than the list.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem item = menu.findItem(R.id.shuffle_mode);
    if (item != null) {
      SubMenu subMenu = item.getSubMenu();
      if (subMenu != null) {
        item = null;
        PlayOrder shuffleMode = getShuffleMode();
        item = (shuffleMode == PlayOrder.SEQUENTIAL) ? subMenu.findItem(R.id.shuffle_mode_off) :
            subMenu.findItem(R.id.shuffle_mode_on);
        if (item != null) {
          item.setChecked(true);
        }
      }
    }
    item = menu.findItem(R.id.repeat_mode);
    if (item != null) {
      SubMenu subMenu = item.getSubMenu();
      if (subMenu != null) {
        item = null;
        int repeatItemId = 0;
        RepeatMode repeatMode = getRepeatMode();
        switch (repeatMode) {
          case OFF:
            repeatItemId = R.id.repeat_mode_off;
            break;
          case ONE_TRACK:
            repeatItemId = R.id.repeat_mode_single;
            break;
          case ALL_TRACKS:
            repeatItemId = R.id.repeat_mode_all;
            break;
          default:
            repeatItemId = R.id.repeat_mode_off;
            break;
        }
        item = subMenu.findItem(repeatItemId);
        if (item != null) {
          item.setChecked(true);
        }
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }
  
  /**
   * For expandable lists, an EXPANDED status expands again and SAVED reloads with a 24-hour max
   * age. Other statuses do nothing.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    if (playlistExpandable) {
      ActivityTracker.onRestart();
      PlaylistStatus status = Audio155658_PlaylistManager.readStatus(this);
      if (status == PlaylistStatus.EXPANDED) {
        expandPlaylist();
      } else if (status == PlaylistStatus.SAVED) {
        loadPlaylist(86400000L);
      }
    }
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The list state is kept until onResume and applied there.
    listState = savedInstanceState.getParcelable("listState");
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    if (listState != null) {
      ListView listView = getListView();
      listView.onRestoreInstanceState(listState);
      listState = null;
    }
    ActivityTracker.onResume(this);
    
  }
  
  @Override
  public Object onRetainNonConfigurationInstance() {
    retainingConfiguration = true;
    return super.onRetainNonConfigurationInstance();
  }
  
  /**
   * Saves list scroll, the pending lookup item and the info fields, so onCreate can show the same
   * info again. The scroll offset is read live from the dialog's scroll view.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    listState = getListView().onSaveInstanceState();
    outState.putParcelable("listState", listState);
    if (pendingTrackItem != null) {
      outState.putParcelable("GettingTrackInfo", pendingTrackItem);
    }
    outState.putString("LastBad7Html", lastBadHtml);
    outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
    if (showingTrackInfo) {
      if (trackInfoView != null) {
        View scrollViewToSave = trackInfoView.findViewById(R.id.scrollview);
        if (scrollViewToSave != null) {
          trackInfoScrollY = scrollViewToSave.getScrollY();
          outState.putInt("TrackInfoScrollY", trackInfoScrollY);
        }
      }
    }
    outState.putString("TrackInfoTitle", trackInfoTitle);
    outState.putString("TrackInfoAlbum", trackInfoAlbum);
    outState.putString("TrackInfoArtist", trackInfoArtist);
    outState.putString("TrackInfoYear", trackInfoYear);
    outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
    outState.putString("TrackInfoDescription", trackInfoDescription);
    outState.putBoolean("StartProgressWhenActionReady", progressRequested);
    outState.putBoolean("NeedRefreshAction", needRefreshAction);
    outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
    outState.putString("StatusText", statusText);
   
  }
  
  /**
   * Binds the audio service unless bound or a bind is pending, and always binds the cache service.
   * Each receiver is registered only if it is not already registered, and onStop undoes every
   * step. It ends with refreshSeekBar, so the controls match a service that is already bound.
   */
  @Override
  protected void onStart() {
    super.onStart();
    ActivityTracker.onStart(this);
    
    ActionBarHelper.updateTheme(getSupportActionBar(), themeId);
    
    playerType = PodcastPreferences.getPlaybackMode(this);
    
    if (!serviceBound) {
      if (!bindRequested) {
        bindRequested = true;
        Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null,
            this, AudioService.class);
        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
        bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
      }
    }
    // The cache service is bound on every start and unbound on every stop, so the two calls stay
    // paired.
    bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
    
    if (audioServiceReceiver == null) {
      IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
      filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
      filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
      filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
      filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      
      audioServiceReceiver = new Audio155658$AudioServiceReceiver(this);
      if (audioServiceReceiver != null) {
        registerReceiver(audioServiceReceiver, filter);
      }
    }
    
   
    
    if (setRingtoneReceiver == null) {
      IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
      filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      
      setRingtoneReceiver = new Audio155658$SetRingtoneReceiver(this);
      if (setRingtoneReceiver != null) {
        registerReceiver(setRingtoneReceiver, filter);
      }
    }
    
    
    
    if (playlistManagerReceiver == null) {
      IntentFilter filter = new IntentFilter(
          "com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_LOADED");
      filter.addAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
      filter.addAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_SAVED");
      filter.addAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
      filter.addAction("com.example.musicapp.Audio155658.PlaylistManager.broadcast.ERROR");
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      
      playlistManagerReceiver = new Audio155658$PlaylistManagerReceiver(this);
      if (playlistManagerReceiver != null) {
        registerReceiver(playlistManagerReceiver, filter);
      }
    }
    if (cacheReceiver == null) {
      IntentFilter cacheFilter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
      cacheFilter.addCategory(Intent.CATEGORY_DEFAULT);
      cacheReceiver = new Audio155658$AudioCacheServiceReceiver(this);
      registerReceiver(cacheReceiver, cacheFilter);
    }
    
    // With no service yet the bar is disabled. Connecting is what brings it up to date.
    refreshSeekBar();
  }
  
  @Override
  protected void onStop() {
    super.onStop();
    // An expandable list is saved on stop unless the manager is already saving or expanding.
    if (playlistExpandable) {
      if (!Audio155658_PlaylistManager.isSavingOrExpanding(this)) {
        savePlaylist();
      }
    }
    
    if (progressTask != null) {
      progressTask.cancel(true);
      progressTask = null;
    }
    
    // Unbinding happens only when bound. Both flags are reset, so the next onStart binds again.
    if (serviceBound) {
      unbindService(audioServiceConnection);
      serviceBound = false;
      bindRequested = false;
    }
    
    if (audioServiceReceiver != null) {
      unregisterReceiver(audioServiceReceiver);
      audioServiceReceiver = null;
    }
    
    if (setRingtoneReceiver != null) {
      unregisterReceiver(setRingtoneReceiver);
      setRingtoneReceiver = null;
    }
    
    if (playlistManagerReceiver != null) {
      unregisterReceiver(playlistManagerReceiver);
      playlistManagerReceiver = null;
    }
    unbindService(cacheServiceConnection);
    if (cacheReceiver != null) {
      unregisterReceiver(cacheReceiver);
      cacheReceiver = null;
    }
    
    // The cached views are dropped, so the next start looks them up again, and refreshSeekBar then
    // fills the title from the service.
    trackTitleView = null;
    
    seekBar = null;
    
    hideProgress();
    
    ActivityTracker.onStop(this);
  }
  
  @Override
  protected void onUserLeaveHint() {
    AudioService audioService = this.audioService;
  }
}
