/*
 * Shows a playlist of audio tracks as a list and drives a separate audio service through start
 * intents and a bound connection, with a second bound service for cached downloads. The playlist
 * is either built at once from resource arrays or, when those arrays call for it, loaded or
 * expanded by a playlist manager service whose results come back as broadcasts to the nested
 * receivers. Each loaded or expanded playlist replaces the playlist field, is synced into the
 * audio service and rebound to the list adapter. Shuffle and repeat choices are written to shared
 * preferences and read back on every query. onStart binds the services and registers the
 * receivers, and onStop saves the playlist, unbinds and unregisters, so the two calls must stay
 * paired. Track info is fetched by setting pendingItem and showing a progress dialog, whose
 * preparation starts a background task that reports back through showTrackInfo.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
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

/**
 * Displays a playlist of Audio.
 */
public class Audio153588 extends SherlockListActivity implements View.OnClickListener
{
   static boolean ready = true;
	/**
	 * Shared by every instance of the screen; onCreate asks it whether the action bar home button
	 * should act as "up" for the "button_grid" key.
	 */
	private static HomeUpDecider homeUpDecider = new HomeUpDecider();
 
   /**
    * -1 means the theme has not been resolved yet; onCreate looks it up once, and onStart and the
    * share fallbacks reuse the stored value.
    */
   int actionBarTheme = -1;

   /**
    * Refreshed from PodcastPreferences on each onStart.
    */
   private PlaybackMode playerType = PlaybackMode.STREAM;

   /**
    * Each receiver is null while unregistered; onStart creates and registers one only when its
    * field is null, and onStop unregisters it and sets the field back to null, so none is
    * registered twice.
    */
   private PlaylistManagerReceiver playlistManagerReceiver;
   private AudioServiceReceiver audioServiceReceiver;
   private SetRingtoneReceiver ringtoneReceiver;
   private AudioCacheServiceReceiver cacheReceiver;

   /**
    * Inflated once when the track info dialog is created; onPrepareDialog fills its views and
    * onSaveInstanceState reads its scroll position from it.
    */
   private View infoView;
    /**
     * The strings shown in the track info dialog, filled by setTrackInfo and carried across
     * recreation through the saved instance state.
     */
    String infoTitle;
    String infoAlbum;
    String infoArtist;
    String infoYear;
    String infoShoutcast;
    String infoDescription;
    /**
     * One toast reused by showToast, so a new message replaces the text of the last one instead of
     * queueing behind it.
     */
    private Toast toast = null;

   /**
    * bindingRequested is set before bindService is called, so onStart and playTrack do not bind a
    * second time while a bind is in progress; onStop clears both flags after unbinding.
    */
   boolean serviceBound = false;
   private boolean bindingRequested = false;

   /**
    * As initialised, the ringtone, notification and alarm entries are not offered in the context
    * menu and their handlers do nothing, while sharing is on for both the context menu and the
    * options menu.
    */
   private boolean ringtoneEnabled = false;
   private boolean notificationEnabled = false;
   private boolean alarmEnabled = false;
   private boolean shareEnabled = true;
   private boolean shareMenuEnabled = true;

   /**
    * The last live stream URI known to give a bad page; isNewHtml compares against it so that URI
    * is not fetched again. Volatile so a write made on another thread is seen by the UI thread.
    */
   volatile String lastBadHtml;
   /**
    * The item whose track info is being fetched. It stays non-null from the context menu choice
    * until showTrackInfo or a failed fetch clears it, and it is saved with the instance state so
    * the fetch is restarted after recreation.
    */
   AudioItem pendingItem;

   boolean busy = false;
   /**
    * Null until the playlist is built in onCreate or delivered by the playlist manager; most
    * methods check for null before use.
    */
   Playlist playlist;
   PlaylistExpandTask playlistTask;

   /**
    * Created with the activity on the UI thread, so posts from task callbacks run their dialog
    * updates there.
    */
   private final Handler handler = new Handler();
   private ImageView backgroundView;
   
   /**
    * The list view state taken in onSaveInstanceState; onResume applies it once and then drops it.
    */
   private Parcelable listState;
   /**
    * True from onRetainNonConfigurationInstance until the next onPause.
    */
   private boolean stateRetained;

   boolean pendingStart;
   /**
    * Rotation of the default display as read at the end of onCreate; stays -1 if no display was
    * returned.
    */
   private int displayRotation = -1;

   /**
    * When true, the next bindListAdapter call that finds both a playlist and the audio service may
    * start track 0 and then clears the flag. onCreate resets it to false.
    */
   boolean scrollRestorePending;

   /**
    * Whether the track resources must go through the playlist manager; it decides whether onCreate
    * loads or builds the playlist, whether onRestart reloads and whether onStop saves.
    */
   private boolean playlistExpandable;

   /**
    * True while the track info dialog is meant to be on screen. It is saved with the instance
    * state and, when restored, makes onCreate ask for the saved playlist with a maximum age of
    * zero.
    */
   boolean showingTrackInfo;
   /**
    * progressPending records a refresh spinner requested before the options menu exists;
    * onCreateOptionsMenu applies it. needRefreshAction decides whether the refresh item stays in
    * the menu at all.
    */
   private boolean progressPending, needRefreshAction;
   private MenuItem refreshMenuItem;
   /**
    * The task started when this screen's cache map loads; onStop cancels it and clears the field.
    */
   BackgroundTask pendingTask;
   /**
    * The last text passed to setTrackTitle, kept even when the view is missing so it can be saved
    * and shown again after recreation.
    */
   String statusText;

   /**
    * Connection for the audio service bind made in onStart or playTrack and released in onStop.
    */
   private ServiceConnection playerConnection = new PlaybackServiceConnection(this);

   /**
    * Null until the service connection delivers it and set back to null in onDestroy; every use in
    * this class checks it first or is guarded by isPlaybackActive.
    */
   AudioService audioService;

	/**
	 * The file the playlist manager saves to and expands into; requestPlaylistLoad passes the same
	 * name as a literal.
	 */
	private static final String PLAYLIST_DELETION_FILE_NAME = "Audio153588_playlist.json";


   /**
    * Connection for the cache service, which onStart binds on every start and onStop unbinds on
    * every stop.
    */
   private ServiceConnection serviceConnection = new AudioCacheServiceConnection(this);
   
	AudioCacheService cacheService;

   /**
    * Builds the "listening to" text for an item. Title "Song", album "A" and year "G" give "Song
    * (A, G)". A remote item then adds " " and its URI. With no title, the URI is used alone, or an
    * empty string.
    */
   private String getNowPlayingText(AudioItem item)
   {
      // Starts empty, so a null item still yields the listening_to text wrapped around an empty
      // string.
      String text = ""; 
      
      if (item != null)
      {
         text = item.getTitle();
         if (text != null && text.length() > 0)
         {
            String album = item.getAlbum();
            String artist = item.getArtist();
            String genre = item.getYear();
            boolean hasAlbum = album != null && album.length() > 0;
            boolean hasArtist = artist != null && artist.length() > 0;
            boolean hasGenre = genre != null && genre.length() > 0;
            // The parentheses appear only if at least one of album, artist or year is non-empty.
            // The parts are joined with ", " in that order.
            if (hasAlbum || hasArtist || hasGenre)
            {
               text += " (";
               if (hasAlbum)
               {
                  text += album;
   
                  if (hasArtist)
                  {
                     text += ", " + artist;
                  }
                  if (hasGenre)
                  {
                     text += ", " + genre;
                  }
               }
               else if (hasArtist)
               {
                  text += artist;
   
                  if (hasGenre)
                  {
                     text += ", " + genre;
                  }
               }
               else if (hasGenre)
               {
                  text += genre;
               }
               text += ")";
            }
   
            // Only titled items reach this step; an item without a title already uses its URI as
            // the whole text.
            if (item.shouldShareUri())
            {
               if (text.length() > 0)
                  text += " ";
               text += item.getUri();
            }
         }
         else
         {
            // With no title the URI stands alone, and a null or empty URI falls back to an empty
            // string.
            text = item.getUri();
            if (text != null && text.length() > 0)
               text = item.getUri();
            else
               text = "";
         }
      }
      // The built text fills the listening_to resource, so "Song (A, G)" becomes that resource's
      // sentence with "Song (A, G)" in place of its argument.
      text = this.getString(R.string.listening_to, text);
      return text;
   }

   /**
    * Asks SetRingtoneService to make a playlist item the ringtone, notification or alarm sound. It
    * refuses, with a toast, when external storage is not mounted, no playlist exists, the position
    * is not valid, the item is a live stream, or a ringtone is asked for on a device without
    * telephony. The service's result comes back as a broadcast to SetRingtoneReceiver. Any type
    * other than the three RingtoneManager types used here makes getSoundTypeName throw on the
    * error paths.
    */
   private void setSound(int position, int type)
   {
      boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
      if (mounted)
      {
         if (playlist == null)
         {
            Toast.makeText(Audio153588.this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            return;
         }
         
         AudioItem item = null;
         if (playlist.isValidIndex(position))
            item = playlist.getItem(position);
         if (item != null)
         {
            if (item.getTrackType().isLiveStream())
            {
               String soundType = getSoundTypeName(type);
               Toast.makeText(Audio153588.this, Audio153588.this.getString(R.string.unable_to_set_live_stream, soundType), Toast.LENGTH_LONG).show();
               return;
            }
            // Only the ringtone needs a phone; notification and alarm sounds may be set on any
            // device.
            if (!isPhoneDevice() && type == RingtoneManager.TYPE_RINGTONE)
            {
               Toast.makeText(Audio153588.this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
               return;
            }
            
            // The item, the playlist's folder and the sound type travel as extras, so the service
            // gets everything it needs without a reference to the activity.
            Intent intent = new Intent(Audio153588.this, SetRingtoneService.class);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
            startService(intent);
         }
         else
         {
            Toast.makeText(Audio153588.this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            return;
         }         
      }
      else
      {
         String soundType = getSoundTypeName(type);
         Toast.makeText(Audio153588.this, Audio153588.this.getString(R.string.unable_to_set_no_external_storage, soundType), Toast.LENGTH_LONG).show();
      }
   }
   
   /**
    * Asks the playlist manager service to load the saved playlist file, passing how old the saved
    * copy may be in milliseconds. Callers pass 86400000 (24 hours) or 0. The outcome arrives as a
    * PLAYLIST_LOADED broadcast, or as PLAYLIST_NOT_LOADED, which makes the receiver expand the
    * playlist from resources.
    */
   private void requestPlaylistLoad(long maxAgeMillisecs)
   {
      Intent loadIntent = new Intent("com.example.player.Audio153588.PlaylistManager.action.LOAD", null, Audio153588.this, Audio153588_PlaylistManager.class);
      loadIntent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", "Audio153588_playlist.json");
      loadIntent.putExtra("com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillisecs);
      startService(loadIntent);
   }
   
   /**
    * Update the displayed list. Does not call {@link ListActivity#setListAdapter(ListAdapter)} if
    * {@link ListActivity#getListAdapter()} returns an instance.
    * 
    * @param listView the list view to use
    */
   void bindListAdapter(ListView listView)
   {
      if (listView != null)
      {
         // The first bind creates the adapter; later binds only swap the playlist into the
         // existing adapter, so the list keeps its adapter instance.
         if (getListAdapter() == null)
         {
            setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153588));
         }
         else
         {
            PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
            if (adapter != null)
               adapter.setPlaylist(playlist);
         }
         
         // Restore the scroll position when rebinding the list adapter
         SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
         if (settings != null)
         {
            // Both values default to 0 when savePosition has never run, which scrolls to the very
            // top of the list.
            int listIndex = settings.getInt("listIndex", 0);
            int listTop = settings.getInt("listTop", 0);
            getListView().setSelectionFromTop(listIndex, listTop);
         }
         if (scrollRestorePending && playlist != null && audioService != null)
         {
            boolean haveMatch = playlist.isSamePlaylist(audioService.getPlaylist());
            // Because && binds tighter than ||, this reads as: idle, or (paused and showing a
            // different playlist). An idle service always starts track 0. A paused service only
            // starts it when its playlist does not match this one.
            if (audioService.isIdle() || audioService.isPaused() && !haveMatch)
            {
               playTrack(0);
            }
            // Cleared whether or not playback was started, so the automatic start happens at most
            // once per request.
            scrollRestorePending = false;
         }
      }
   }
   
   /**
    * Show/update the track info dialog.
    */
   void showTrackInfo(AudioItem item, TrackMetadata metadata)
   {
      // Clearing both marks the fetch as finished: onSaveInstanceState stops saving a pending item
      // and onDestroy has no task left to cancel.
      metadataTask = null;
      pendingItem = null;
      if (handler != null)
      {
         // Update the display on the UI thread
         handler.post(new ShowTrackInfoRunnable(this, item, metadata));
      }
   }

   /**
    * Fill the track info fields from the item and its stream metadata.
    */
   void setTrackInfo(AudioItem item, TrackMetadata metadata)
   {
      // TrackMetadata.empty() marks "no stream metadata". It takes the same path as null: plain
      // title and an empty stream section.
      if (metadata != null && metadata != TrackMetadata.empty())
      {
         // With stream metadata, the title gains the current song after a blank line; on a system
         // whose separator is "\n", title "News" and song "Live Show" give "News\n\nLive Show".
         String lineSeparator = System.getProperty("line.separator");
         if (metadata.getSongTitle().length() > 0)
            infoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
         else
            infoTitle = item.getTitle();
         // The stream section lists, one per line, the online or offline status (online when the
         // status is non-zero), current and unique listeners, peak listeners, maximum listeners
         // and bitrate, each formatted by its string resource.
         infoShoutcast = new StringBuilder()
               .append(metadata.getStreamStatus() != 0
                     ? getString(R.string.metadata_status_online)
                     : getString(R.string.metadata_status_offline))
               .append(lineSeparator)
               .append(getString(R.string.metadata_current_listeners,
                     Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())))
               .append(lineSeparator)
               .append(getString(R.string.metadata_peak_listeners, Integer.valueOf(metadata.getPeakListeners())))
               .append(lineSeparator)
               .append(getString(R.string.metadata_max_listeners, Integer.valueOf(metadata.getMaxListeners())))
               .append(lineSeparator)
               .append(getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate())))
               .toString();
      }
      else
      {
         infoTitle = item.getTitle();
         infoShoutcast = "";
      }
      // Artist, album and year are always cleared here, so onPrepareDialog hides those three
      // sections for a freshly fetched track.
      infoArtist = "";
      infoAlbum = "";
      infoYear = "";
      infoDescription = item.getDescription();
   }

   void updateShuffleIndicator(PlayOrder newMode)
   {
      // Any mode other than SHUFFLE shows the "off" icon, because the default label shares the
      // SEQUENTIAL branch.
      ImageView shuffleIndicator = (ImageView)findViewById(R.id.indicator_shuffle);
      if (shuffleIndicator != null)
      {
         switch (newMode)
         {
            default:
            case SEQUENTIAL:
               shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
               break;
            case SHUFFLE:
               shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
               break;
         }
      }
   }
   
   /**
    * Applies a play order to the local playlist and to the service's playlist, updates the icon,
    * stores the mode under PLAYLIST_MODE and shows the message. Choosing SHUFFLE reshuffles the
    * local playlist every time, even if it was already shuffled.
    */
   private void setPlayOrder(PlayOrder newMode, String toastMessage)
   {
      if (playlist != null)
      {
         playlist.setPlayOrder(newMode);
         if (newMode == PlayOrder.SHUFFLE)
            playlist.shuffle();
      }

      // Get the audio service's track list
      Playlist audioServicePlaylist = null;
      if (audioService != null)
      {
         audioServicePlaylist = audioService.getPlaylist();
      }
      if (audioServicePlaylist != null)
      {
         audioServicePlaylist.setPlayOrder(newMode);
         boolean mustRandomize = newMode == PlayOrder.SHUFFLE;
         if (mustRandomize)
         {
            // The service's playlist is reshuffled only when its tracks differ from the local
            // playlist's; when they match it keeps its current order.
            boolean sameTracks = playlist != null && audioServicePlaylist.hasSameTracks(playlist);
            if (!sameTracks)
               audioServicePlaylist.shuffle();
         }
      }         

      updateShuffleIndicator(newMode);

      // The same preferences file is read by getPlayOrder and getRepeatMode and written by
      // setRepeatMode; the mode is stored by its enum name.
      SharedPreferences preferences = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", Context.MODE_PRIVATE);
      if (preferences != null)
      {
         SharedPreferences.Editor editor = preferences.edit();
         if (editor != null)
         {
            editor.putString("PLAYLIST_MODE", newMode.name());
            // commit writes synchronously, so a getPlayOrder call that follows sees the new value.
            editor.commit();
         }
      }

      // Menu selections pass null, so they change the mode without a toast, while the on-screen
      // shuffle box passes a message.
      if (toastMessage != null && toastMessage.length() > 0)
         this.showToast(toastMessage);
   }

   void updateRepeatIndicator(RepeatMode newMode)
   {
      // Any mode not named in the switch falls through to the "off" icon via the default label.
      ImageView repeatIndicator = (ImageView)findViewById(R.id.indicator_repeat);
      if (repeatIndicator != null)
      {
         switch (newMode)
         {
            default:
            case OFF:
               repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
               break;
            case ONE_TRACK:
               repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
               break;
            case ALL_TRACKS:
               repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
               break;
         }
      }
   }

   /**
    * Sets the repeat mode, updates the indicator icon and shows the specified message as a toast.
    */
   private void setRepeatMode(RepeatMode repeatMode, String toastMessage)
   {
      // The service and the local playlist both receive the mode, and the stored REPEAT_MODE value
      // is what getRepeatMode reads back on the next toggle.
      if (audioService != null)
         audioService.setRepeatMode(repeatMode);
      if (playlist != null)
         playlist.setRepeatMode(repeatMode);

      updateRepeatIndicator(repeatMode);
      SharedPreferences preferences = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", Context.MODE_PRIVATE);
      if (preferences != null)
      {
         SharedPreferences.Editor editor = preferences.edit();
         if (editor != null)
         {
            editor.putString("REPEAT_MODE", repeatMode.name());
            editor.commit();
         }
      }

      if (toastMessage != null && toastMessage.length() > 0)
         this.showToast(toastMessage);
   }

   /**
    * Shows exactly one of the play and pause buttons: pause only when the argument is true and the
    * service is playing this activity's playlist, play in every other case. For example, true
    * while the service holds another playlist still shows play. Both buttons are looked up once
    * and then cached.
    */
   void updatePlayPauseButtons(boolean showMustBePositive)
   {
      boolean showMust = showMustBePositive && isPlaybackActive();

      if (playButton == null)
         playButton = (ImageButton)findViewById(R.id.play);
      if (playButton != null)
      {
         if (showMust)
            playButton.setVisibility(View.GONE);
         else
            playButton.setVisibility(View.VISIBLE);
      }
      if (pauseButton == null)
         pauseButton = (ImageButton)findViewById(R.id.pause);
      if (pauseButton != null)
      {
         if (showMust)
            pauseButton.setVisibility(View.VISIBLE);
         else
            pauseButton.setVisibility(View.GONE);
      }
   }

   /**
    * Ensure the specified HTML is not the same as the last HTML known to represent a bad page.
    * 
    * @param html the HTML to check
    * @return {@code true} if not the same as the last bad page
    */
   boolean isNewHtml(String html)
   {
      // A null URI counts as not new, so a live stream without a URI goes straight to empty track
      // info.
      return html != null && !html.equals(lastBadHtml);
   }

   /**
    * Returns whether the cache service has a local file for the specified URI.
    */
   boolean isCached(String uri)
   {
      // Needs the cache service to be bound and a non-empty URI; the answer then depends on
      // whether the file at the service's path for that URI exists on disk.
      return cacheService != null && uri != null && uri.length() > 0 && new File(cacheService.getFilePath(uri)).exists();
   }
   
   /**
    * Start playback of the specified track.
    * 
    * @param index the track number
    */
   void playTrack(int index)
   {
      // Remember the selected track in the playlist
      if (playlist != null)
         playlist.setCurrentIndex(index);

      // The item comes from the list adapter at the same index, so the adapter must already be set
      // when this runs.
      AudioItem item = (AudioItem)getListAdapter().getItem(index);
      if (item != null && audioService != null)
      {
         // The playlist is handed to the service and synced before the play intent, so the track
         // index in the intent refers to this playlist; auto-resume is also turned off first.
         audioService.setPlaylist(playlist);
         audioService.syncPlaylist();
         audioService.setAutoResume(false);

         Intent playIntent = new Intent(audioService.getPlayAction(), null, Audio153588.this, audioService.getClass());
         playIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
         startService(playIntent);

         // Look up the title view again on the next refresh
         trackTitleView = null;
         
         // When the service is not bound yet, it is bound with the same intent and the flag stops
         // onStart from binding again; once bound, the seek bar is refreshed at once.
         if (!serviceBound)
         {
            bindingRequested = true;
            bindService(playIntent, playerConnection, BIND_AUTO_CREATE);
         }
         else
         {
            refreshSeekBar();
         }
      }
   }

   /**
    * Show a short toast message.
    * 
    * @param message the message
    */
   private void showToast(String message)
   {
      // Null or empty messages are ignored; the toast is created on first use with empty text and
      // then only has its text changed.
      if (message != null && message.length() > 0)
      {
         if (toast == null)
            toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
         if (toast != null)
         {
            toast.setText(message);
            toast.show();
         }
      }
   }

   /** Returns the name of the specific sound type. */
   private String getSoundTypeName(int type)
   {
      // Maps the three RingtoneManager types setSound handles to their display names; any other
      // type throws IllegalArgumentException.
      switch (type)
      {
         case RingtoneManager.TYPE_RINGTONE:
            return this.getString(R.string.ringtone);
         case RingtoneManager.TYPE_NOTIFICATION:
            return this.getString(R.string.notification_sound);
         case RingtoneManager.TYPE_ALARM:
            return this.getString(R.string.alarm_sound);
         default:
            throw new IllegalArgumentException("Invalid type: " + type);
      }
   }

   private TextView totalTimeView;
   /**
    * Set to null by playTrack and onStop; refreshSeekBar treats null as "title not shown yet" and
    * sets the title again.
    */
   private TextView trackTitleView;
   /**
    * The total-time view is looked up on first use and then cached for later calls.
    */
   private void setTotalTime(String time)
   {
      if (totalTimeView == null)
         totalTimeView = (TextView)findViewById(R.id.time_total);
      if (totalTimeView != null)
         totalTimeView.setText(time);
   }

   /**
    * Package-visible so AudioServiceReceiver can check it before stopping the progress controller
    * and making the view visible again.
    */
   TextView currentTimeView;
   final void setCurrentTime(String time)
   {
      if (currentTimeView == null)
         currentTimeView = (TextView)findViewById(R.id.time_current);
      if (currentTimeView != null)
         currentTimeView.setText(time);
   }

   /**
    * Rebuilds the playlist from the track resource arrays through the playlist manager service. An
    * empty shell with the current name, order, repeat mode and owner class is published as the
    * manager's current playlist, then the service is asked to fill it from four arrays and save it
    * to the playlist file. The result comes back as PLAYLIST_EXPANDED, or as an ERROR broadcast
    * whose ERROR_EXPANDING status hides the spinner.
    */
   final void expandPlaylist()
   {
      Intent expandIntent = new Intent("com.example.player.Audio153588.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio153588_PlaylistManager.class);
      Playlist newPlaylist = new PlaylistExpander(this)
            .setName("Audio153588/playlist_589617_596844_153588")
            .setSource(PlaylistSource.AUTOMATIC)
            .setPlayOrder(getPlayOrder())
            .setRepeatMode(getRepeatMode())
            .setOwnerClassName(this.getClass().getName())
            .build();
      
      if (newPlaylist != null)
      {
         // The shell is published through the manager's static setter before the service starts;
         // the receiver later reads the result back through getCurrentPlaylist.
         Audio153588_PlaylistManager.setCurrentPlaylist(newPlaylist);

         expandIntent.putExtra("com.example.player.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153588_track_files);
         expandIntent.putExtra("com.example.player.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153588_track_titles);
         expandIntent.putExtra("com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153588_track_descriptions);
         expandIntent.putExtra("com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153588_track_types);
         expandIntent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", PLAYLIST_DELETION_FILE_NAME);
         expandIntent.putExtra("com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
         startService(expandIntent);
         // The refresh spinner stays until the expanded or error broadcast calls
         // hideRefreshProgress.
         showRefreshProgress();
      }
      else
      {
         // Error
         Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
         // On failure the list is rebound to whatever playlist is already held, so the screen
         // still shows it.
         bindListAdapter(getListView());
      }
   }

   final void setTrackTitle(String title)
   {
      // statusText is recorded before the view lookup, so the text survives recreation even when
      // the view is missing.
      statusText = title;
      if (trackTitleView == null)
         trackTitleView = (TextView)findViewById(R.id.track_title);
      if (trackTitleView != null)
         trackTitleView.setText(title);
   }

   final RepeatMode getRepeatMode()
   {
      RepeatMode savedRepeatMode = null;
      SharedPreferences preferences = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", MODE_PRIVATE);
      if (preferences != null)
         savedRepeatMode = RepeatMode.valueOf(preferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
      if (savedRepeatMode == null)
      {
         if (playlist != null)
            savedRepeatMode = playlist.getRepeatMode();
         else if (audioService != null)
            savedRepeatMode = audioService.getRepeatMode();
         else
            savedRepeatMode = RepeatMode.OFF;
      }

      return savedRepeatMode;
   }
   
   final PlayOrder getPlayOrder()
   {
      PlayOrder savedPlayOrder = null;
      SharedPreferences preferences = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", MODE_PRIVATE);
      if (preferences != null)
         savedPlayOrder = PlayOrder.valueOf(preferences.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
      if (savedPlayOrder == null)
      { 
         if (playlist != null)
            savedPlayOrder = playlist.getPlayOrder();
         else if (audioService != null)
            savedPlayOrder = audioService.getPlayOrder();
         else
            savedPlayOrder = PlayOrder.SEQUENTIAL;
      }

      return savedPlayOrder;
   }
   
   /**
    * Stores the first visible row and its top offset in pixels: row 12 scrolled up by 30 pixels
    * saves listIndex 12 and listTop -30, which bindListAdapter restores with setSelectionFromTop.
    * The playback state and current track are stored too when a playlist exists. getPreferences
    * uses this activity's own file, not the mode preferences file.
    */
   private void savePosition()
   {
      int listIndex = getListView().getFirstVisiblePosition();
      View listItem = getListView().getChildAt(0);
      int listTop = listItem == null ? 0 : listItem.getTop();

      SharedPreferences preferences = getPreferences(MODE_PRIVATE);
      if (preferences != null)
      {
         SharedPreferences.Editor editor = preferences.edit();
         if (editor != null)
         {
            editor.putInt("listIndex", listIndex);
            editor.putInt("listTop", listTop);

            if (playlist != null)
            {
               editor.putString("playerState", playlist.getPlaybackState().name());
               editor.putInt("currentTrack", playlist.getCurrentIndex());
            }
            
            editor.commit();
         }
      }
   }
   
   final boolean isPlaybackActive()
   {
      // True only when the service is bound and holds the same playlist as this screen; most
      // updates driven by the service are gated on it.
      return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
   }

    private boolean isPhoneDevice() {
        // A missing TelephonyManager counts as a phone; only PHONE_TYPE_NONE marks a device
        // without telephony.
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        boolean isPhoneDevice = (tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
        return isPhoneDevice;
    }

   /**
    * Builds the share text from the service's now-playing text while it is prepared, ignoring the
    * no_track placeholder and appending the URI when the item allows it. Otherwise it uses the
    * playlist's current item, and with no text at all it names the app.
    */
   private Intent buildShareIntent()
   {
      String text = "";
      if (audioService != null && audioService.isPrepared())
      {
         String trackTitle = audioService.getNowPlayingText();
         if (trackTitle != null && trackTitle.length() > 0 && !trackTitle.equals(this.getString(R.string.no_track)))
         {
            text = this.getString(R.string.listening_to, trackTitle);
         }
         AudioItem item = audioService.getCurrentItem();
         if (item != null && item.shouldShareUri())
         {
            if (text.length() > 0)
               text += " ";
            text += item.getUri();
         }
      }
      else if (playlist != null && playlist.getCurrentIndex() != -1)
      {
         text = getNowPlayingText(playlist.getCurrentItem());
      }
      // Fall back to the app name when there is no track text
      if (text.length() == 0)
      {
         String appName = ActionBarHelper.getAppName(this, actionBarTheme);
         text = this.getString(R.string.listening_to, appName);
      }

      Intent intent = new Intent(android.content.Intent.ACTION_SEND);
      intent.setType("text/plain"); 
      intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
      return intent;
   }
   
   /**
    * Before the options menu exists the request is only remembered; onCreateOptionsMenu calls this
    * again once refreshMenuItem is set.
    */
   private void showRefreshProgress()
   {
      if (refreshMenuItem != null)
      {
         refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
         progressPending = false;
      }
      else
         progressPending = true;
   }
   
   final void hideRefreshProgress()
   {
      if (refreshMenuItem != null)
         refreshMenuItem.setActionView(null);
      // The pending flag is cleared too, so a later menu creation does not bring the spinner back.
      progressPending = false;
   }
   
   /**
    * Looked up again on every refresh and set to null in onStop; AudioServiceReceiver reads it and
    * looks it up itself when it is missing.
    */
   SeekBar seekBar;
   /**
    * Update seek bar progress and the track running time.
    */
   final void refreshSeekBar()
   {
      seekBar = (SeekBar)findViewById(R.id.seekbar);
      if (seekBar == null)
      {
         return;
      }
      // The bar is disabled whenever the service is absent or playing a different playlist.
      if (audioService != null && isPlaybackActive())
      {
         seekBar.setEnabled(true);
         
         // Before the service is prepared, only the progress is reset; the time labels and maximum
         // keep their previous values.
         if ((!audioService.isPrepared()))
         {
            seekBar.setProgress(0);
         }
         else
         {
            // The maximum is the duration, so progress and maximum share the service's units and
            // the time labels format both from them.
            int maximum = audioService.getDuration();
            seekBar.setMax(maximum);
            // Only set the title when it is not shown yet
            if (trackTitleView == null)
            {
               String title = audioService.getNowPlayingText();
               setTrackTitle(title);
            }

            int seekPosition = audioService.getCurrentPosition();
            // A position of -1 means unknown and shows as 0:00.
            if (seekPosition != -1)
            {
               seekBar.setProgress(seekPosition);
               setCurrentTime(TimeFormatter.formatTime(seekPosition));
            }
            else
            {
               seekBar.setProgress(0);
               setCurrentTime("0:00");
            }
            
            int duration = audioService.getDuration();
            if (duration != -1)
            {
               setTotalTime(TimeFormatter.formatTime(duration));
            }
            else
            {
               setTotalTime("0:00");
            }
            
            boolean isPlaying = audioService.isPlaying();
            if (isPlaying)
            {
               // refreshRunnable is posted one second later only while playing, so a paused or
               // stopped service gets no further delayed refresh from here.
               seekBar.postDelayed(refreshRunnable, 1000);
            }
         }
         
         // A new listener is attached on each refresh of an enabled bar, replacing the previous
         // one.
         seekBar.setOnSeekBarChangeListener(new SeekChangeListener(this));
         updatePlayPauseButtons(audioService.isPlaying());
      }
      else
      {
         seekBar.setEnabled(false);
      }
   }
   
   /**
    * Save the current playlist to the device, so it can be restored later.
    */
   final void savePlaylist()
   {
      // Publishes the playlist through the manager's static setter and asks the service to save it
      // under the shared file name; the resulting PLAYLIST_SAVED broadcast is received but changes
      // nothing here.
      Intent saveIntent = new Intent("com.example.player.Audio153588.PlaylistManager.action.SAVE", null, Audio153588.this, Audio153588_PlaylistManager.class);
      saveIntent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", PLAYLIST_DELETION_FILE_NAME);
      Audio153588_PlaylistManager.setCurrentPlaylist(playlist);
      startService(saveIntent);
   }

   /**
    * Hand the specified playlist to the audio service, keeping its current track and state.
    */
   void syncServicePlaylist(Playlist newPlaylist)
   {
      if (audioService != null && newPlaylist != null)
      {
         Playlist servicePlaylist = audioService.getPlaylist();
         if (servicePlaylist != null)
         {
            // When the service already holds this activity's own playlist object, the index is
            // left alone and only the playback state is copied.
            if (!servicePlaylist.isSameInstance(playlist))
            {
               // A playlist with different content is not forced on the service: the method
               // returns without changing it.
               if (!servicePlaylist.isSamePlaylist(newPlaylist))
                  return;
               // The service's index is kept while it still points at the item the service is
               // playing; otherwise the playing item is found in the new playlist by item, then by
               // URI. Example: the service plays "b.mp3" from index 3 and the new playlist holds
               // it at 5, so the new index becomes 5.
               int currentItemNumber = servicePlaylist.getCurrentIndex();
               if (currentItemNumber == -1 || !AudioItem.isSameItem(servicePlaylist.getItem(currentItemNumber), audioService.getCurrentItem()))
               {
                  AudioItem audioServicePlayingItem = audioService.getCurrentItem();
                  if (audioServicePlayingItem != null)
                  {
                     currentItemNumber = newPlaylist.indexOf(audioServicePlayingItem);
                     if (currentItemNumber == -1)
                        currentItemNumber = newPlaylist.indexOfUri(audioServicePlayingItem.getUri());
                  }
                  else
                     currentItemNumber = -1;
               }
               // An index of -1 or any other invalid value leaves the new playlist's current index
               // unchanged.
               if (newPlaylist.isValidIndex(currentItemNumber))
                  newPlaylist.setCurrentIndex(currentItemNumber);
            }
            newPlaylist.setPlaybackState(audioService.getState());
         }
         // The service gets the new playlist even when it had none before, in which case no index
         // or state is copied.
         audioService.setPlaylist(newPlaylist);
         audioService.syncPlaylist();
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed()
   {
      // ActivityTracker is told before the default handling finishes the activity.
      ActivityTracker.onBackPressed(this);
      super.onBackPressed();
   }

   /**
    * Handles the on-screen controls. Play hands this playlist to the service and starts its
    * current track, pause and stop send the service's actions, and previous and next go to the
    * service only while it plays this playlist. Otherwise they just move the local current index
    * and redraw the list, with no sound. The shuffle box toggles the stored order, and the repeat
    * box cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF.
    */
   @Override
	public void onClick(View v)
   {
      if (v != null)
      {
         int viewId = v.getId();
         if (viewId == R.id.play)
         {
            if (audioService != null)
            {
               audioService.setPlaylist(playlist);
               audioService.syncPlaylist();

               Intent playIntent = new Intent(audioService.getPlayAction(), null, Audio153588.this, audioService.getClass());
               // Without a playlist the play intent asks for track 0.
               int currentTrackIndex = (playlist != null) ? playlist.getCurrentIndex() : 0;
               playIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", currentTrackIndex);
               playIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
               startService(playIntent);
            }
         }
         else if (viewId == R.id.pause)
         {
            if (audioService != null)
            {
               Intent pauseIntent = new Intent(audioService.getPauseAction(), null, Audio153588.this, audioService.getClass());
               startService(pauseIntent);
            }
         }
         else if (viewId == R.id.stop)
         {
            if (audioService != null)
            {
               Intent stopIntent = new Intent(audioService.getStopAction(), null, Audio153588.this, audioService.getClass());
               startService(stopIntent);
            }
         }
         else if (viewId == R.id.prev)
         {
            if (isPlaybackActive())
            {
               Intent previousIntent = new Intent(audioService.getPreviousAction(), null, Audio153588.this, audioService.getClass());
               startService(previousIntent);
            }
            else
            {
               if (playlist != null)
               {
                  playlist.previous();
                  BaseAdapter adapter = (BaseAdapter)getListAdapter();
                  if (adapter != null)
                  {
                     adapter.notifyDataSetChanged();
                  }
               }
               else
                  Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
         }
         else if (viewId == R.id.next)
         {
            if (isPlaybackActive())
            {
               Intent nextIntent = new Intent(audioService.getNextAction(), null, Audio153588.this, audioService.getClass());
               startService(nextIntent);
            }
            else
            {
               if (playlist != null)
               {
                  playlist.advance(AdvanceReason.MANUAL);
                  BaseAdapter adapter = (BaseAdapter)getListAdapter();
                  if (adapter != null)
                  {
                     adapter.notifyDataSetChanged();
                  }
               }
               else
                  Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
         }
         else if (viewId == R.id.indicator_shuffle_box)
         {
            if (getPlayOrder() == PlayOrder.SEQUENTIAL)
               setPlayOrder(PlayOrder.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
            else
               setPlayOrder(PlayOrder.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
         }
         else if (viewId == R.id.indicator_repeat_box)
         {
            // The cycle starts from the stored mode, not from the icon, so it stays right even if
            // the icon is out of date.
            RepeatMode mode = getRepeatMode();
            switch (mode)
            {
               case OFF:
                  setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                  break;
               case ONE_TRACK:
                  setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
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
    * Runs the chosen context menu action on the playlist item it names. Each handled group returns
    * true even when its feature flag is off or no playlist exists, so the choice is consumed.
    * onCreateContextMenu in this class adds only the track info, ringtone, notification, alarm and
    * share groups; the playback and cache groups are also handled here.
    */
   @Override
   public boolean onContextItemSelected(android.view.MenuItem item)
   {
      boolean handled = false;
      int itemId = item.getItemId();
      // Items without an id are left to the default handling
      if (itemId != -1)
      {
         // Menu item ids carry the list position; listOffset turns it into a playlist index, the
         // same step onCreateContextMenu and onListItemClick use.
         itemId += listOffset;
         switch (item.getGroupId())
         {
            case MENU_GROUP_TRACK_INFO:
            {
               if (playlist != null)
               {
                  AudioItem audioItem = playlist.getItem(itemId);
                  if (audioItem != null)
                  {
                     audioItem.getTrackType().isLiveStream();
                     // Showing the progress dialog makes onPrepareDialog start the fetch for
                     // pendingItem.
                     pendingItem = audioItem;
                     showDialog(DIALOG_GETTING_TRACK_INFO);
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_RINGTONE:
            {
               if (ringtoneEnabled)
               {
                  setSound(itemId, RingtoneManager.TYPE_RINGTONE);
               }
               handled = true;
               break;
            }
            case MENU_GROUP_NOTIFICATION_SOUND:
            {
               if (notificationEnabled)
               {
                  setSound(itemId, RingtoneManager.TYPE_NOTIFICATION);
               }
               handled = true;
               break;
            }
            case MENU_GROUP_ALARM_SOUND:
            {
               if (alarmEnabled)
               {
                  setSound(itemId, RingtoneManager.TYPE_ALARM);
               }
               handled = true;
               break;
            }
            case MENU_GROUP_SHARE:
            {
               if (shareEnabled)
               {
                  Intent shareIntent = null;
                  if (playlist != null)
                  {
                     AudioItem audioItem = playlist.getItem(itemId);
                     if (audioItem != null)
                     {
                        // Sharing a row uses the row's own text, not the service's now-playing
                        // text used by the action bar share.
                        String text = getNowPlayingText(audioItem);
                        // Fall back to the app name when there is no track text
                        if (text.length() == 0)
                        {
                           String appName = ActionBarHelper.getAppName(this, actionBarTheme);
                           text = this.getString(R.string.listening_to, appName);
                        }
                
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain"); 
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                     }
                     else
                     {
                        Toast.makeText(Audio153588.this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                     }
                  }
                  else
                  {
                     Toast.makeText(Audio153588.this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                  }
                  if (shareIntent != null)
                  {
                     startActivity(shareIntent);
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_PLAY_ITEM:
            {
               playTrack(itemId); // Use "raw" positions
               handled = true;
               break;
            }
            case MENU_GROUP_RESTART_ITEM:
            {
               playTrack(itemId);
               handled = true;
               break;
            }
            case MENU_GROUP_PAUSE_ITEM:
            {
               if (audioService != null && playlist != null)
               {
                  // Pause and stop act only when the chosen row is the current track of the
                  // playlist the service is playing; any other row is ignored.
                  boolean itemMatchesCurrentTrack = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(itemId);
                  if (itemMatchesCurrentTrack)
                  {
                     audioService.syncPlaylist();
                     audioService.setAutoResume(false);
                     Intent pauseIntent = new Intent(audioService.getPauseAction(), null, Audio153588.this, audioService.getClass());
                     startService(pauseIntent);
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_STOP_ITEM:
            {
               if (audioService != null && playlist != null)
               {
                  boolean itemMatchesCurrentTrack = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(itemId);
                  if (itemMatchesCurrentTrack)
                  {
                     audioService.syncPlaylist();
                     audioService.setAutoResume(false);
                     Intent stopIntent = new Intent(audioService.getStopAction(), null, Audio153588.this, audioService.getClass());
                     startService(stopIntent);
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_PLAY_FROM_SAVED_POSITION_ITEM:
            {
               if (audioService != null && playlist != null)
               {
                  boolean itemMatchesCurrentTrack = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(itemId);
                  boolean didSomething = false;
                  if (itemMatchesCurrentTrack)
                  {
                     audioService.syncPlaylist();
                     audioService.setAutoResume(false);
                     // For the current track, playback seeks to 0 and the cached progress is
                     // reset; for another row only the cached progress is reset, and only when the
                     // cache service is bound.
                     audioService.seekTo(0);
                     if (cacheService != null)
                     {
                        cacheService.setProgress(playlist.getItemUri(itemId), 0);
                     }
                     didSomething = true;
                  }
                  else
                  {
                     if (cacheService != null)
                     {
                        cacheService.setProgress(playlist.getItemUri(itemId), 0);
                        didSomething = true;
                     }
                  }
                  // The list is redrawn only when something changed, so rows that show progress
                  // reflect the reset.
                  if (didSomething)
                  {
                     BaseAdapter adapter = (BaseAdapter)getListAdapter();
                     if (adapter != null)
                        adapter.notifyDataSetChanged();
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_DELETE_ITEM:
            {
               if (playlist != null)
               {
                  AudioItem audioItem = playlist.getItem(itemId);
                  if (audioItem != null)
                  {
                     // With the cache service bound the delete is a direct call; otherwise it goes
                     // out as a start intent carrying the URI.
                     if (cacheService != null)
                     {
                        cacheService.deleteItem(audioItem.getUri());
                     }
                     else
                     {
                        Intent deleteIntent = new Intent("com.example.audioplayer.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                        deleteIntent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
                        startService(deleteIntent);
                     }
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_STREAM_ITEM:
            {
               if (playlist != null)
               {
                  AudioItem audioItem = playlist.getItem(itemId);
                  if (audioItem != null)
                  {
                     // Only downloadable items that are not live streams are fetched. The stream
                     // group asks for autoplay, while the download group below passes false in the
                     // same position and in the AUTOPLAY extra.
                     if (audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream())
                     {
                        if (cacheService != null)
                        {
                           cacheService.startDownload(audioItem.getUri(), false, true);
                        }
                        else
                        {
                           Intent downloadIntent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                           downloadIntent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
                           downloadIntent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
                           startService(downloadIntent);
                        }
                     }
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_DOWNLOAD_ITEM:
            {
               if (playlist != null)
               {
                  AudioItem audioItem = playlist.getItem(itemId);
                  if (audioItem != null)
                  {
                     if (audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream())
                     {
                        if (cacheService != null)
                        {
                           cacheService.startDownload(audioItem.getUri(), false, false);
                        }
                        else
                        {
                           Intent downloadIntent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                           downloadIntent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
                           downloadIntent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
                           startService(downloadIntent);
                        }
                     }
                  }
               }
               handled = true;
               break;
            }
            case MENU_GROUP_CANCEL_DOWNLOAD:
            {
               // Cancelling needs the bound cache service; unlike delete and download there is no
               // intent fallback.
               if (playlist != null && cacheService != null)
               {
                  AudioItem audioItem = playlist.getItem(itemId);
                  if (audioItem != null)
                  {
                     cacheService.cancelDownload(audioItem.getUri());
                  }
               }
               handled = true;
               break;
            }
            default:
               return super.onContextItemSelected(item);
         }
      }
      else
      {
         return super.onContextItemSelected(item);
      }
      return handled;
   }

	/**
	 * Sets up the screen in a fixed order: content view and inflated controls, click listeners,
	 * action bar, context menu and background image, then restored dialog and title state, then
	 * the playlist, the volume stream and the tracker and screen helpers. The restored state must
	 * come before the playlist step, because a showing or pending track info dialog makes the
	 * playlist load with a maximum age of zero.
	 */
	@Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.audio_list);

      // Inflate the onscreen media controls
      {
         ViewStub placeholder = (ViewStub)findViewById(R.id.music_controls);
         if (placeholder != null)
         {
            placeholder.setLayoutResource(R.layout.music_controls);
            // NO_ID makes the inflated controls keep the ids from their own layout, so the
            // findViewById calls below still find them.
            placeholder.setInflatedId(View.NO_ID);
            View controls = placeholder.inflate();
            if (controls == null)
            {
               placeholder.setVisibility(View.GONE);
            }
            else
            {
                TextView titleView = (TextView) controls.findViewById(R.id.track_title);
                if (titleView != null) {
                    try {
                    	// If the colour fails to parse, the exception is ignored and the title
                    	// keeps its layout colour.
                    	titleView.setTextColor(ColorParser.parseColor("#ffffff"));
                    }
                    catch (IllegalArgumentException e) { }
                }
            }
         }
      }

      // Get references to media control buttons and set click listeners
      if (playButton == null)
         playButton = (ImageButton)findViewById(R.id.play);
      if (playButton != null)
         playButton.setOnClickListener(this);
      if (pauseButton == null)
         pauseButton = (ImageButton)findViewById(R.id.pause);
      if (pauseButton != null)
         pauseButton.setOnClickListener(this);
      ImageButton previousButton = (ImageButton)findViewById(R.id.prev);
      if (previousButton != null)
         previousButton.setOnClickListener(this);
      ImageButton nextButton = (ImageButton)findViewById(R.id.next);
      if (nextButton != null)
         nextButton.setOnClickListener(this);
      View shuffleBox = findViewById(R.id.indicator_shuffle_box);
      if (shuffleBox != null)
      {
         shuffleBox.setOnClickListener(this);
      }
      View repeatBox = findViewById(R.id.indicator_repeat_box);
      if (repeatBox != null)
      {
         repeatBox.setOnClickListener(this);
      }

      if (actionBarTheme == -1)
         actionBarTheme = ActionBarHelper.getThemeId(this);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null)
      {
         ActionBarHelper.setupActionBar(actionBar, false, homeUpDecider.shouldUseHomeAsUp(this, "button_grid"));
         ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);
      }
      
      ListView listView = getListView();
      // Long presses on list rows open the menu built in onCreateContextMenu.
      registerForContextMenu(listView);

      backgroundView = (ImageView)this.findViewById(R.id.background_image);
      if (backgroundView != null)
         ImageLoader.loadImage(backgroundView, getResources(), R.drawable.audio153588_background_image);
      
      // Restore the track info state
      boolean pendingTrackInfo = false;
      if (savedInstanceState != null)
      {
         showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
         // The keys must match those written in onSaveInstanceState, including the "LastBad7Html"
         // spelling.
         lastBadHtml = savedInstanceState.getString("LastBad7Html");
         pendingItem = savedInstanceState.getParcelable("GettingTrackInfo");
         // A saved pending item means a track info fetch was running when the activity was
         // destroyed.
         pendingTrackInfo = pendingItem != null;
         infoTitle = savedInstanceState.getString("TrackInfoTitle");
         infoAlbum = savedInstanceState.getString("TrackInfoAlbum");
         infoArtist = savedInstanceState.getString("TrackInfoArtist");
         infoYear = savedInstanceState.getString("TrackInfoYear");
         infoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
         infoDescription = savedInstanceState.getString("TrackInfoDescription");
         infoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
         statusText = savedInstanceState.getString("StatusText");
         // Only a saved non-null status text is put back on the title view.
         if (statusText != null)
            setTrackTitle(statusText);
         progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
         needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
         playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
      }

      // Load the saved playlist, or build the playlist from the track resources
      scrollRestorePending = false;
      // While the manager is not loading or expanding, an expandable playlist is requested from it
      // and any other playlist is built here. While it is busy, nothing is requested and the
      // outcome arrives later as a broadcast.
      if (!Audio153588_PlaylistManager.isLoadingOrExpanding(this))
      {
         playlistExpandable = Playlist.isExpandable(this
               , R.array.Audio153588_track_types
               , R.array.Audio153588_track_files);
         if (playlistExpandable)
         {
            needRefreshAction = true;
            long maxAge = 86400000; // 24 hours in milliseconds
            if (showingTrackInfo || pendingTrackInfo)
               maxAge = 0; // Load immediately when track info is shown or pending
            requestPlaylistLoad(maxAge);
         }
         else
         {
            // A non-expandable playlist is built synchronously from the four resource arrays and
            // bound at once, with no manager round trip.
            playlist = new PlaylistExpander(this)
            .setName("Audio153588/playlist_589617_596844_153588")
            .setTrackResources(this
                     , R.array.Audio153588_track_files
                     , R.array.Audio153588_track_titles
                     , R.array.Audio153588_track_descriptions
                     , R.array.Audio153588_track_types)
                  .setSource(PlaylistSource.AUTOMATIC)
                  .setPlayOrder(getPlayOrder())
                  .setRepeatMode(getRepeatMode())
                  .setOwnerClassName(this.getClass().getName())
                  .build();
            bindListAdapter(listView);
         }
      }
      else
      {
         if (savedInstanceState == null) // If not loading lists, and not restoring saved UI state
         {
            playlistExpandable = Playlist.isExpandable(this
                  , R.array.Audio153588_track_types
                  , R.array.Audio153588_track_files);
            // On a fresh start the flags are worked out here; after recreation the restored values
            // are kept.
            needRefreshAction = playlistExpandable;
         }
         if (Audio153588_PlaylistManager.isExpanding(this))
         {
            showRefreshProgress();
         }
      }

      // The hardware volume keys change the music stream while this activity is in front.
      setVolumeControlStream(AudioManager.STREAM_MUSIC);

      ActivityTracker.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));

      ScreenHelper.setupScreen(this);
      
      {
         WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         // The rotation is stored only when a default display is returned.
         if (display != null)
            displayRotation = display.getRotation(); 
      }
   }

   /**
    * Builds the row's context menu. Items get the list position as their id, not the playlist
    * index, because onContextItemSelected adds listOffset itself. The ringtone entry also needs a
    * phone device, and nothing is added when the index is not valid in the playlist.
    */
   @Override
   public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
   {
      super.onCreateContextMenu(menu, view, menuInfo);

      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
      int index = info.position + listOffset;
      if (playlist != null && playlist.isValidIndex(index))
      {
         AudioItem item = playlist.getItem(index);
         if (item != null)
         {
            menu.setHeaderTitle(item.getTitle());

            menu.add(MENU_GROUP_TRACK_INFO, info.position, 0, R.string.audio_context_menu_track_info);
         }
         else
            menu.setHeaderTitle(R.string.audio_context_menu_title);

         if (ringtoneEnabled && isPhoneDevice())
         {
            menu.add(MENU_GROUP_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
         }
         if (notificationEnabled)
         {
            menu.add(MENU_GROUP_NOTIFICATION_SOUND, info.position, 0, R.string.audio_context_menu_notification_sound);
         }
         if (alarmEnabled)
         {
            menu.add(MENU_GROUP_ALARM_SOUND, info.position, 0, R.string.audio_context_menu_alarm_sound);
         }
         if (shareEnabled)
         {
            menu.add(MENU_GROUP_SHARE, info.position, 0, com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_share);
         }
      }
   }

	/**
	 * Creates the three managed dialogs: the about dialog, the track info dialog whose inflated
	 * view is kept in infoView, and an indeterminate progress dialog shown while track info is
	 * fetched. The Activity framework keeps each one after creation and calls onPrepareDialog
	 * before every show.
	 */
	@Override
   protected Dialog onCreateDialog(int dialogId)
   {
      Dialog dialog = null;
      Context context = Audio153588.this;
      switch (dialogId)
      {
         case DIALOG_ABOUT:
         {
            dialog = AboutDialog.createDialog(context);
            break;
         }
         case DIALOG_TRACK_INFO:
         {
            infoView = LayoutInflater.from(context).inflate(R.layout.audio_track_info, null);
            dialog = new AlertDialog.Builder(context)
                  .setTitle(R.string.track_info_dialog_title)
                  .setView(infoView)
                  .setPositiveButton(android.R.string.ok, new TrackInfoOkListener(this))
                  .setOnCancelListener(new TrackInfoCancelListener(this))
                  .create();
            break;
         }
         case DIALOG_GETTING_TRACK_INFO:
            dialog = new ProgressDialog(this);
            ProgressDialog progressDialog = (ProgressDialog)dialog;
            progressDialog.setMessage(this.getString(R.string.getting_track_info));
            progressDialog.setIndeterminate(true);
            progressDialog.setOnCancelListener(new TrackInfoProgressCancelListener(this));
            break;
         default:
            dialog = super.onCreateDialog(dialogId);
      }
      return dialog;
   }

   /**
    * Inflates the list options and then the default options. The share provider gets an intent
    * built now, so it holds the text that was current when the menu was created.
    */
   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
      MenuInflater inflater;
      MenuItem item;
      inflater = getSupportMenuInflater();
      inflater.inflate(R.menu.audio_list_options_menu, menu);

      if (shareMenuEnabled)
      {
         ShareActionProvider actionProvider;
         item = menu.findItem(R.id.share);
         if (item != null)
         {
            actionProvider = (ShareActionProvider)item.getActionProvider();
            if (actionProvider != null)
            {
               actionProvider.setShareHistoryFileName("share_history.xml");
               Intent shareIntent = buildShareIntent();
               actionProvider.setShareIntent(shareIntent);
            }
         }
      }
      else
      {
         menu.removeItem(R.id.share);
      }

      inflater = getSupportMenuInflater();
      inflater.inflate(R.menu.default_options_menu, menu);

      // The refresh item is kept only when the playlist can be refreshed, and a spinner requested
      // earlier is applied as soon as the item exists.
      if (needRefreshAction)
      {
         refreshMenuItem = menu.findItem(R.id.refresh);

         if (refreshMenuItem != null)
         {
            if (progressPending)
            {
               showRefreshProgress();
            }
         }
      }
      else
      {
         refreshMenuItem = null;
         menu.removeItem(R.id.refresh);
      }
      return super.onCreateOptionsMenu(menu);
   }

	@Override
   protected void onDestroy()
   {
      ActivityTracker.onDestroy(this);
      super.onDestroy();
      // A running metadata fetch is cancelled with interruption, and the references to the pending
      // item and service are dropped.
      if (metadataTask != null)
      {
         metadataTask.cancel(true);
         metadataTask = null;
      }
      pendingItem = null;
      audioService = null;
      if (backgroundView != null)
      {
         // The background image and drawable are released before the view reference is dropped.
         backgroundView.setImageDrawable(null);
         backgroundView.setBackgroundDrawable(null);
         backgroundView = null;
      }
   }

   /**
    * Context menu group ids; each value is distinct and onContextItemSelected switches on them.
    */
   private static final int MENU_GROUP_TRACK_INFO = 6;
   private static final int MENU_GROUP_RINGTONE = 1;
   private static final int MENU_GROUP_NOTIFICATION_SOUND = 2;
   private static final int MENU_GROUP_ALARM_SOUND = 3;
   private static final int MENU_GROUP_SHARE = 4;
   private static final int MENU_GROUP_PLAY_ITEM = 15;
   private static final int MENU_GROUP_PAUSE_ITEM = 16;
   private static final int MENU_GROUP_STOP_ITEM = 17;
   private static final int MENU_GROUP_RESTART_ITEM = 14;
   private static final int MENU_GROUP_PLAY_FROM_SAVED_POSITION_ITEM = 18;
   private static final int MENU_GROUP_DELETE_ITEM = 19;
   private static final int MENU_GROUP_STREAM_ITEM  = 11;
   private static final int MENU_GROUP_DOWNLOAD_ITEM = 12;
   private static final int MENU_GROUP_CANCEL_DOWNLOAD = 13;
   /**
    * Dialog ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
    */
   static final int DIALOG_TRACK_INFO = 2;
   private static final int DIALOG_ABOUT = 0;
   static final int DIALOG_GETTING_TRACK_INFO = 3;

   /**
    * Action used on the intent for the first audio service bind in onStart.
    */
   private static final String AUDIO_SERVICE = "com.fennorex.design.studio.ahmad.zahir.audio.action.START";

   private ImageButton playButton;
   private ImageButton pauseButton;


	/**
	 * The running track info fetch, if any; it is cleared when the result is shown or the asset
	 * cannot be opened, and cancelled in onDestroy.
	 */
	Loadable metadataTask;
   /**
    * Added to list positions to turn them into playlist indices.
    */
   private int listOffset;
   
   @Override
   protected void onListItemClick(ListView listView, View view, int position, long listId)
   {
      // An index below zero is skipped, so only rows that map to a playlist position start
      // playback.
      int index = position + listOffset;
      if (index >= 0)
         playTrack(index); // Use "raw" position 
      super.onListItemClick(listView, view, position, listId);
   }

   /**
    * Handles the options menu. Refresh saves the scroll position before re-expanding, so
    * bindListAdapter can restore it afterwards. The shuffle cases leave handled false, so the item
    * is also offered to ActionBarHelper and the superclass; the repeat cases count as handled only
    * when a playlist exists.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
      boolean handled = false;
      switch (item.getItemId())
      {
         case R.id.stop:
         {
            if (audioService != null)
            {
               Intent stopIntent = new Intent(audioService.getStopAction(), null, Audio153588.this, audioService.getClass());
               startService(stopIntent);
            }
            handled = true;
            break;
         }
         case R.id.refresh:
         {
            savePosition();
            expandPlaylist();
            handled = true;
            break;
         }
         case R.id.share:
         {
            Intent shareIntent = this.buildShareIntent();
            startActivity(shareIntent);
            handled = true;
            break;
         }
         case R.id.shuffle_mode_on:
         {
            setPlayOrder(PlayOrder.SHUFFLE, null);
            break;
         }
         case R.id.shuffle_mode_off:
         {
            setPlayOrder(PlayOrder.SEQUENTIAL, null);
            break;
         }
         case R.id.repeat_mode_off:
         {
            if (playlist != null)
            {
               setRepeatMode(RepeatMode.OFF, null);
               handled = true;
            }
            break;
         }
         case R.id.repeat_mode_single:
         {
            if (playlist != null)
            {
               setRepeatMode(RepeatMode.ONE_TRACK, null);
               handled = true;
            }
            break;
         }
         case R.id.repeat_mode_all:
         {
            if (playlist != null)
            {
               setRepeatMode(RepeatMode.ALL_TRACKS, null);
               handled = true;
            }
            break;
         }
         case R.id.goto_current_track:
         {
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            handled = true;
            break;
         }
      }

      // Items not handled above go to ActionBarHelper and then to the superclass; the method
      // returns true if any of them took the item.
      if (!handled && ActionBarHelper.handleOptionsItem(this, item))
         handled = true;

      if (!(handled || super.onOptionsItemSelected(item)))
         return false;
      return true;
   }

	@Override
   protected void onPause()
   {
      ActivityTracker.onPause(this);
      super.onPause();
      // The scroll position is saved on every pause, so bindListAdapter can restore it after a
      // rebind or restart.
      savePosition();
      stateRetained = false;
   }

   /**
    * Scroll offset of the track info dialog, saved in onSaveInstanceState and restored in onCreate
    * for TrackInfoScrollRunnable to use.
    */
   int infoScrollY;
   
   /**
    * Fills a dialog just before it is shown. For track info, each section's heading, divider and
    * text are shown only when its string is non-empty, and the title falls back to a no-title
    * text. For the progress dialog it starts the fetch: live streams query stream status by URI,
    * asset items read metadata from the opened asset file, and any other item loads metadata by
    * URI.
    */
   @Override
   protected void onPrepareDialog(int dialogId, Dialog dialog)
   {
      super.onPrepareDialog(dialogId, dialog);

      if (dialogId == DIALOG_TRACK_INFO)
      {
         if (showingTrackInfo && infoView != null)
         {
            TextView title = (TextView)infoView.findViewById(R.id.title_text);
            if (title != null)
            {
               if (infoTitle != null && infoTitle.length() > 0)
                  title.setText(infoTitle);
               else
                  title.setText(this.getString(R.string.track_has_no_title));
            }

            View artistHeading = infoView.findViewById(R.id.artist_heading);
            View artistLine = infoView.findViewById(R.id.artist_line);
            TextView artistInfo = (TextView)infoView.findViewById(R.id.artist_text);
            if (infoArtist != null && infoArtist.length() > 0)
            {
               if (artistHeading != null)
                  artistHeading.setVisibility(View.VISIBLE);
               if (artistLine != null)
                  artistLine.setVisibility(View.VISIBLE);
               if (artistInfo != null)
               {
                  artistInfo.setText(infoArtist);
                  artistInfo.setVisibility(View.VISIBLE);
               }
            }
            else
            {
               if (artistHeading != null)
                  artistHeading.setVisibility(View.GONE);
               if (artistLine != null)
                  artistLine.setVisibility(View.GONE);
               if (artistInfo != null)
                  artistInfo.setVisibility(View.GONE);
            }

            View albumHeading = infoView.findViewById(R.id.album_heading);
            View albumLine = infoView.findViewById(R.id.album_line);
            TextView albumInfo = (TextView)infoView.findViewById(R.id.album_text);
            if (infoAlbum != null && infoAlbum.length() > 0)
            {
               if (albumHeading != null)
                  albumHeading.setVisibility(View.VISIBLE);
               if (albumLine != null)
                  albumLine.setVisibility(View.VISIBLE);
               if (albumInfo != null)
               {
                  albumInfo.setText(infoAlbum);
                  albumInfo.setVisibility(View.VISIBLE);
               }
            }
            else
            {
               if (albumHeading != null)
                  albumHeading.setVisibility(View.GONE);
               if (albumLine != null)
                  albumLine.setVisibility(View.GONE);
               if (albumInfo != null)
                  albumInfo.setVisibility(View.GONE);
            }

            View yearHeading = infoView.findViewById(R.id.year_heading);
            View yearLine = infoView.findViewById(R.id.year_line);
            TextView yearInfo = (TextView)infoView.findViewById(R.id.year_text);
            if (infoYear != null && infoYear.length() > 0)
            {
               if (yearHeading != null)
                  yearHeading.setVisibility(View.VISIBLE);
               if (yearLine != null)
                  yearLine.setVisibility(View.VISIBLE);
               if (yearInfo != null)
               {
                  yearInfo.setText(infoYear);
                  yearInfo.setVisibility(View.VISIBLE);
               }
            }
            else
            {
               if (yearHeading != null)
                  yearHeading.setVisibility(View.GONE);
               if (yearLine != null)
                  yearLine.setVisibility(View.GONE);
               if (yearInfo != null)
                  yearInfo.setVisibility(View.GONE);
            }

            View shoutcastHeading = infoView.findViewById(R.id.shoutcast_heading);
            View shoutcastLine = infoView.findViewById(R.id.shoutcast_line);
            TextView shoutcastInfo = (TextView)infoView.findViewById(R.id.shoutcast_text);
            if (infoShoutcast != null && infoShoutcast.length() > 0)
            {
               if (shoutcastHeading != null)
                  shoutcastHeading.setVisibility(View.VISIBLE);
               if (shoutcastLine != null)
                  shoutcastLine.setVisibility(View.VISIBLE);
               if (shoutcastInfo != null)
               {
                  shoutcastInfo.setText(infoShoutcast);
                  shoutcastInfo.setVisibility(View.VISIBLE);
               }
            }
            else
            {
               if (shoutcastHeading != null)
                  shoutcastHeading.setVisibility(View.GONE);
               if (shoutcastLine != null)
                  shoutcastLine.setVisibility(View.GONE);
               if (shoutcastInfo != null)
                  shoutcastInfo.setVisibility(View.GONE);
            }

            View descriptionHeading = infoView.findViewById(R.id.description_heading);
            View descriptionLine = infoView.findViewById(R.id.description_line);
            TextView descriptionInfo = (TextView)infoView.findViewById(R.id.description_text);
            if (infoDescription != null && infoDescription.length() > 0)
            {
               if (descriptionHeading != null)
                  descriptionHeading.setVisibility(View.VISIBLE);
               if (descriptionLine != null)
                  descriptionLine.setVisibility(View.VISIBLE);
               if (descriptionInfo != null)
               {
                  descriptionInfo.setText(infoDescription);
                  descriptionInfo.setVisibility(View.VISIBLE);

                  ScrollView scrollView = (ScrollView)infoView.findViewById(R.id.scrollview);
                  if (scrollView != null)
                  {
                     // The scroll is posted so it runs after the dialog has been laid out.
                     scrollView.post(new TrackInfoScrollRunnable(this, scrollView));
                  }
               }
            }
            else
            {
               if (descriptionHeading != null)
                  descriptionHeading.setVisibility(View.GONE);
               if (descriptionLine != null)
                  descriptionLine.setVisibility(View.GONE);
               if (descriptionInfo != null)
                  descriptionInfo.setVisibility(View.GONE);
            }
         }
      }
      else if (dialogId == DIALOG_GETTING_TRACK_INFO)
      {
         if (this.pendingItem != null)
         {
            // Get the track details
            AudioItem item = pendingItem;
            if (item.getTrackType().isLiveStream())
            {
               String html = item.getUri();
               // A URI equal to the last bad page skips the network request and shows empty stream
               // metadata.
               if (isNewHtml(html))
               {
                  this.pendingItem = item;
                  TrackPlaybackListener callback = new TrackPlaybackListener(this, item);
                  StreamStatusTask task = new StreamStatusTask(callback);
                  metadataTask = task;
                  task.execute(new String[] { item.getUri() });
               }
               else
               {
                  this.showTrackInfo(item, TrackMetadata.empty());
               }
            }
            else
            {
               this.pendingItem = item;
               TrackInfoCallback callback = new TrackInfoCallback(this, item);
               if (item.isAsset())
               {
                  MetadataTask task = new MetadataTask(callback);
                  metadataTask = task;
                  try
                  {        
                     String filePath = item.getUri();
                     if (playlist == null)
                        throw new IOException("No playlist");
                     String prefix = playlist.getFolder();
                     // A non-empty playlist folder prefixes the asset path: folder "audio" and URI
                     // "a.mp3" open "audio/a.mp3".
                     if (prefix != null && !"".equals(prefix))
                        filePath = prefix + "/" + filePath;
                     AssetFileDescriptor afd = getAssets().openFd(filePath);
                     task.execute(new AssetFileDescriptor[] { afd });
                  }
                  catch (IOException e)
                  {
                     // On failure the fetch is marked finished and an empty info view is posted,
                     // so the progress dialog does not wait forever.
                     e.printStackTrace();
                     metadataTask = null;
                     pendingItem = null;
                     
                     if (handler != null)
                     {
                        // Update the display on the UI thread
                        handler.post(new EmptyTrackInfoRunnable(this, item));
                     }
                  }
               }
               else
               {
                  MetadataLoader task = new MetadataLoader(callback);
                  metadataTask = task;
                  task.execute(new String[] { item.getUri() });
               }
            }
         }
         else
         {
            // With no pending item, for example after a restore without one, a runnable for
            // missing track info is posted instead.
            if (handler != null)
            {
               // Update the display on the UI thread
               handler.post(new MissingTrackInfoRunnable(this));
            }
         }
      }
   }

   /**
    * Checks the shuffle and repeat submenu entries that match the modes read from preferences, so
    * the menu reflects the last stored choice each time it opens.
    */
   @Override
   public boolean onPrepareOptionsMenu(Menu menu)
   {
      final MenuItem noItem = null;
      final SubMenu noMenu = null;
      MenuItem playlistModeItem;
      SubMenu playlistModeMenu;
      playlistModeItem = menu.findItem(R.id.shuffle_mode);
      if (playlistModeItem != noItem)
      {
         playlistModeMenu = playlistModeItem.getSubMenu();
         if (playlistModeMenu != noMenu)
         {
            MenuItem playlistModeOffItem = playlistModeMenu.findItem(getPlayOrder() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
            if (playlistModeOffItem != noItem)
            {
               playlistModeOffItem.setChecked(true);
            }
         }
      }

      MenuItem repeatModeItem;
      SubMenu repeatModeMenu;
      repeatModeItem = menu.findItem(R.id.repeat_mode);
      if (repeatModeItem != noItem)
      {
         repeatModeMenu = repeatModeItem.getSubMenu();
         if (repeatModeMenu != noMenu)
         {
            int repeatModeOffItemId = R.id.repeat_mode_off;
            RepeatMode mode = getRepeatMode();
            switch (mode)
            {
               case OFF:
                  repeatModeOffItemId = R.id.repeat_mode_off;
                  break;
               case ONE_TRACK:
                  repeatModeOffItemId = R.id.repeat_mode_single;
                  break;
               case ALL_TRACKS:
                  repeatModeOffItemId = R.id.repeat_mode_all;
                  break;
            }
            MenuItem playlistModeOffItem = repeatModeMenu.findItem(repeatModeOffItemId);
            if (playlistModeOffItem != noItem)
            {
               playlistModeOffItem.setChecked(true);
            }
         }
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   protected void onRestart()
   {
      super.onRestart();
      // Only an expandable playlist is refreshed: an EXPANDED status rebuilds it from resources,
      // SAVED reloads the file if it is at most 24 hours old, and any other status does nothing.
      if (playlistExpandable)
      {
         ActivityTracker.onRestart();
         PlaylistStatus playlistStatus = Audio153588_PlaylistManager.readStatus(this);
         if (playlistStatus == PlaylistStatus.EXPANDED)
            expandPlaylist();
         else if (playlistStatus == PlaylistStatus.SAVED)
            requestPlaylistLoad(86400000L);
         
      }
   }   

   @Override
   protected void onRestoreInstanceState(Bundle state)
   {
      super.onRestoreInstanceState(state);
      // Stashed until onResume, which applies it once.
      listState = state.getParcelable("listState");
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      // The saved list state is applied once and then dropped, so later resumes keep the current
      // scroll.
      if (listState != null)
      {
         getListView().onRestoreInstanceState(listState);
         listState = null;
      }
      ActivityTracker.onResume(this);
   }

	/**
	 * Remember that the activity is being recreated for a configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		stateRetained = true;
		return super.onRetainNonConfigurationInstance();
	}

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState)
   {
      super.onSaveInstanceState(savedInstanceState);

      // The list state is also kept in the field, so onResume can apply it without a recreation.
      listState = getListView().onSaveInstanceState();
      savedInstanceState.putParcelable("listState", listState);
      
      // Save info showing progress dialog 
      if (pendingItem != null)
      {
         savedInstanceState.putParcelable("GettingTrackInfo", pendingItem);
      }
      savedInstanceState.putString("LastBad7Html", lastBadHtml);

      // Save info showing track info dialog
      savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
      // The dialog's scroll offset is read only while the dialog is showing; otherwise the last
      // stored value is saved again.
      if (showingTrackInfo && infoView != null)
      {
         View scrollView = infoView.findViewById(R.id.scrollview);
         if (scrollView != null)
         {
            infoScrollY = scrollView.getScrollY();
            savedInstanceState.putInt("TrackInfoScrollY", infoScrollY);
         }
      }
      savedInstanceState.putString("TrackInfoTitle", infoTitle);
      savedInstanceState.putString("TrackInfoAlbum", infoAlbum);
      savedInstanceState.putString("TrackInfoArtist", infoArtist);
      savedInstanceState.putString("TrackInfoYear", infoYear);
      savedInstanceState.putString("TrackInfoShoutcast", infoShoutcast);
      savedInstanceState.putString("TrackInfoDescription", infoDescription);

      savedInstanceState.putBoolean("StartProgressWhenActionReady", progressPending);
      savedInstanceState.putBoolean("NeedRefreshAction", needRefreshAction);

      savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
      savedInstanceState.putString("StatusText", statusText);
   }

   /**
    * Binds the audio service unless it is bound or a bind is pending, always binds the cache
    * service, and registers the four receivers. The receivers here are paired with the unregister
    * calls in onStop. The seek bar is refreshed last so it reflects a service that is already
    * connected.
    */
   @Override
   protected void onStart()
   {
      super.onStart();

      ActivityTracker.onStart(this);

      ActionBar actionBar = getSupportActionBar();
      ActionBarHelper.updateTheme(actionBar, actionBarTheme);

      this.playerType = PodcastPreferences.getPlaybackMode(this);
      
      // The bind intent carries player type 0, the same value the play button sends.
      if (!serviceBound && !bindingRequested)
      {
         bindingRequested = true;
         Intent serviceIntent = new Intent(AUDIO_SERVICE, null, this, AudioService.class);
         serviceIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
         bindService(serviceIntent, playerConnection, BIND_AUTO_CREATE);
      }
      bindService(new Intent(this, AudioCacheService.class), serviceConnection, BIND_AUTO_CREATE);

      if (audioServiceReceiver == null)
      {
         // The audio service receiver listens for state, now-playing text, position, track and
         // error broadcasts.
         IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
         filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
         filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
         filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
         filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         audioServiceReceiver = new AudioServiceReceiver(this);
         if (audioServiceReceiver != null)
            registerReceiver(audioServiceReceiver, filter);
      }

      if (ringtoneReceiver == null)
      {
         IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
         filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         ringtoneReceiver = new SetRingtoneReceiver(this);
         if (ringtoneReceiver != null)
            registerReceiver(ringtoneReceiver, filter);
      }

      // The playlist manager receiver listens for loaded, not loaded, saved, expanded and error
      // broadcasts.
      if (playlistManagerReceiver == null)
      {
         IntentFilter filter = new IntentFilter("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_LOADED");
         filter.addAction("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
         filter.addAction("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_SAVED");
         filter.addAction("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
         filter.addAction("com.example.player.Audio153588.PlaylistManager.broadcast.ERROR");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         playlistManagerReceiver = new PlaylistManagerReceiver(this);
         if (playlistManagerReceiver != null)
            registerReceiver(playlistManagerReceiver, filter);
      }

      if (cacheReceiver == null)
      {
         IntentFilter filter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
         filter.addCategory(Intent.CATEGORY_DEFAULT);
         cacheReceiver = new AudioCacheServiceReceiver(this);
         registerReceiver(cacheReceiver, filter);
      }


      refreshSeekBar();
   }

   /**
    * Saves an expandable playlist unless the manager is already saving or expanding, cancels the
    * cache task, unbinds both services and unregisters the receivers. View references are dropped
    * and the spinner is hidden, since onStart looks them up again.
    */
   @Override
   protected void onStop()
   {
      super.onStop();
      if (playlistExpandable)
      {
         if (!Audio153588_PlaylistManager.isSavingOrExpanding(this))
            savePlaylist();
      }
      if (pendingTask != null)
      {
         pendingTask.cancel(true);
         pendingTask = null;
      }
      if (serviceBound)
      {
         unbindService(playerConnection);
         serviceBound = false;
         bindingRequested = false;
      }
      if (audioServiceReceiver != null)
      {
         unregisterReceiver(audioServiceReceiver);
         audioServiceReceiver = null;
      }
      if (ringtoneReceiver != null)
      {
         unregisterReceiver(ringtoneReceiver);
         ringtoneReceiver = null;
      }
      if (playlistManagerReceiver != null)
      {
         unregisterReceiver(playlistManagerReceiver);
         playlistManagerReceiver = null;
      }
      // The cache service is unbound on every stop because onStart binds it on every start.
      unbindService(serviceConnection);
      if (cacheReceiver != null)
      {
         unregisterReceiver(cacheReceiver);
         cacheReceiver = null;
      }
      trackTitleView = null;
      seekBar = null;
      hideRefreshProgress();
      ActivityTracker.onStop(this);
   }

   @Override
   protected void onUserLeaveHint()
   {
   }

	/**
	 * Starts the activity's background task when the cache service reports that a cache file has
	 * loaded.
	 */
	public static class AudioCacheServiceReceiver extends BroadcastReceiver
   {
      Audio153588 activity;

      public AudioCacheServiceReceiver(Audio153588 activity)
      {
         this.activity = activity;
      }

      /**
       * Once this screen's cache map has loaded, its cached and playing states are brought in line.
       */
		@Override
      public void onReceive(Context context, Intent intent)
      {
         Audio153588 activity = this.activity;
         // Only the cache file for this screen triggers work; each such broadcast replaces
         // pendingTask with a new task that holds the activity, and onStop cancels it.
         if ("Audio153588_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME")))
         {
            activity.pendingTask = new BackgroundTask();
            activity.pendingTask.audio = activity;
            activity.pendingTask.execute();
         }
      }
   }

	/**
	 * Mirrors audio service broadcasts on the screen: state changes update the seek bar, time,
	 * buttons, title and progress controller, position changes move the bar, text changes set the
	 * title and errors show as the title.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver
   {
      final Audio153588 activity;

      public AudioServiceReceiver(Audio153588 activity)
      {
         this.activity = activity;
      }

      @Override
      public void onReceive(Context context, Intent intent)
      {
         String intentAction = intent.getAction();
         // Every broadcast is ignored while the service is playing a playlist other than this
         // screen's.
         if (activity.isPlaybackActive())
         {
            if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(intentAction))
            {
               String status = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
               intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
               // The state travels as its enum name and is turned back into a PlaybackState here.
               PlaybackState state = PlaybackState.valueOf(status);
               switch (state)
               {
                  case Stopped:
                  {
                     if (activity.seekBar == null)
                        activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
                     if (activity.seekBar != null)
                        activity.seekBar.setProgress(0);
                     activity.setCurrentTime("0:00");
                     activity.updatePlayPauseButtons(false);
                     // The progress controller is stopped only when the current-time view exists,
                     // because that view is made visible together with it.
                     if (activity.progressController != null && activity.currentTimeView != null)
                     {
                        activity.progressController.stop();
                        activity.currentTimeView.setVisibility(View.VISIBLE);
                     }
                     // A stopped service clears the title unless it already shows the no_track
                     // placeholder: "Song" becomes "", while the placeholder stays.
                     if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
                        activity.setTrackTitle("");
                     break;
                  }
                  case Preparing:
                  {
                     if (activity.audioService != null)
                        activity.setTrackTitle(activity.audioService.getNowPlayingText());
                     activity.updatePlayPauseButtons(true);
                     if (activity.progressController != null && activity.currentTimeView != null)
                     {
                        activity.progressController.stop();
                        activity.currentTimeView.setVisibility(View.VISIBLE);
                     }
                     if (activity.seekBar != null)
                     {
                        activity.seekBar.setProgress(0);
                     }
                     activity.setCurrentTime("0:00");
                     break;
                  }
                  case Playing:
                  {
                     activity.refreshSeekBar();
                     activity.updatePlayPauseButtons(true);
                     if (activity.progressController != null && activity.currentTimeView != null)
                     {
                        activity.progressController.stop();
                        activity.currentTimeView.setVisibility(View.VISIBLE);
                     }
                     break;
                  }
                  case Paused:
                  {
                     activity.updatePlayPauseButtons(false);
                     // A paused service starts the progress controller, which the Stopped,
                     // Preparing and Playing states stop.
                     if (activity.progressController != null)
                     {
                        activity.progressController.start();
                     }
                     break;
                  }
                  default:
                     break;
                  }
               // The list is redrawn after every state change so rows can show the new state.
               BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
               if (adapter != null)
               {
                  adapter.notifyDataSetChanged();
               }
            }
            else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(intentAction))
            {
               // Positions are applied only when the seek bar is already known; this branch does
               // not look it up.
               if (activity.seekBar != null)
               {
                  int position = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
                  activity.seekBar.setProgress(position);
                  activity.setCurrentTime(TimeFormatter.formatTime(position));
               }
            }
            else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(intentAction))
            {
               String nowPlayingText = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
               // Empty text becomes the no_track placeholder, and while the service is stopped any
               // non-placeholder title is blanked instead of showing the new text.
               if (nowPlayingText == null || nowPlayingText.length() == 0)
                  nowPlayingText = activity.getString(R.string.no_track);
               else if (activity.audioService != null && activity.audioService.getState() == PlaybackState.Stopped
                     && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track)))
               {
                  nowPlayingText = "";
               }
               activity.setTrackTitle(nowPlayingText);
            }
            else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(intentAction))
            {
            }
            else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(intentAction))
            {
               String message = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
               if (message != null)
               {
                  activity.setTrackTitle(message);
               }
            }
         }
      }
   }
   
   /**
    * Applies the playlist manager's results. A loaded or expanded playlist becomes this screen's
    * playlist with the stored repeat mode and order, is synced into the service, bound to the list
    * and reflected in the indicators. A failed load leads to an expansion, and an expansion error
    * hides the spinner.
    */
   public static class PlaylistManagerReceiver extends BroadcastReceiver
   {
      final Audio153588 activity;
      public PlaylistManagerReceiver(Audio153588 activity)
      {
         this.activity = activity;
      }

      @Override
      public void onReceive(Context context, Intent intent)
      {
         String action = intent.getAction();
         if ("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
         {
            // Worked out before the playlist is replaced, against the old playlist; it is also
            // true when the service holds no playlist, so a service that has none gets the new one
            // below.
            boolean wasServicePlaying = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));
            // The stored modes override whatever the loaded file carried.
            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playlistMode = activity.getPlayOrder();
            Playlist currentPlaylist = Audio153588_PlaylistManager.getCurrentPlaylist();
            if (currentPlaylist != null)
            {
               activity.playlist = currentPlaylist;

               activity.playlist.setRepeatMode(repeatMode);
               activity.playlist.setPlayOrder(playlistMode);
               activity.syncServicePlaylist(activity.playlist);

               activity.bindListAdapter(activity.getListView());
               activity.updateShuffleIndicator(activity.getPlayOrder());
               activity.updateRepeatIndicator(activity.getRepeatMode());

               // A loaded playlist is saved again right away through savePlaylist.
               activity.savePlaylist();

               if (wasServicePlaying)
               {
                  activity.audioService.setPlaylist(activity.playlist);
                  activity.audioService.syncPlaylist();
               }

               activity.refreshSeekBar();
               // A paused service gets its progress controller started after the reload, so the
               // time blinks as it does on a Paused broadcast.
               if (activity.audioService != null && activity.isPlaybackActive() && activity.audioService.getState() == PlaybackState.Paused)
               {
                  if (activity.progressController != null)
                  {
                     activity.progressController.start();
                  }
               }
            }
         }
         else if ("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
         {
            // Did not load saved playlist, so expand default playlist and save it
            activity.expandPlaylist();
         }
         else if ("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
         {
            // No save follows an expansion here, because the expand request already asked the
            // manager to save afterwards.
            boolean wasServicePlaying = activity.audioService != null && (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().isSamePlaylist(activity.playlist));
            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playlistMode = activity.getPlayOrder();
            Playlist currentPlaylist = Audio153588_PlaylistManager.getCurrentPlaylist();
            if (currentPlaylist != null)
            {
               activity.playlist = currentPlaylist;
               activity.playlist.setRepeatMode(repeatMode);
               activity.playlist.setPlayOrder(playlistMode);
               activity.syncServicePlaylist(activity.playlist);
               
               activity.bindListAdapter(activity.getListView());
               activity.updateShuffleIndicator(activity.getPlayOrder());
               activity.updateRepeatIndicator(activity.getRepeatMode());

               if (wasServicePlaying)
               {
                  activity.audioService.setPlaylist(activity.playlist);
                  activity.audioService.syncPlaylist();
               }
            }
            // The spinner is hidden even when no playlist came back.
            activity.hideRefreshProgress();
         }
         else if ("com.example.player.Audio153588.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
         {
         }
         else if ("com.example.player.Audio153588.PlaylistManager.broadcast.ERROR".equals(action))
         {
            // Get the type of error, if any, and recover from it
            String statusValue = intent.getStringExtra("com.example.player.PlaylistManager.extra.STATUS");
            if (statusValue != null)
            {
               // Only the ERROR_EXPANDING status is acted on; other statuses are left alone.
               PlaylistStatus status = PlaylistStatus.valueOf(statusValue);
               switch (status)
               {
                  case ERROR_EXPANDING:
                  {
                     activity.hideRefreshProgress();
                     break;
                  }
                  default:
                     break;
               }
            }
         }
      }
   }
   
   /**
    * Registered in onStart for the two SetRingtoneService result actions and unregistered in
    * onStop.
    */
   public static class SetRingtoneReceiver extends BroadcastReceiver
   {
      final Audio153588 activity;
      public SetRingtoneReceiver(Audio153588 activity)
      {
         this.activity = activity;
      }

      @Override
      public void onReceive(Context context, Intent intent)
      {
         String action = intent.getAction();
         if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action))
         {
         }
         else if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action))
         {
         }
      }
   }

	/**
	 * Created with the activity. The Stopped, Preparing and Playing states stop it, and Paused
	 * starts it.
	 */
	ProgressController progressController = new ProgressController(new ProgressCallback(this));
	/**
	 * Posted on the seek bar one second after each refresh while the service is playing.
	 */
	Runnable refreshRunnable = new SeekUpdater(this);
}
