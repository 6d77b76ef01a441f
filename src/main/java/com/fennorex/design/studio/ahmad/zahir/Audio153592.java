/*
 * Shows a list of audio tracks and drives playback through a bound AudioService, with downloads
 * and deletions handled by AudioCacheService. The list is either built at once from resource
 * arrays in onCreate or requested from the Audio153592_PlaylistManager service, whose broadcasts
 * reach PlaylistManagerReceiver; that receiver swaps in the new list and hands it to the player
 * through applyPlaylist. Button presses, list taps and menu choices become start intents or direct
 * calls on the bound services, and the player's broadcasts come back to AudioServiceReceiver,
 * which updates the seek bar, time labels, title and play/pause buttons. Shuffle and repeat
 * choices are written to shared preferences and pushed to both this activity's list and the
 * service's list. onStart binds services and registers receivers, and onStop undoes both and saves
 * an expandable list. Track info dialogs start asynchronous metadata loaders whose results are
 * posted back through the activity's Handler.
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
import android.widget.ListAdapter;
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
 * The activity is its own click listener for the transport buttons and the shuffle and repeat
 * boxes, so all of those presses go through onClick and are told apart by view id.
 */
public class Audio153592 extends SherlockListActivity implements View.OnClickListener {
    /**
     * Dialog ids are passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
     * Preparing GETTING_TRACK_INFO_DIALOG is what starts the metadata fetch, and TRACK_INFO_DIALOG
     * shows the fields that setTrackInfo fills.
     */
    private final static int ABOUT_DIALOG = 0;
    private final static int TRACK_INFO_DIALOG = 2;
    private final static int GETTING_TRACK_INFO_DIALOG = 3;

    // Context menu groups
    private final static int SET_RINGTONE = 1;
    /**
     * Group ids are matched against getGroupId() in onContextItemSelected, while the item id
     * carries the row position. They are a separate set of numbers from the dialog ids, so equal
     * values such as 2 here and TRACK_INFO_DIALOG do not collide.
     */
    private final static int SET_NOTIFICATION_SOUND = 2;
    private final static int SET_ALARM_SOUND = 3;
    private final static int SHARE_TRACK = 4;
    private final static int TRACK_INFO = 6;
    /**
     * The two download groups differ only in the autoplay flag: DOWNLOAD_AUDIO passes true to
     * startDownload or as the AUTOPLAY extra, and DOWNLOAD_AUDIO_ONLY passes false.
     */
    private final static int DOWNLOAD_AUDIO = 11;
    private final static int DOWNLOAD_AUDIO_ONLY = 12;
    private final static int PAUSE_DOWNLOAD = 13;
    /**
     * PLAY_TRACK and START_TRACK are handled the same way: both call playTrack with the row's list
     * index.
     */
    private final static int PLAY_TRACK = 14;
    private final static int START_TRACK = 15;
    private final static int PAUSE_CURRENT_TRACK = 16;
    private final static int STOP_CURRENT_TRACK = 17;
    private final static int RESET_CURRENT_TRACK = 18;
    private final static int DELETE_CACHED_AUDIO = 19;

    /**
     * Set to true in onRetainNonConfigurationInstance, which runs before a configuration-change
     * teardown, and reset to false in onPause.
     */
    private boolean changingConfiguration;
    /**
     * Stays -1 until onCreate reads the default display's rotation.
     */
    private int lastRotation = -1;
    /**
     * The Handler is created with the activity, so runnables posted to it (metadata results,
     * errors, the null-item notice) run on the main thread, where the views may be changed.
     */
    private final Handler handler = new Handler();
    /**
     * When true, the next refreshListAdapter call that has both a list and a service may restart
     * playback at track 0; that call then clears the flag.
     */
    boolean needsPlaylistSync;

    /**
     * A single static instance is shared by all instances of this screen; onCreate asks it, with
     * the key "button_grid", whether the action bar shows home-as-up.
     */
    private static HomeUpDecider gridStyler = new HomeUpDecider();

    /**
     * Inflated once in onCreateDialog for TRACK_INFO_DIALOG and filled on every onPrepareDialog;
     * onSaveInstanceState also reads the scroll position of its scroll view.
     */
    private View mTrackInfoView;
    /**
     * The track info strings are written by setTrackInfo, saved and restored through the instance
     * state bundle, and shown by onPrepareDialog, where an empty or null value hides that
     * section's heading, line and text.
     */
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * The item whose metadata is being fetched. It is set before GETTING_TRACK_INFO_DIALOG is
     * shown, saved as a Parcelable so a recreated activity knows a fetch was pending, and cleared
     * by postTrackMetadata, by the asset error path and in onDestroy.
     */
    AudioItem gettingTrackInfo;
    /**
     * The running metadata loader, kept so onDestroy can cancel it; postTrackMetadata and the
     * asset error path set it back to null.
     */
    Loadable metadataTask;
    /**
     * Restored from the bundle in onCreate; onPrepareDialog fills the info view only while this is
     * true, and onSaveInstanceState saves the scroll position only then.
     */
    boolean showingTrackInfo;

    /**
     * Compared with a stream URL by isNewMetadata to decide whether remote metadata must be
     * fetched again. It is volatile, so a write made on another thread is seen by the main
     * thread's check.
     */
    volatile String lastMetadataHtml;

    /**
     * The last text passed to setTrackTitle, kept even when the title view is missing so it can be
     * saved and restored; the receivers compare it with the no_track string.
     */
    String statusText;

    boolean serviceActive;

    /**
     * The constructor sets both share flags to true, while the ringtone, notification and alarm
     * flags start false, so onCreateContextMenu adds none of those three entries and their
     * handlers do nothing.
     */
    private boolean allowShareProvider;
    private boolean allowShare;
    private boolean allowAlarmSound = false;
    private boolean allowNotificationSound = false;
    private boolean allowRingtone = false;

    boolean showHints = false;

    /**
     * Refreshed from PodcastPreferences in every onStart.
     */
    private PlaybackMode playerType = PlaybackMode.STREAM;

    /**
     * The list shown and edited here. It is null until it is built in onCreate or delivered by the
     * playlist manager, which is why nearly every method checks it before use.
     */
    Playlist playlist;
    PlaylistExpandTask expandedPlaylist;

    /**
     * The bound player service, or null before the connection is made and after onDestroy clears
     * it.
     */
    AudioService audioService;
    AudioCacheService audioCacheService;

    /**
     * Each receiver is created and registered in onStart only while its field is null, and
     * unregistered and set back to null in onStop, so registration is never doubled across
     * start/stop cycles.
     */
    private AudioServiceReceiver audioServiceReceiver;
    private PlaylistManagerReceiver playlistManagerReceiver;
    private SetRingtoneReceiver setRingtoneReceiver;
    private AudioCacheServiceReceiver cacheReceiver;

    /**
     * Cancelled with interruption and dropped in onStop.
     */
    private BackgroundTask backgroundTask;

    /**
     * The seek bar is looked up again by updateSeekBar and set to null in onStop; the Stopped
     * branch of AudioServiceReceiver looks it up itself if it is null.
     */
    SeekBar seekBar;
    TextView currentTimeView;
    private TextView totalTimeView;
    private TextView trackTitleView;
    private ImageView backgroundImage;

    /**
     * Found lazily by id; updatePlayButtons keeps one of the two visible and the other gone.
     */
    private ImageButton play;
    private ImageButton pause;

    /**
     * Added to each adapter position to turn it into a list index; while it stays 0, row 3 maps to
     * item 3.
     */
    private int listOffset;

    /**
     * -1 means the theme has not been read yet; onCreate reads it once.
     */
    int themeIndex = -1;

    /**
     * bindRequested is set as soon as bindService is called, so a second onStart before the
     * connection arrives does not bind again; onStop resets both flags after unbinding.
     */
    boolean serviceBound = false;
    private boolean bindRequested = false;
    /**
     * Both connections are created in the constructor because they keep a reference to this
     * activity and are needed by the first onStart.
     */
    private ServiceConnection playerConnection;
    private ServiceConnection cacheConnection;

    /**
     * actionRefresher is started when the player reports Paused and stopped for Preparing, Stopped
     * and Playing; progressUpdater is the runnable updateSeekBar posts every 1000 ms while
     * playing.
     */
    ProgressController actionRefresher;
    Runnable progressUpdater;

    /**
     * A single Toast is reused by showToast, so a new message replaces the one on screen instead
     * of queuing behind it.
     */
    private Toast toast = null;

    /**
     * Records that the refresh spinner was asked for before the refresh menu item existed;
     * onCreateOptionsMenu shows it once the item is found, and the flag is saved across
     * recreation.
     */
    private boolean progressPending;

    /**
     * The list view's scroll state: saved in onSaveInstanceState, read back in
     * onRestoreInstanceState, then applied once in onResume and cleared.
     */
    private Parcelable listState;
    private MenuItem refreshMenuItem;
    /**
     * needRefreshAction decides whether the refresh menu item is kept; playlistExpandable marks a
     * list that is built by the playlist manager and saved on stop.
     */
    private boolean needRefreshAction;
    private boolean playlistExpandable;

    static boolean initialLaunch = true;

    /**
     * The connections, progress controller and progress runnable are built here, before onCreate,
     * because each holds the activity and is used by the first onStart.
     */
    public Audio153592() {
        super();
        playerConnection = new PlayerConnection(this);
        cacheConnection = new CacheConnection(this);
        actionRefresher = new ProgressController(new RefreshCallback(this));
        progressUpdater = new ProgressRunnable(this);
        allowShare = true;
        allowShareProvider = true;
    }

    /**
     * Builds the "listening to" text. The name is followed by any of year, album and artist in
     * brackets, comma-separated in that order; for example "Song (2001, Album, Artist)" or "Song
     * (Artist)". An item with no name falls back to its getUri() string, and a null item gives the
     * template with an empty argument.
     */
    private String describeTrack(AudioItem trackItem) {
        String result = "";
        if (trackItem != null) {
            String trackName = trackItem.getTitle();
            if (trackName != null && trackName.length() > 0) {
                result = trackName;
                String year = trackItem.getYear();
                String album = trackItem.getAlbum();
                String artist = trackItem.getArtist();
                boolean hasYear = year != null && year.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasArtist = artist != null && artist.length() > 0;
                if (hasYear || hasAlbum || hasArtist) {
                    result += " (";
                    if (hasYear) {
                        result += year;
                        if (hasAlbum) {
                            result += ", " + album;
                        }
                        if (hasArtist) {
                            result += ", " + artist;
                        }
                    }
                    else if (hasAlbum) {
                        result += album;
                        if (hasArtist) {
                            result += ", " + artist;
                        }
                    }
                    else if (hasArtist) {
                        result += artist;
                    }
                    result += ")";
                }

                // For items where shouldShareUri() is true, getUri() is appended after a space, as in "Song (Artist)
                // " followed by that string.
                if (trackItem.shouldShareUri()) {
                    // Inside the titled branch result already holds the non-empty title, so the
                    // space separator is added before the URI.
                    if (result.length() > 0) {
                        result += " ";
                    }
                    result += trackItem.getUri();
                }
            }
            else {
                // An untitled item ignores year, album, artist and shouldShareUri(); only a
                // non-empty URI is used, and a null or empty one leaves result as "".
                String url = trackItem.getUri();
                if (url != null && url.length() > 0) {
                    result = trackItem.getUri();
                }
            }
        }
        // The built text is the single format argument of the listening_to string resource.
        return getString(R.string.listening_to, result);
    }

    /**
     * Hands a track to SetRingtoneService for the given RingtoneManager type. It requires mounted
     * external storage, a list, and a valid index; each failure shows its own toast. Items where
     * getTrackType().isLiveStream() is true are refused.
     */
    private void setAsSound(int trackIndex, int type) {
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            Playlist tempPlaylist = playlist;
            if (tempPlaylist != null) {
                // Range-check the index with isValidIndex() before getItem(), so an index outside the list reports
                // "could not get item" instead of reading past the end.
                AudioItem audioItem = tempPlaylist.isValidIndex(trackIndex) ? tempPlaylist.getItem(trackIndex) : null;
                if (audioItem != null) {
                    if (audioItem.getTrackType().isLiveStream()) {
                        Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
                    }
                    else {
                        // isNonGsmPhone() is true when there is no TelephonyManager or the device
                        // has any phone radio, so the ringtone type needs a phone while
                        // notification and alarm types go ahead on any device.
                        boolean phone = isNonGsmPhone();
                        if (phone || type != RingtoneManager.TYPE_RINGTONE) {
                            Intent intent = new Intent(this, SetRingtoneService.class);
                            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", audioItem);
                            // The folder from getFolder() is sent with the item, so the service can
                            // resolve the item's path relative to the list root.
                            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", tempPlaylist.getFolder());
                            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
                            // The service answers with the RINGTONE_SET or ERROR broadcasts that
                            // SetRingtoneReceiver is registered for in onStart.
                            startService(intent);
                        }
                        else {
                            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the playlist manager service to load the list from "Audio153592_playlist.json",
     * accepting a saved copy up to maxAge milliseconds old; onCreate passes 0 when restoring a
     * dialog and 86,400,000 (24 × 3600 × 1000, one day) otherwise, and PlaylistManagerReceiver
     * handles the outcome.
     */
    private void loadPlaylist(long maxAge) {
        Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.LOAD", null, this, Audio153592_PlaylistManager.class);
        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153592_playlist.json");
        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        startService(intent);
    }

    /**
     * Creates the adapter on the first call and afterwards only swaps the list into the existing
     * adapter, so the list view keeps one adapter for the activity's life. Each call then scrolls
     * back to the position saved by saveListPosition.
     */
    private void refreshListAdapter(ListView listView) {
        if (listView != null) {
            ListAdapter tempAdapter = getListAdapter();
            if (tempAdapter == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153592));
            }
            else {
                PlaylistAdapter tempPlaylistAdapter = (PlaylistAdapter) tempAdapter;
                if (tempPlaylistAdapter != null) {
                    tempPlaylistAdapter.setPlaylist(playlist);
                }
            }

            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            if (prefs != null) {
                // listIndex and listTop are written by saveListPosition in the same
                // activity-private preferences; with nothing saved the list goes to row 0 with a 0
                // px offset.
                int index = prefs.getInt("listIndex", 0);
                int top = prefs.getInt("listTop", 0);
                getListView().setSelectionFromTop(index, top);
            }

            if (needsPlaylistSync && playlist != null && audioService != null) {
                Playlist tempServicePlaylist = audioService.getPlaylist();
                boolean samePlaylist = playlist.isSamePlaylist(tempServicePlaylist);
                // Sync rule: restart from track 0 when isIdle() is true, or when isPaused() is true and the
                // service holds a different list. The flag is cleared either way, so this runs
                // once.
                if (audioService.isIdle() || (audioService.isPaused() && !samePlaylist)) {
                    playTrack(0);
                }
                needsPlaylistSync = false;
            }
        }
    }

    /**
     * The task fields are cleared first so a new track info request can start, and the result is
     * handed to MetadataRunnable through the Handler so the dialog work runs on the main thread.
     */
    void postTrackMetadata(AudioItem audioItem, TrackMetadata metadata) {
        metadataTask = null;
        gettingTrackInfo = null;

        Handler tempHandler;
        tempHandler = handler;
        if (tempHandler != null) {
            tempHandler.post(new MetadataRunnable(this, audioItem, metadata));
        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Any mode other than SHUFFLE, including SEQUENTIAL and unknown values, shows the shuffle-off
     * icon.
     */
    void updateShuffleIndicator(PlayOrder shuffleMode) {
        ImageView indicatorView = (ImageView) findViewById(R.id.indicator_shuffle);
        if (indicatorView != null) {
            switch (shuffleMode) {
                case SEQUENTIAL:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * Applies shuffle to this list and to the service list, then updates the indicator and stores
     * the mode. The service list is shuffled again only if the hasSameTracks() comparison with this list
     * fails; it is also shuffled when there is no local list.
     */
    private void setShuffleMode(PlayOrder shuffleMode, String toastText) {
        if (playlist != null) {
            playlist.setPlayOrder(shuffleMode);
            if (shuffleMode == PlayOrder.SHUFFLE) {
                // The local list is shuffled again each time SHUFFLE is applied, even if it was
                // already shuffled.
                playlist.shuffle();
            }
        }

        Playlist tempServicePlaylist = null;
        AudioService tempAudioService = audioService;
        if (tempAudioService != null) {
            tempServicePlaylist = tempAudioService.getPlaylist();
        }

        if (tempServicePlaylist != null) {
            tempServicePlaylist.setPlayOrder(shuffleMode);
            if (shuffleMode == PlayOrder.SHUFFLE) {
                boolean shouldShuffle = playlist != null ? !tempServicePlaylist.hasSameTracks(playlist) : true;
                if (shouldShuffle) {
                    tempServicePlaylist.shuffle();
                }
            }
        }

        updateShuffleIndicator(shuffleMode);
        // The mode goes into the same preferences file that getShuffleMode reads, so the choice
        // outlives the activity; commit() writes synchronously before returning.
        SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            if (prefsEditor != null) {
                // The enum name is stored and read back with valueOf in getShuffleMode.
                prefsEditor.putString("PLAYLIST_MODE", shuffleMode.name());
                prefsEditor.commit();
            }
        }

        if (toastText != null && toastText.length() > 0) {
            showToast(toastText);
        }
    }

    /**
     * Any mode other than ALL_TRACKS or ONE_TRACK shows the repeat-off icon.
     */
    void updateRepeatIndicator(RepeatMode repeatMode) {
        ImageView indicatorView = (ImageView) findViewById(R.id.indicator_repeat);
        if (indicatorView != null) {
            switch (repeatMode) {
                case ALL_TRACKS:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                case ONE_TRACK:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case OFF:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                default:
                    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * The mode goes to the service itself and to the local list, is stored under REPEAT_MODE for
     * getRepeatMode, and a toast appears only for non-empty text, so the options menu, which
     * passes null, changes the mode silently.
     */
    private void setRepeatMode(RepeatMode repeatMode, String toastText) {
        AudioService tempAudioService = audioService;
        if (tempAudioService != null) {
            tempAudioService.setRepeatMode(repeatMode);
        }

        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }

        updateRepeatIndicator(repeatMode);
        SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            if (prefsEditor != null) {
                prefsEditor.putString("REPEAT_MODE", repeatMode.name());
                prefsEditor.commit();
            }
        }

        if (toastText != null && toastText.length() > 0) {
            showToast(toastText);
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int viewId = view.getId();
            if (viewId == R.id.play) {
                if (audioService != null) {
                    // The activity's list is given to the service and synced before the play
                    // intent is sent, so the service plays from this list at its current index.
                    audioService.setPlaylist(playlist);
                    audioService.syncPlaylist();

                    Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                    // Index getCurrentIndex() of the list; 0 when there is no list.
                    intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
                    intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
            }
            else {
                if (viewId == R.id.pause) {
                    if (audioService != null) {
                        Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                        startService(intent);
                    }
                }
                else {
                    if (viewId == R.id.stop) {
                        if (audioService != null) {
                            Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    else {
                        if (viewId == R.id.prev) {
                            // When the service is playing this list the service moves to the
                            // previous track; otherwise only the local current index moves and the
                            // rows are redrawn.
                            if (isPlayingPlaylist()) {
                                Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
                                startService(intent);
                            }
                            else if (playlist != null) {
                                playlist.previous();
                                BaseAdapter baseAdapter = (BaseAdapter) getListAdapter();
                                if (baseAdapter != null) {
                                    baseAdapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            if (viewId == R.id.next) {
                                if (isPlayingPlaylist()) {
                                    Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
                                    startService(intent);
                                }
                                else if (playlist != null) {
                                    // AdvanceReason.MANUAL marks this as a user step, handled by
                                    // the local list when no service plays it.
                                    playlist.advance(AdvanceReason.MANUAL);
                                    BaseAdapter baseAdapter = (BaseAdapter) getListAdapter();
                                    if (baseAdapter != null) {
                                        baseAdapter.notifyDataSetChanged();
                                    }
                                }
                                else {
                                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                if (viewId == R.id.indicator_shuffle_box) {
                                    // The shuffle box toggles: SEQUENTIAL becomes SHUFFLE, and any
                                    // other mode becomes SEQUENTIAL.
                                    PlayOrder shuffleMode = getShuffleMode();
                                    switch (shuffleMode) {
                                        case SEQUENTIAL:
                                            setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                                            break;
                                        default:
                                            setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                                            break;
                                    }
                                }
                                else {
                                    if (viewId == R.id.indicator_repeat_box) {
                                        // The repeat box cycles OFF → ONE_TRACK → ALL_TRACKS →
                                        // OFF, each step with its own toast.
                                        RepeatMode repeatMode = getRepeatMode();
                                        switch (repeatMode) {
                                            case OFF:
                                                setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                                                break;
                                            case ONE_TRACK:
                                                setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                                                break;
                                            case ALL_TRACKS:
                                                setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * onCreateContextMenu uses the row position as the item id, so index is listOffset plus that
     * position; with offset 0, a long press on row 5 acts on item 5. Each known group reports
     * handled even when its allow flag is off, so only unknown groups reach the superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem menuItem) {
        int index;
        boolean handled = false;
        int itemId = menuItem.getItemId();
        if (itemId != -1) {
            index = listOffset + itemId;
            Intent intent;
            Playlist tempPlaylist;
            switch (menuItem.getGroupId()) {
                case SET_RINGTONE:
                    if (allowRingtone) {
                        setAsSound(index, RingtoneManager.TYPE_RINGTONE);
                    }
                    handled = true;
                    break;
                case SET_NOTIFICATION_SOUND:
                    if (allowNotificationSound) {
                        setAsSound(index, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    handled = true;
                    break;
                case SET_ALARM_SOUND:
                    if (allowAlarmSound) {
                        setAsSound(index, RingtoneManager.TYPE_ALARM);
                    }
                    handled = true;
                    break;
                case SHARE_TRACK:
                    // The shared text comes from describeTrack and is sent as a text/plain
                    // ACTION_SEND; the activity starts only when an item was found, and each
                    // failure shows its own toast.
                    if (allowShare) {
                        intent = null;
                        tempPlaylist = playlist;
                        if (tempPlaylist != null) {
                            AudioItem audioItem = tempPlaylist.getItem(index);
                            if (audioItem != null) {
                                String textToSend = describeTrack(audioItem);
                                if (textToSend.length() == 0) {
                                    textToSend = getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeIndex));
                                }
                                intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, textToSend);
                            }
                            else {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
                case TRACK_INFO:
                    tempPlaylist = playlist;
                    if (tempPlaylist != null) {
                        AudioItem audioItem_trackInfo = tempPlaylist.getItem(index);
                        if (audioItem_trackInfo != null) {
                            // The result of getTrackType().isLiveStream() is not used. Streamed and stored items both go
                            // on to the progress dialog, and onPrepareDialog chooses the loader.
                            audioItem_trackInfo.getTrackType().isLiveStream();
                            // gettingTrackInfo must be set before showDialog, because
                            // onPrepareDialog reads it to pick and start the loader.
                            gettingTrackInfo = audioItem_trackInfo;
                            showDialog(GETTING_TRACK_INFO_DIALOG);
                        }
                    }
                    handled = true;
                    break;
                case DOWNLOAD_AUDIO:
                    tempPlaylist = playlist;
                    if (tempPlaylist != null) {
                        AudioItem audioItem_download = tempPlaylist.getItem(index);
                        if (audioItem_download != null) {
                            // Only items where isDownloadable() is true and getTrackType().isLiveStream() is false are downloaded. A
                            // bound cache service is called directly; otherwise the same request
                            // is sent as a start intent.
                            if (audioItem_download.isDownloadable() && !audioItem_download.getTrackType().isLiveStream()) {
                                AudioCacheService tempCacheService = audioCacheService;
                                if (tempCacheService != null) {
                                    tempCacheService.startDownload(audioItem_download.getUri(), false, true);
                                }
                                else {
                                    intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                                    intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem_download.getUri());
                                    intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
                                    startService(intent);
                                }
                            }
                        }
                    }
                    handled = true;
                    break;
                case DOWNLOAD_AUDIO_ONLY:
                    Playlist tempPlaylist_downloadAudioOnly = playlist;
                    if (tempPlaylist_downloadAudioOnly != null) {
                        AudioItem audioItem_downloadAudioOnly = tempPlaylist_downloadAudioOnly.getItem(index);
                        if (audioItem_downloadAudioOnly != null) {
                            if (audioItem_downloadAudioOnly.isDownloadable() && !audioItem_downloadAudioOnly.getTrackType().isLiveStream()) {
                                AudioCacheService tempCacheService = audioCacheService;
                                if (tempCacheService != null) {
                                    tempCacheService.startDownload(audioItem_downloadAudioOnly.getUri(), false, false);
                                }
                                else {
                                    intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                                    intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem_downloadAudioOnly.getUri());
                                    intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
                                    startService(intent);
                                }
                            }
                        }
                    }
                    handled = true;
                    break;
                // Pausing a download needs a bound cache service; with none bound nothing happens,
                // unlike the download and delete groups, which fall back to a start intent.
                case PAUSE_DOWNLOAD:
                    tempPlaylist_downloadAudioOnly = playlist;
                    if (tempPlaylist_downloadAudioOnly != null) {
                        AudioCacheService tempCacheService = audioCacheService;
                        if (tempCacheService != null) {
                            AudioItem audioItem_pauseDownloadAudio = tempPlaylist_downloadAudioOnly.getItem(index);
                            if (audioItem_pauseDownloadAudio != null) {
                                tempCacheService.cancelDownload(audioItem_pauseDownloadAudio.getUri());
                            }
                        }
                    }
                    handled = true;
                    break;
                case PLAY_TRACK:
                    playTrack(index);
                    handled = true;
                    break;
                case START_TRACK:
                    playTrack(index);
                    handled = true;
                    break;
                // Pause and stop act only when this list is the service's list and the chosen row
                // is its current index; the service is synced and auto-resume turned off before
                // the intent is sent.
                case PAUSE_CURRENT_TRACK:
                    if (audioService != null) {
                        tempPlaylist = playlist;
                        boolean samePlaylist = false;
                        if (tempPlaylist != null) {
                            Playlist tempServicePlaylist = audioService.getPlaylist();
                            samePlaylist = tempPlaylist.isSamePlaylist(tempServicePlaylist);
                            if (samePlaylist) {
                                samePlaylist = tempPlaylist.isCurrentIndex(index);
                            }
                        }
                        if (samePlaylist) {
                            audioService.syncPlaylist();
                            audioService.setAutoResume(false);
                            intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    handled = true;
                    break;
                case STOP_CURRENT_TRACK:
                    if (audioService != null) {
                        tempPlaylist = playlist;
                        boolean samePlaylist = false;
                        if (tempPlaylist != null) {
                            Playlist tempServicePlaylist = audioService.getPlaylist();
                            samePlaylist = tempPlaylist.isSamePlaylist(tempServicePlaylist);
                            if (samePlaylist) {
                                samePlaylist = tempPlaylist.isCurrentIndex(index);
                            }
                        }
                        if (samePlaylist) {
                            audioService.syncPlaylist();
                            audioService.setAutoResume(false);
                            intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    handled = true;
                    break;
                case RESET_CURRENT_TRACK:
                    if (audioService != null) {
                        tempPlaylist = playlist;
                        boolean samePlaylist = false;
                        if (tempPlaylist != null) {
                            Playlist tempServicePlaylist = audioService.getPlaylist();
                            // Reset works in two ways: for the playing row of this list the player
                            // seeks to 0 and the cached progress is zeroed; for any other row only
                            // the cached progress is zeroed. samePlaylist is then reused to mean
                            // that something changed and the rows must be redrawn.
                            samePlaylist = (tempPlaylist.isSamePlaylist(tempServicePlaylist) && tempPlaylist.isCurrentIndex(index));
                            if (samePlaylist) {
                                audioService.syncPlaylist();
                                audioService.setAutoResume(false);
                                audioService.seekTo(0);
                                if (audioCacheService != null) {
                                    audioCacheService.setProgress(tempPlaylist.getItemUri(index), 0);
                                }
                            }
                            else if (audioCacheService != null) {
                                String url = tempPlaylist.getItemUri(index);
                                audioCacheService.setProgress(url, 0);
                                samePlaylist = true;
                            }

                            if (samePlaylist) {
                                BaseAdapter baseAdapter = (BaseAdapter) getListAdapter();
                                if (baseAdapter != null) {
                                    baseAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    handled = true;
                    break;
                // Deleting cached audio calls a bound cache service directly, or sends the DELETE
                // action as a start intent when none is bound.
                case DELETE_CACHED_AUDIO:
                    tempPlaylist_downloadAudioOnly = playlist;
                    if (tempPlaylist_downloadAudioOnly != null) {
                        AudioItem audioItem_deleteCachedAudio = tempPlaylist_downloadAudioOnly.getItem(index);
                        if (audioItem_deleteCachedAudio != null) {
                            AudioCacheService tempCacheService = audioCacheService;
                            if (tempCacheService != null) {
                                tempCacheService.deleteItem(audioItem_deleteCachedAudio.getUri());
                            }
                            else {
                                intent = new Intent("com.example.audioplayer.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem_deleteCachedAudio.getUri());
                                startService(intent);
                            }
                        }
                    }
                    handled = true;
                    break;
            }
        }

        if (!handled) {
            handled = super.onContextItemSelected(menuItem);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onCreate inflates the controls, wires the listeners, restores saved state, then either
        // waits for the playlist manager or builds the list from resources, and finally records
        // the display rotation.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_list);

        ViewStub controlsStub = (ViewStub) findViewById(R.id.music_controls);
        if (controlsStub != null) {
            controlsStub.setLayoutResource(R.layout.music_controls);
            // -1 is View.NO_ID, so the inflated controls keep the id from their own layout instead
            // of taking a new one.
            controlsStub.setInflatedId(-1);
            View controlsView = controlsStub.inflate();
            if (controlsView != null) {
                TextView titleView = (TextView) controlsView.findViewById(R.id.track_title);
                if (titleView != null) {
                    try {
                        // The track title is set to white; a parse failure is ignored and leaves
                        // the layout's colour.
                        titleView.setTextColor(ColorParser.parseColor("#ffffff"));
                    }
                    catch (IllegalArgumentException e) {}
                }
            }
            else {
                // If inflation returned no view, the stub is hidden so it takes no space.
                controlsStub.setVisibility(View.GONE);
            }
        }

        if (play == null) {
            play = (ImageButton) findViewById(R.id.play);
        }
        if (play != null) {
            play.setOnClickListener(this);
        }

        if (pause == null) {
            pause = (ImageButton) findViewById(R.id.pause);
        }
        if (pause != null) {
            pause.setOnClickListener(this);
        }

        ImageButton prev = (ImageButton) findViewById(R.id.prev);
        if (prev != null) {
            prev.setOnClickListener(this);
        }

        ImageButton next = (ImageButton) findViewById(R.id.next);
        if (next != null) {
            next.setOnClickListener(this);
        }

        View shuffleBox = (View) findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }

        View repeatBox = (View) findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }

        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.getThemeId((Context) this);
        }
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, gridStyler.shouldUseHomeAsUp(this, "button_grid"));
            ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }

        ListView listView = getListView();
        // Registering the list lets a long press call onCreateContextMenu.
        registerForContextMenu(listView);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
            ImageLoader.loadImage(backgroundImage,
                          getResources(),
                          R.drawable.audio153592_background_image);
        }

        // A recreated activity that was showing track info, or still had an item waiting for
        // metadata, counts as a configuration change; the playlist is then loaded with maxAge 0
        // below.
        boolean expectingConfigurationChange = false;
        if (savedInstanceState != null) {
            expectingConfigurationChange = showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            lastMetadataHtml = savedInstanceState.getString("LastBad7Html");

            AudioItem item = savedInstanceState.getParcelable("GettingTrackInfo");
            if (item != null) {
                gettingTrackInfo = item;
                expectingConfigurationChange = true;
            }

            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null) {
                // A restored status line is shown at once, before any service broadcast arrives.
                setTrackTitle(statusText);
            }

            progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        needsPlaylistSync = false;
        // If the manager is already loading or expanding, no new request is sent; on a fresh start
        // only the expandable flags are worked out, and the refresh spinner is shown while
        // expanding.
        boolean usingOfflinePlaylist = Audio153592_PlaylistManager.isLoadingOrExpanding(this);
        if (usingOfflinePlaylist) {
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this, R.array.Audio153592_track_types, R.array.Audio153592_track_files);
                needRefreshAction = playlistExpandable;
            }

            boolean isLoading = Audio153592_PlaylistManager.isExpanding(this);
            if (isLoading) {
                showRefreshProgress();
            }
        }
        else {
            // Otherwise an expandable list is requested from the manager, while a fixed list is
            // built at once from the four resource arrays with the saved shuffle and repeat modes
            // and given to the adapter.
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio153592_track_types, R.array.Audio153592_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                boolean noDelay = showingTrackInfo || expectingConfigurationChange;
                long maxAge = noDelay ? 0L : 86400000L;
                loadPlaylist(maxAge);
            }
            else {
                playlist = new PlaylistExpander(this).
                                   setName("Audio153592/playlist_589617_596844_153592").setTrackResources(this,
                                                                                    R.array.Audio153592_track_files,
                                                                                    R.array.Audio153592_track_titles,
                                                                                    R.array.Audio153592_track_descriptions,
                                                                                    R.array.Audio153592_track_types).
                                   setSource(PlaylistSource.AUTOMATIC).
                                   setPlayOrder(getShuffleMode()).
                                   setRepeatMode(getRepeatMode()).
                                   setOwnerClassName(getClass().getName()).
                                   build();
                refreshListAdapter(listView);
            }
        }

        // Volume keys on this screen change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ActivityTracker.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        ScreenHelper.setupScreen(this);
        // The rotation at creation is recorded.
        Display tempDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (tempDisplay != null) {
            lastRotation = tempDisplay.getRotation();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int index = adapterInfo.position + listOffset;
        Playlist tempPlaylist = playlist;
        if (tempPlaylist != null) {
            if (tempPlaylist.isValidIndex(index)) {
                AudioItem audioItem = tempPlaylist.getItem(index);
                if (audioItem != null) {
                    menu.setHeaderTitle(audioItem.getTitle());
                    menu.add(TRACK_INFO, adapterInfo.position, 0, R.string.audio_context_menu_track_info);
                }
                else {
                    menu.setHeaderTitle(R.string.audio_context_menu_title);
                }
                if (allowRingtone && isNonGsmPhone()) {
                    menu.add(SET_RINGTONE, adapterInfo.position, 0, R.string.audio_context_menu_ringtone);
                }
                if (allowNotificationSound) {
                    menu.add(SET_NOTIFICATION_SOUND, adapterInfo.position, 0, R.string.audio_context_menu_notification_sound);
                }
                if (allowAlarmSound) {
                    menu.add(SET_ALARM_SOUND, adapterInfo.position, 0, R.string.audio_context_menu_alarm_sound);
                }
                if (allowShare) {
                    menu.add(SHARE_TRACK, adapterInfo.position, 0, R.string.audio_context_menu_share);
                }
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case ABOUT_DIALOG:
                dialog = AboutDialog.createDialog(this);
                break;
            case TRACK_INFO_DIALOG:
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                mTrackInfoView = layoutInflater.
                                         inflate(R.layout.audio_track_info, null);
                // The OK button and cancelling both go to listeners that receive this activity.
                dialog = new AlertDialog.Builder(this).
                                 setTitle(R.string.track_info_dialog_title).
                                 setView(mTrackInfoView).
                                 setPositiveButton(android.R.string.ok, new Audio153592ClickListener(this)).
                                 setOnCancelListener(new Audio153592CancelListener(this)).
                                 create();
                break;
            case GETTING_TRACK_INFO_DIALOG:
                // The progress dialog is indeterminate; cancelling it goes to
                // Audio153592ProgressCancelListener.
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new Audio153592ProgressCancelListener(this));
                dialog = progressDialog;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu theMenu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, theMenu);

        if (allowShareProvider) {
            MenuItem shareMenuItem = theMenu.findItem(R.id.share);
            if (shareMenuItem != null) {
                ShareActionProvider shareActionProvider = (ShareActionProvider) shareMenuItem.getActionProvider();
                if (shareActionProvider != null) {
                    shareActionProvider.setShareHistoryFileName("share_history.xml");
                    shareActionProvider.setShareIntent(createShareIntent());
                }
            }
        }
        else {
            theMenu.removeItem(R.id.share);
        }

        inflater.inflate(R.menu.default_options_menu, theMenu);

        // The refresh item is kept only when needRefreshAction is set; a spinner requested earlier
        // is shown now that the item exists. Otherwise refreshMenuItem is set to null, so
        // showRefreshProgress only records a pending request.
        if (needRefreshAction) {
            refreshMenuItem = theMenu.findItem(R.id.refresh);
            if (progressPending) {
                showRefreshProgress();
            }
        }
        else {
            refreshMenuItem = null;
            theMenu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(theMenu);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.onDestroy(this);
        super.onDestroy();

        AudioService tempAudioService = audioService;

        if (metadataTask != null) {
            metadataTask.cancel(true);
            metadataTask = null;
        }
        gettingTrackInfo = null;
        audioService = null;

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int position, long id) {
        int index = listOffset + position;
        if (index >= 0) {
            playTrack(index);
        }
        super.onListItemClick(listView, view, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = false;

        Intent intent = null;
        int itemId = menuItem.getItemId();
        switch (itemId) {
            case R.id.stop:
                if (audioService != null) {
                    intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                    startService(intent);
                }
                handled = true;
                break;
            case R.id.refresh:
                // The position is saved first so refreshListAdapter can scroll back to it when the
                // expanded list arrives.
                saveListPosition();
                expandPlaylist();
                handled = true;
                break;
            case R.id.share:
                startActivity(createShareIntent());
                handled = true;
                break;
            case R.id.shuffle_mode_on:
                setShuffleMode(PlayOrder.SHUFFLE, null);
                break;
            case R.id.shuffle_mode_off:
                setShuffleMode(PlayOrder.SEQUENTIAL, null);
                break;
            case R.id.repeat_mode_off:
                if (playlist != null) {
                    setRepeatMode(RepeatMode.OFF, null);
                    handled = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                    handled = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    handled = true;
                }
                break;
            case R.id.goto_current_track:
                if (playlist != null) {
                    AudioService tempAudioService = audioService;
                }
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                handled = true;
                break;
        }

        if (!handled) {
            handled = ActionBarHelper.handleOptionsItem(this, menuItem);
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    protected void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();

        saveListPosition();
        changingConfiguration = false;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == TRACK_INFO_DIALOG) {
            if (showingTrackInfo && mTrackInfoView != null) {
                TextView textView = (TextView) mTrackInfoView.findViewById(R.id.title_text);
                if (textView != null) {
                    if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                        textView.setText(trackInfoTitle);
                    }
                    else {
                        textView.setText(getString(R.string.track_has_no_title));
                    }
                }

                View headingView = mTrackInfoView.findViewById(R.id.artist_heading);
                View lineView = mTrackInfoView.findViewById(R.id.artist_line);
                textView = (TextView) mTrackInfoView.findViewById(R.id.artist_text);
                if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                    if (headingView != null) {
                        headingView.setVisibility(View.VISIBLE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        textView.setText(trackInfoArtist);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (headingView != null) {
                        headingView.setVisibility(View.GONE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }

                headingView = mTrackInfoView.findViewById(R.id.album_heading);
                lineView = mTrackInfoView.findViewById(R.id.album_line);
                textView = (TextView) mTrackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                    if (headingView != null) {
                        headingView.setVisibility(View.VISIBLE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        textView.setText(trackInfoAlbum);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (headingView != null) {
                        headingView.setVisibility(View.GONE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }

                headingView = mTrackInfoView.findViewById(R.id.year_heading);
                lineView = mTrackInfoView.findViewById(R.id.year_line);
                textView = (TextView) mTrackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null && trackInfoYear.length() > 0) {
                    if (headingView != null) {
                        headingView.setVisibility(View.VISIBLE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        textView.setText(trackInfoYear);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (headingView != null) {
                        headingView.setVisibility(View.GONE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }

                headingView = mTrackInfoView.findViewById(R.id.shoutcast_heading);
                lineView = mTrackInfoView.findViewById(R.id.shoutcast_line);
                textView = (TextView) mTrackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                    if (headingView != null) {
                        headingView.setVisibility(View.VISIBLE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        textView.setText(trackInfoShoutcast);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (headingView != null) {
                        headingView.setVisibility(View.GONE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }

                headingView = mTrackInfoView.findViewById(R.id.description_heading);
                lineView = mTrackInfoView.findViewById(R.id.description_line);
                textView = (TextView) mTrackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                    if (headingView != null) {
                        headingView.setVisibility(View.VISIBLE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    if (textView != null) {
                        textView.setText(trackInfoDescription);
                        textView.setVisibility(View.VISIBLE);
                        ScrollView scrollView = (ScrollView) mTrackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            // The scroll runnable is posted so it runs after the scroll view has
                            // laid out the new description.
                            scrollView.post(new Audio153592ScrollToEndRunnable(this, scrollView));
                        }
                    }
                }
                else {
                    if (headingView != null) {
                        headingView.setVisibility(View.GONE);
                    }
                    if (lineView != null) {
                        lineView.setVisibility(View.GONE);
                    }
                    if (textView != null) {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
        }
        else if (id == GETTING_TRACK_INFO_DIALOG) {
            AudioItem audioItem = gettingTrackInfo;
            if (audioItem != null) {
                // Streams (getTrackType().isLiveStream() true) fetch remote metadata only when their URL differs from
                // lastMetadataHtml. A repeat posts TrackMetadata.empty(), which setTrackInfo treats as
                // having no server data.
                if (audioItem.getTrackType().isLiveStream()) {
                    String url = audioItem.getUri();
                    if (isNewMetadata(url)) {
                        gettingTrackInfo = audioItem;
                        RemoteMetadataListener loader = new RemoteMetadataListener(this, audioItem);
                        StreamStatusTask task = new StreamStatusTask(loader);
                        metadataTask = task;
                        // The stream status task runs asynchronously with the URL, and the
                        // listener posts the result back through postTrackMetadata.
                        task.execute(url);
                    }
                    else {
                        TrackMetadata metadata = TrackMetadata.empty();
                        postTrackMetadata(audioItem, metadata);
                    }
                }
                else {
                    gettingTrackInfo = audioItem;
                    MetadataListener parser = new MetadataListener(this, audioItem);
                    // Items where isAsset() is true are read from the app assets under the list's root
                    // folder from getFolder(). Other items are loaded through MetadataLoader using their
                    // getUri() string.
                    boolean itemInAssets = audioItem.isAsset();
                    if (itemInAssets) {
                        MetadataTask metadataTask = new MetadataTask(parser);
                        this.metadataTask = metadataTask;
                        try {
                            String relPath = audioItem.getUri();
                            String rootDir = playlist != null ? playlist.getFolder() : null;
                            // A non-empty root folder is prefixed to the item's path; for example
                            // folder "music" and URI "a.mp3" give "music/a.mp3".
                            if (rootDir != null && !"".equals(rootDir)) {
                                relPath = rootDir + "/" + relPath;
                            }
                            // openFd throws an IOException for a missing asset or one stored
                            // compressed; the catch then clears the task state and posts
                            // MetadataErrorPoster instead.
                            AssetFileDescriptor assetFileDescriptor = this.getAssets().openFd(relPath);
                            metadataTask.execute(assetFileDescriptor);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            this.metadataTask = null;
                            gettingTrackInfo = null;
                            if (handler != null) {
                                handler.post(new MetadataErrorPoster(this, audioItem));
                            }
                        }
                    }
                    else {
                        MetadataLoader metadataLoader = new MetadataLoader(parser);
                        this.metadataTask = metadataLoader;
                        metadataLoader.execute(audioItem.getUri());
                    }
                }
            }
            else if (handler != null) {
                // With no pending item, NullItemPoster is posted so the progress dialog is not
                // left waiting.
                handler.post(new NullItemPoster(this));
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu theMenu) {
        MenuItem tempMenuItem = theMenu.findItem(R.id.shuffle_mode);
        if (tempMenuItem != null) {
            SubMenu shuffleSubMenu = tempMenuItem.getSubMenu();
            if (shuffleSubMenu != null) {
                int shuffleItemId;
                switch (getShuffleMode()) {
                    case SEQUENTIAL:
                        shuffleItemId = R.id.shuffle_mode_off;
                        break;
                    default:
                        shuffleItemId = R.id.shuffle_mode_on;
                        break;
                }
                tempMenuItem = shuffleSubMenu.findItem(shuffleItemId);
                if (tempMenuItem != null) {
                    tempMenuItem.setChecked(true);
                }
            }
        }

        tempMenuItem = theMenu.findItem(R.id.repeat_mode);
        if (tempMenuItem != null) {
            SubMenu tempSubMenu = tempMenuItem.getSubMenu();
            if (tempSubMenu != null) {
                int repeatItemId;
                RepeatMode repeatMode = getRepeatMode();
                switch (repeatMode) {
                    case ALL_TRACKS:
                        repeatItemId = R.id.repeat_mode_all;
                        break;
                    case ONE_TRACK:
                        repeatItemId = R.id.repeat_mode_single;
                        break;
                    case OFF:
                        repeatItemId = R.id.repeat_mode_off;
                        break;
                    default:
                        repeatItemId = R.id.repeat_mode_off;
                        break;
                }
                tempMenuItem = tempSubMenu.findItem(repeatItemId);
                if (tempMenuItem != null) {
                    tempMenuItem.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(theMenu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Only expandable lists are reloaded: a manager status of EXPANDED expands again, SAVED
        // loads with a one-day maximum age, and any other status does nothing.
        if (playlistExpandable) {
            ActivityTracker.onRestart();
            PlaylistStatus status = Audio153592_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            }
            else {
                if (status == PlaylistStatus.SAVED) {
                    long maxAge = 86400000L;
                    loadPlaylist(maxAge);
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The list state is only stored here; onResume applies it after the list has its adapter.
        super.onRestoreInstanceState(bundle);

        listState = bundle.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }

        ActivityTracker.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Marks that the activity is being torn down for a configuration change.
        changingConfiguration = true;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        listState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", listState);

        if (gettingTrackInfo != null) {
            outState.putParcelable("GettingTrackInfo", gettingTrackInfo);
        }

        outState.putString("LastBad7Html", lastMetadataHtml);

        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (showingTrackInfo && mTrackInfoView != null) {
            View scrollView = mTrackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                trackInfoScrollY = scrollView.getScrollY();
                outState.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }

        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoYear", trackInfoYear);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);

        outState.putBoolean("StartProgressWhenActionReady", progressPending);
        outState.putBoolean("NeedRefreshAction", needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", statusText);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ActivityTracker.onStart(this);

        ActionBarHelper.updateTheme(getSupportActionBar(), themeIndex);

        playerType = PodcastPreferences.getPlaybackMode(this);

        Intent intent = null;
        if (!serviceBound && !bindRequested) {
            bindRequested = true;
            intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this, AudioService.class);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
            // BIND_AUTO_CREATE starts the player service if it is not running.
            bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
        }
        // The cache service is bound on every onStart and unbound on every onStop, so the two
        // calls stay paired.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);

        if (audioServiceReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
            // CATEGORY_DEFAULT is added to each filter alongside its actions.
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, intentFilter);
            }
        }

        if (setRingtoneReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            setRingtoneReceiver = new SetRingtoneReceiver(this);
            if (setRingtoneReceiver != null) {
                registerReceiver(setRingtoneReceiver, intentFilter);
            }
        }

        if (playlistManagerReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_LOADED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_SAVED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.ERROR");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistManagerReceiver = new PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null) {
                registerReceiver(playlistManagerReceiver, intentFilter);
            }
        }
        if (cacheReceiver == null) {
            IntentFilter intentFilter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            cacheReceiver = new AudioCacheServiceReceiver(this);
            registerReceiver(cacheReceiver, intentFilter);
        }

        updateSeekBar();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // An expandable list is saved on stop unless isSavingOrExpanding() for the manager returns true.
        if (playlistExpandable && !Audio153592_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }

        if (backgroundTask != null) {
            backgroundTask.cancel(true);
            backgroundTask = null;
        }

        // unbindService is called only while bound, because unbinding a connection that is not
        // bound throws IllegalArgumentException.
        if (serviceBound) {
            unbindService(playerConnection);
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
        unbindService(cacheConnection);
        if (cacheReceiver != null) {
            unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }

        // Dropping the title view makes the next updateSeekBar ask the service for the current
        // title, and the seek bar is looked up again after restart.
        trackTitleView = null;
        seekBar = null;

        hideRefreshProgress();

        ActivityTracker.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService tempAudioService = audioService;
    }

    /**
     * Only the three RingtoneManager types have names; any other type throws
     * IllegalArgumentException. setAsSound is called only from the three sound menu cases, which
     * pass those types.
     */
    private String getSoundTypeName(int type) {
        String name;
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                name = getString(R.string.ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                name = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                name = getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
        return name;
    }

    boolean isNewMetadata(String metadataHtml) {
        // A null URL is never new, so such a stream takes the empty-metadata path; a URL equal to
        // the last one also returns false.
        return metadataHtml != null && !metadataHtml.equals(lastMetadataHtml);
    }

    // Fills the track info fields from the item and, for live streams, the server metadata
    void setTrackInfo(AudioItem audioItem, TrackMetadata metadata) {
        // TrackMetadata.empty() is compared by reference and treated as "no server data". The title
        // then comes from the item only and the server section is empty.
        if (metadata != null && metadata != TrackMetadata.empty()) {
            // The separator comes from the system property ("\n" on Android), so a station "Radio"
            // playing "Song" gets the title "Radio", a blank line, then "Song".
            String lineSeparator = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                trackInfoTitle = audioItem.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
            }
            else {
                trackInfoTitle = audioItem.getTitle();
            }
            // The server summary has five lines: online/offline status when getStreamStatus() is non-zero,
            // current listeners, peak, maximum, and bitrate.
            trackInfoShoutcast = new StringBuilder()
                    .append(metadata.getStreamStatus() != 0
                            ? getString(R.string.metadata_status_online)
                            : getString(R.string.metadata_status_offline))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_current_listeners, metadata.getCurrentListeners(), metadata.getUniqueListeners()))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_peak_listeners, metadata.getPeakListeners()))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_max_listeners, metadata.getMaxListeners()))
                    .append(lineSeparator)
                    .append(getString(R.string.metadata_bitrate, metadata.getBitrate()))
                    .toString();
        }
        else {
            trackInfoTitle = audioItem.getTitle();
            trackInfoShoutcast = "";
        }
        // Artist, album and year are always cleared, so the dialog hides those rows for this item.
        // The description comes from getDescription().
        trackInfoArtist = "";
        trackInfoAlbum = "";
        trackInfoYear = "";
        trackInfoDescription = audioItem.getDescription();
    }

    /**
     * True only when a cache service is bound, the URL is non-empty, and the file path from getFilePath()
     * for it exists.
     */
    boolean isCached(String url) {
        return audioCacheService != null && url != null && url.length() > 0
                && new File(audioCacheService.getFilePath(url)).exists();
    }

    void playTrack(int trackIndex) {
        // The local current index moves first. The item is then read from the adapter, which holds
        // the same list, and playback starts only when both an item and a service exist.
        Playlist tempPlaylist = playlist;
        if (tempPlaylist != null) {
            tempPlaylist.setCurrentIndex(trackIndex);
        }

        ListAdapter tempAdapter = getListAdapter();
        AudioItem audioItem = null;
        audioItem = (AudioItem) tempAdapter.getItem(trackIndex);
        if (audioItem != null) {
            if (audioService != null) {
                audioService.setPlaylist(playlist);
                // syncPlaylist() and setAutoResume(false) are called on the service before every explicit start. The same
                // pair is used by the pause, stop and reset menu actions.
                audioService.syncPlaylist();
                audioService.setAutoResume(false);
                Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", trackIndex);
                startService(intent);
                // Clearing the cached title view makes updateSeekBar fetch getNowPlayingText() again and show the
                // newly started track's name.
                trackTitleView = null; // allows updateSeekBar to set status based on track name for currently playing track
                // If the player is not bound yet, the same intent is used to bind it; once bound,
                // the seek bar is refreshed at once.
                if (!serviceBound) {
                    bindRequested = true;
                    bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
                }
                else {
                    updateSeekBar();
                }
            }
        }
    }

    /**
     * The parameter shadows the field. The receivers call this after storing the new list in the
     * field, so at those call sites both refer to the same object.
     */
    private void applyPlaylist(Playlist playlist) {
        AudioService tempAudioService = audioService;
        if (tempAudioService != null) {
            Playlist tempPlaylist = playlist;
            if (tempPlaylist != null) {
                Playlist tempServicePlaylist = tempAudioService.getPlaylist();
                if (tempServicePlaylist != null) {
                    // Only when the service list differs from this activity's list is the current
                    // track looked up again. If the two lists fail the isSamePlaylist() comparison, the method
                    // returns early: the service keeps its own list, and nothing after this point
                    // runs.
                    if (!tempServicePlaylist.isSameInstance(this.playlist)) {
                        if (!tempServicePlaylist.isSamePlaylist(playlist)) {
                            return;
                        }
                        // Example: the service's index 4 no longer holds the service's current
                        // item X, and X sits at index 7 of the new list, so index becomes 7 and
                        // the new list's current index is set to 7.
                        int index = tempServicePlaylist.getCurrentIndex();
                        // Keep the service's current index only if the item at that index still
                        // matches the item returned by getCurrentItem(). Otherwise find that item in the new
                        // list, first by item and then by its getUri() string. With no such item the
                        // index stays -1, and the isValidIndex() check below leaves the selection unchanged.
                        if (index == -1 || !AudioItem.isSameItem(tempServicePlaylist.getItem(index), tempAudioService.getCurrentItem())) {
                            AudioItem servicePreviousAudioItem = tempAudioService.getCurrentItem();
                            if (servicePreviousAudioItem != null) {
                                index = tempPlaylist.indexOf(servicePreviousAudioItem);
                                if (index == -1) {
                                    index = tempPlaylist.indexOfUri(servicePreviousAudioItem.getUri());
                                }
                            }
                            else {
                                index = -1;
                            }
                        }
                        if (tempPlaylist.isValidIndex(index)) {
                            tempPlaylist.setCurrentIndex(index);
                        }
                    }
                    // The result of getState() is copied into the new list before the service receives
                    // it, whether or not the index was looked up again.
                    tempPlaylist.setPlaybackState(tempAudioService.getState());
                }
                // This hand-off also runs when getPlaylist() returned null, so a service with no list still
                // receives this activity's list.
                tempAudioService.setPlaylist(tempPlaylist);
                tempAudioService.syncPlaylist();
            }
        }
    }

    final RepeatMode getRepeatMode() {
        // Reads the mode from preferences, defaulting to OFF's name; valueOf throws for an unknown
        // stored name and never returns null, so the list, service and OFF fallbacks run only when
        // getSharedPreferences returns null.
        RepeatMode repeatMode = null;
        SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            String mode = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name());
            repeatMode = RepeatMode.valueOf(mode);
        }
        if (repeatMode == null) {
            if (playlist != null) {
                repeatMode = playlist.getRepeatMode();
            }
            else {
                if (audioService != null) {
                    repeatMode = audioService.getRepeatMode();
                }
                else {
                    repeatMode = RepeatMode.OFF;
                }
            }
        }
        return repeatMode;
    }

    final PlayOrder getShuffleMode() {
        // Same lookup as getRepeatMode, with PLAYLIST_MODE and a SEQUENTIAL default.
        PlayOrder shuffleMode = null;
        SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            String mode = prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name());
            shuffleMode = PlayOrder.valueOf(mode);
        }
        if (shuffleMode == null) {
            if (playlist != null) {
                shuffleMode = playlist.getPlayOrder();
            }
            else {
                if (audioService != null) {
                    shuffleMode = audioService.getPlayOrder();
                }
                else {
                    shuffleMode = PlayOrder.SEQUENTIAL;
                }
            }
        }
        return shuffleMode;
    }

    /**
     * True only when both a service and a list exist and the list matches the service's list under
     * isSamePlaylist().
     */
    final boolean isPlayingPlaylist() {
        // Only list identity is compared, so this is true while the service holds this list even
        // when it is paused or stopped.
        return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
    }

    private boolean isNonGsmPhone() {
        // True when there is no TelephonyManager or the device reports any phone type other than
        // PHONE_TYPE_NONE, GSM and CDMA alike.
        TelephonyManager tempTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tempTelephonyManager == null || tempTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    private Intent createShareIntent() {
        String textToSend = "";
        AudioService tempAudioService = audioService;
        // A playing service supplies the share text: its title unless empty or the no-track
        // string, plus getUri() for an item where shouldShareUri() is true. Otherwise the share text comes from this
        // list's current item. An empty result falls back to the app name.
        if (tempAudioService != null && tempAudioService.isPrepared()) {
            String trackTitle = tempAudioService.getNowPlayingText();
            if (trackTitle != null && trackTitle.length() > 0 && !trackTitle.equals(getString(R.string.no_track))) {
                textToSend = getString(R.string.listening_to, trackTitle);
            }
            AudioItem serviceCurrentAudioItem = tempAudioService.getCurrentItem();
            if (serviceCurrentAudioItem != null && serviceCurrentAudioItem.shouldShareUri()) {
                if (textToSend.length() > 0) {
                    textToSend += " ";
                }
                textToSend += serviceCurrentAudioItem.getUri();
            }
        }
        else {
            Playlist tempPlaylist = playlist;
            // A current index of -1 means no item is selected, so the text stays empty and falls
            // back to the app name.
            if (tempPlaylist != null && tempPlaylist.getCurrentIndex() != -1) {
                textToSend = describeTrack(tempPlaylist.getCurrentItem());
            }
        }
        if (textToSend.length() == 0) {
            textToSend = getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeIndex));
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, textToSend);
        return intent;
    }

    private void showToast(String message) {
        // Empty or null messages are dropped; otherwise the reused toast gets the new text and is
        // shown again.
        if (message != null && message.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    private void showRefreshProgress() {
        // With a refresh item the spinner replaces its icon; without one the request is only
        // recorded for onCreateOptionsMenu.
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressPending = false;
        }
        else {
            progressPending = true;
        }
    }

    final void hideRefreshProgress() {
        // Clears the spinner if the item exists and always drops a pending request.
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
        progressPending = false;
    }

    private void setTotalTime(String text) {
        // The time and title views are looked up lazily and kept; setTrackTitle records the text
        // even when the view is missing.
        if (totalTimeView == null) {
            totalTimeView = (TextView) findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(text);
        }
    }

    final void setCurrentTime(String text) {
        if (currentTimeView == null) {
            currentTimeView = (TextView) findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(text);
        }
    }

    final void setTrackTitle(String text) {
        statusText = text;
        if (trackTitleView == null) {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(text);
        }
    }

    final void expandPlaylist() {
        // Builds a list with only a name, source, modes and owner, no tracks, stores it with
        // setCurrentPlaylist, and sends the four resource array ids so the manager can fill it,
        // with saving after expansion requested.
        Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio153592_PlaylistManager.class);
        Playlist playlist = new PlaylistExpander(this).
                                    setName("Audio153592/playlist_589617_596844_153592").
                                    setSource(PlaylistSource.AUTOMATIC).
                                    setPlayOrder(getShuffleMode()).
                                    setRepeatMode(getRepeatMode()).
                                    setOwnerClassName(getClass().getName()).
                                    build();
        if (playlist != null) {
            Audio153592_PlaylistManager.setCurrentPlaylist(playlist);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153592_track_files);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153592_track_titles);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153592_track_descriptions);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153592_track_types);
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153592_playlist.json");
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(intent);
            // The spinner stays until PlaylistManagerReceiver sees PLAYLIST_EXPANDED or an
            // ERROR_EXPANDING status.
            showRefreshProgress();
        }
        else {
            // If building the list failed, the user is told and the adapter is refreshed with the
            // list already held.
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            ListView listView = getListView();
            refreshListAdapter(listView);
        }
    }

    private void saveListPosition() {
        // Saves the first visible row and its pixel offset; row 12 scrolled so its top sits at -30
        // px is stored as 12 and -30 and later restored with setSelectionFromTop(12, -30).
        int index = getListView().getFirstVisiblePosition();
        View firstRow = getListView().getChildAt(0);
        int top = firstRow == null ? 0 : firstRow.getTop();
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", top);
                if (playlist != null) {
                    // The playback state name and current index are stored only when a list
                    // exists.
                    PlaybackState playbackState = playlist.getPlaybackState();
                    editor.putString("playerState", playbackState.name());

                    int trackIndex = playlist.getCurrentIndex();
                    editor.putInt("currentTrack", trackIndex);
                }
                editor.commit();
            }
        }
    }

    /**
     * The seek bar is found again on each call. It is enabled only while the service plays this
     * list, and its maximum is getDuration() in the same units as getCurrentPosition().
     */
    final void updateSeekBar() {
        // The seek bar is enabled only while the service plays this list; when it is prepared, the
        // maximum, title, position and total time are refreshed.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            AudioService tempAudioService = audioService;
            if (tempAudioService != null && isPlayingPlaylist()) {
                seekBar.setEnabled(true);
                boolean playingTrack = tempAudioService.isPrepared();
                if (playingTrack) {
                    int totalTime = tempAudioService.getDuration();
                    seekBar.setMax(totalTime);
                    if (trackTitleView == null) {
                        String trackTitle = tempAudioService.getNowPlayingText();
                        setTrackTitle(trackTitle);
                    }
                    int currentTime = tempAudioService.getCurrentPosition();
                    // -1 means the position is unknown, so the bar and label show 0 and "0:00".
                    if (currentTime != -1) {
                        final String currentTimeString = TimeFormatter.formatTime(currentTime);
                        seekBar.setProgress(currentTime);
                        setCurrentTime(currentTimeString);
                    }
                    else {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }
                    // The duration is read again for the total time label; -1 shows "0:00".
                    totalTime = tempAudioService.getDuration();
                    if (totalTime != -1) {
                        final String totalTimeString = TimeFormatter.formatTime(totalTime);
                        setTotalTime(totalTimeString);
                    }
                    else {
                        setTotalTime("0:00");
                    }
                    // The next progress update is scheduled 1000 ms later, only while isPlaying() is true.
                    // The runnable can then call this method again to keep ticking.
                    if (tempAudioService.isPlaying()) {
                        // Ticks stop by themselves once the player is no longer playing, because
                        // only a playing player schedules the next one.
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                }
                else {
                    seekBar.setProgress(0);
                }

                // A new listener is attached on each call.
                seekBar.setOnSeekBarChangeListener(new Audio153592SeekBarListener(this));

                updatePlayButtons(tempAudioService.isPlaying());
            }
            else {
                seekBar.setEnabled(false);
            }
        }
    }

    final void savePlaylist() {
        // The list is handed over with setCurrentPlaylist before the SAVE intent starts the
        // manager.
        Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.SAVE", null, this, Audio153592_PlaylistManager.class);
        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153592_playlist.json");
        Audio153592_PlaylistManager.setCurrentPlaylist(playlist);
        startService(intent);
    }

    private void updatePlayButtons(boolean isPlaying) {
        // Pause is shown only when the player is playing and holds this list; in every other case,
        // such as playing another list, play is shown.
        boolean isPlayingPlaylistTrack = isPlaying && isPlayingPlaylist();
        if (play == null) {
            play = (ImageButton) findViewById(R.id.play);
        }
        if (play != null) {
            if (isPlayingPlaylistTrack) {
                play.setVisibility(View.GONE);
            }
            else {
                play.setVisibility(View.VISIBLE);
            }
        }
        if (pause == null) {
            pause = (ImageButton) findViewById(R.id.pause);
        }
        if (pause != null) {
            if (isPlayingPlaylistTrack) {
                pause.setVisibility(View.VISIBLE);
            }
            else {
                pause.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static nested receiver with an explicit activity reference. Every broadcast is ignored
     * unless the service holds this activity's list.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        final Audio153592 activity;

        public AudioServiceReceiver(Audio153592 theActivity) {
            super();
            activity = theActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (activity.isPlayingPlaylist()) {
                if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
                    String state = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
                    intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);

                    // The state travels as an enum name and is turned back with valueOf.
                    PlaybackState playerState = PlaybackState.valueOf(state);
                    switch (playerState) {
                        // Preparing shows the service's title, switches to the pause button, stops
                        // the refresher and resets the position to 0:00.
                        case Preparing:
                            if (activity.audioService != null) {
                                String trackTitle = activity.audioService.getNowPlayingText();
                                activity.setTrackTitle(trackTitle);
                            }
                            activity.updatePlayButtons(true);
                            if (activity.actionRefresher != null && activity.currentTimeView != null) {
                                activity.actionRefresher.stop();
                                activity.currentTimeView.setVisibility(View.VISIBLE);
                            }
                            if (activity.seekBar != null) {
                                activity.seekBar.setProgress(0);
                            }
                            activity.setCurrentTime("0:00");
                            break;
                        // Stopped looks up the seek bar again if onStop dropped it, resets the
                        // position, shows play, and clears the title unless it already shows the
                        // no_track text.
                        case Stopped:
                            SeekBar seekBar = activity.seekBar;
                            if (seekBar == null) {
                                seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
                                if (seekBar != null) {
                                    activity.seekBar = seekBar;
                                }
                            }
                            if (seekBar != null) {
                                seekBar.setProgress(0);
                            }
                            activity.setCurrentTime("0:00");
                            activity.updatePlayButtons(false);
                            if (activity.actionRefresher != null && activity.currentTimeView != null) {
                                activity.actionRefresher.stop();
                                activity.currentTimeView.setVisibility(View.VISIBLE);
                            }
                            if (activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                                activity.setTrackTitle("");
                            }
                            break;
                        // Playing refreshes the seek bar, which sets the maximum and starts the
                        // one-second ticks.
                        case Playing:
                            // Get audio track duration
                            activity.updateSeekBar();
                            activity.updatePlayButtons(true);
                            if (activity.actionRefresher != null && activity.currentTimeView != null) {
                                activity.actionRefresher.stop();
                                activity.currentTimeView.setVisibility(View.VISIBLE);
                            }
                            break;
                        // Paused shows play and starts the refresher.
                        case Paused:
                            activity.updatePlayButtons(false);
                            if (activity.actionRefresher != null) {
                                activity.actionRefresher.start();
                            }
                            break;
                        default:
                            break;
                    }
                    // Update track name in list view
                    BaseAdapter baseAdapter = (BaseAdapter) activity.getListAdapter();
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
                else {
                    if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
                        SeekBar seekBar = activity.seekBar;
                        if (seekBar != null) {
                            // The seek position is in the same units as the seek bar's maximum
                            // from getDuration(). It is shown as text through TimeFormatter.
                            int seekPos = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
                            seekBar.setProgress(seekPos);
                            final String currentTimeString = TimeFormatter.formatTime(seekPos);
                            activity.setCurrentTime(currentTimeString);
                        }
                    }
                    else {
                        if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                            String nowPlaying = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
                            // An empty title becomes the no_track text; a real title received
                            // while the player is stopped and a real status is shown is replaced
                            // by "".
                            if (nowPlaying != null && nowPlaying.length() != 0) {
                                if (activity.audioService != null && activity.audioService.getState() == PlaybackState.Stopped
                                        && activity.statusText != null && !activity.statusText.equals(activity.getString(R.string.no_track))) {
                                    nowPlaying = "";
                                }
                            }
                            else {
                                nowPlaying = activity.getString(R.string.no_track);
                            }
                            activity.setTrackTitle(nowPlaying);
                        }
                        else {
                            // TRACK_CHANGED is not acted on; ERROR shows its message in the title
                            // line when one is supplied.
                            if (!"com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)
                                    && "com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
                                String errorMessage = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
                                if (errorMessage != null) {
                                    activity.setTrackTitle(errorMessage);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in onStart for the ringtone service's RINGTONE_SET and ERROR broadcasts.
     */
    public static class SetRingtoneReceiver extends BroadcastReceiver {
        final Audio153592 activity;

        public SetRingtoneReceiver(Audio153592 theActivity) {
            super();
            activity = theActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
                "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action);
            }
        }
    }

    /**
     * Reacts to the playlist manager: a loaded or expanded list replaces the activity's list, a
     * failed load falls back to expanding, and an expansion error hides the spinner.
     */
    public static class PlaylistManagerReceiver extends BroadcastReceiver {
        final Audio153592 activity;

        public PlaylistManagerReceiver(Audio153592 theActivity) {
            super();
            activity = theActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                AudioService tempAudioService = activity.audioService;
                // Work out whether the service queue should follow the new list before
                // activity.playlist is replaced. The isSamePlaylist() comparison must use the old list, because
                // after the swap it would compare against the list just loaded.
                boolean changePlayingQueue = tempAudioService != null;
                if (tempAudioService != null) {
                    changePlayingQueue = (tempAudioService.getPlaylist() == null) || tempAudioService.getPlaylist().isSamePlaylist(activity.playlist);
                }
                // Modes are read from preferences before the swap and applied to the incoming
                // list, so it follows the saved shuffle and repeat choices.
                RepeatMode repeatMode = activity.getRepeatMode();
                PlayOrder shuffleMode = activity.getShuffleMode();
                Playlist tempPlaylist = Audio153592_PlaylistManager.getCurrentPlaylist();
                if (tempPlaylist != null) {
                    activity.playlist = tempPlaylist;
                    activity.playlist.setRepeatMode(repeatMode);
                    activity.playlist.setPlayOrder(shuffleMode);
                    activity.applyPlaylist(activity.playlist);
                    activity.refreshListAdapter(activity.getListView());
                    activity.updateShuffleIndicator(activity.getShuffleMode());
                    activity.updateRepeatIndicator(activity.getRepeatMode());
                    // A loaded list is saved again at once; the expanded branch below does not
                    // save here, because expandPlaylist asked the manager to save after expanding.
                    activity.savePlaylist();
                    if (changePlayingQueue) {
                        activity.audioService.setPlaylist(tempPlaylist);
                        activity.audioService.syncPlaylist();
                    }
                    activity.updateSeekBar();
                    // The progress refresher is switched to its start() state only for a paused track
                    // from this list. This mirrors the Paused branch of the service receiver.
                    if (activity.audioService != null && activity.isPlayingPlaylist()
                            && activity.audioService.getState() == PlaybackState.Paused) {
                        if (activity.actionRefresher != null) {
                            activity.actionRefresher.start();
                        }
                    }
                }
            }
            else {
                // When no saved list could be loaded, the list is rebuilt by expanding the
                // resource arrays.
                if ("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                    activity.expandPlaylist();
                }
                else {
                    if ("com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                        AudioService tempAudioService = activity.audioService;
                        boolean changePlayingQueue = tempAudioService != null;
                        if (tempAudioService != null) {
                            changePlayingQueue = tempAudioService.getPlaylist() == null || tempAudioService.getPlaylist().isSamePlaylist(activity.playlist);
                        }
                        RepeatMode repeatMode = activity.getRepeatMode();
                        PlayOrder shuffleMode = activity.getShuffleMode();
                        Playlist tempPlaylist = Audio153592_PlaylistManager.getCurrentPlaylist();
                        if (tempPlaylist != null) {
                            activity.playlist = tempPlaylist;
                            activity.playlist.setRepeatMode(repeatMode);
                            activity.playlist.setPlayOrder(shuffleMode);
                            activity.applyPlaylist(activity.playlist);
                            activity.refreshListAdapter(activity.getListView());
                            activity.updateShuffleIndicator(activity.getShuffleMode());
                            activity.updateRepeatIndicator(activity.getRepeatMode());
                            if (changePlayingQueue) {
                                activity.audioService.setPlaylist(tempPlaylist);
                                activity.audioService.syncPlaylist();
                            }
                        }
                        // The spinner is hidden even when no list was delivered.
                        activity.hideRefreshProgress();
                    }
                    else {
                        if (!"com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)
                                && "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.broadcast.ERROR".equals(action)) {
                            // The status extra is a PlaylistStatus name; only ERROR_EXPANDING
                            // hides the spinner, other statuses are ignored.
                            String errorMessage = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS");
                            if (errorMessage != null) {
                                PlaylistStatus playlistStatus = PlaylistStatus.valueOf(errorMessage);
                                switch (playlistStatus) {
                                    case ERROR_EXPANDING:
                                        activity.hideRefreshProgress();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The LOADED broadcast carries a cache file name; broadcasts for any name other than
     * "Audio153592_cache.dat" are ignored.
     */
    public static class AudioCacheServiceReceiver extends BroadcastReceiver {
        Audio153592 activity;

        AudioCacheServiceReceiver(Audio153592 activity) {
            this.activity = activity;
        }

        /**
         * Redraws the list once this screen's cache map has loaded. This screen has no cache sync
         * task, so the rows show the states the map holds.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Audio153592_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))
                    && activity.getListAdapter() != null) {
                ((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
            }
        }
    }
}
