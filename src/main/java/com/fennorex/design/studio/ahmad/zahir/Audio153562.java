/*
 * Player screen for one bundled playlist, with a track list, play controls, a seek bar and shuffle
 * and repeat indicators. The playlist is either built straight from resource arrays or, when those
 * need expanding, loaded, expanded and saved by Audio153562_PlaylistManager, whose broadcasts
 * PlaylistManagerReceiver turns back into calls here. Playback is asked of AudioService through
 * startService intents, while a binding supplies audioService for queries and AudioServiceReceiver
 * handles its broadcasts. Repeat and shuffle modes live in shared preferences and are read again
 * on each use. Bindings and receivers are set up in onStart and released in onStop.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

public class Audio153562 extends SherlockListActivity implements View.OnClickListener {

    /**
     * Shared by every instance; in onCreate it decides whether the action bar shows Up.
     */
    private static HomeUpDecider homeUpDecider = new HomeUpDecider();
    static boolean autoExpandEnabled = true;
    /**
     * Holds the application theme id from ActionBarHelper.getThemeId, which is passed on to the
     * bar and share helpers. -1 means it has not been read yet.
     */
    int gridColumns = -1;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private Audio153562$AudioServiceReceiver audioServiceReceiver;
    private PlaybackMode playerType = PlaybackMode.STREAM;
    /**
     * One toast reused by showToast, so a new message replaces the text of the one shown instead
     * of queuing another.
     */
    private Toast toast = null;
    /**
     * Queried directly for state, playlist and actions. Callers check it for null or go through
     * canSeek, which is false while it is null.
     */
    AudioService audioService;
    boolean serviceBound = false;
    /**
     * Set once a bind has been asked for, so onStart does not bind again before the connection
     * reports. onStop clears it together with serviceBound.
     */
    private boolean bindRequested = false;
    private ImageView backgroundImage;
    private TextView trackTitleView;
    /**
     * List scroll state from onRestoreInstanceState; onResume applies it once and then clears it.
     */
    private Parcelable listState;
    /**
     * The refresh menu item. It is null before the menu exists or when refresh was removed from
     * it.
     */
    private MenuItem refreshMenuItem;
    /**
     * Context menu switches: the ringtone, notification and alarm entries are added and acted on
     * only when their flag is set.
     */
    private boolean ringtoneEnabled = false;
    private boolean notificationEnabled = false;
    private boolean alarmEnabled = false;
    private boolean shareEnabled = true;
    private boolean shareVisible = true;
    private Audio153562$PlaylistManagerReceiver playlistManagerReceiver;
    private Audio153562$SetRingtoneReceiver setRingtoneReceiver;
    private Audio153562$AudioCacheServiceReceiver audioCacheServiceReceiver;
    /**
     * The screen's own playlist. Comparing it with the service's playlist through isSamePlaylist
     * decides whether this screen controls playback.
     */
    Playlist playlist;
    boolean resumePending;
    PlaylistExpandTask pendingLoad;
    /**
     * True when the resource arrays describe tracks that must be expanded. Such a playlist then
     * goes through the playlist manager and is saved on stop and refreshed on restart.
     */
    private boolean playlistExpandable;
    private boolean retainingConfig;
    private TextView totalTimeView;
    /**
     * The current-time text, which is the same view the position ticker blinks while paused.
     */
    TextView blinkView;
    /**
     * Looked up again in refreshControls and cleared in onStop.
     */
    SeekBar seekBar;
    /**
     * Runs BlinkRunnable while started; startPositionBlink and stopPositionBlink switch it on and
     * off.
     */
    ProgressController positionTicker = new ProgressController(new BlinkRunnable(this));
    /**
     * Posted on the seek bar one second after a refresh while the service plays.
     */
    Runnable seekUpdater = new Audio153562ProgressUpdater(this);
    AudioCacheService audioCacheService;
    boolean cacheServiceBound;
    boolean blinkVisible = false;
    /**
     * Whether the track info dialog is up. It is saved across recreation and, when true, makes
     * onCreate load the playlist with a zero age.
     */
    boolean showingTrackInfo;
    private View trackInfoView;
    int trackInfoScrollY;
    CacheSyncTask trackInfoTask;
    /**
     * Texts for the track info dialog; onPrepareDialog hides each section whose text is null or
     * empty.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * The item whose info is being fetched. It is saved under GettingTrackInfo, so a recreated
     * screen knows a fetch was under way.
     */
    AudioItem pendingTrackItem;
    /**
     * The running info loader; onDestroy cancels it and showTrackInfo drops it once a result
     * arrives.
     */
    Loadable trackInfoLoadTask;
    /**
     * Created on the thread that creates the activity; results of info loads are posted to it.
     */
    private final Handler handler = new Handler();
    /**
     * Added to list positions to turn them into playlist indices; nothing in this class changes it
     * from 0.
     */
    private int listOffset;
    private boolean refreshAvailable;
    /**
     * Set when a refresh spinner is wanted before the menu item exists; onCreateOptionsMenu shows
     * the spinner once the item is there.
     */
    private boolean progressVisible;
    private int displayRotation = -1;
    private ServiceConnection serviceConnection__0 = new AudioServiceConnection(this);
    ServiceConnection cacheConnection__0 = new CacheServiceConnection(this);
    /**
     * Last text given to setTrackTitle. It is kept even when the view is missing and is saved as
     * StatusText.
     */
    String statusText;
    /**
     * Last stored page text, compared by hasNewHtml. It is volatile, so a write from another
     * thread is seen on the UI thread.
     */
    volatile String lastPageHtml;

    /**
     * Builds the share line for an item. With a title, whichever of artist, album and year are
     * present follow in brackets, separated by commas: title Song, artist A, no album and year
     * 2001 give Song (A, 2001). When the item says to share its URI, a space and the URI follow.
     * Without a title, the URI alone is used, or an empty string. Either way the result is put
     * into the listening_to string.
     */
    private String buildNowPlayingText(AudioItem item) {
        String string;
        if (item != null) {
            string = item.getTitle();
            if (string != null && string.length() > 0) {
                String artist = item.getArtist();
                String album = item.getAlbum();
                String year = item.getYear();
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                if (hasArtist || hasAlbum || hasYear) {
                    StringBuilder sb = new StringBuilder().append(string).append(" (");
                    if (hasArtist) {
                        sb.append(artist);
                        if (hasAlbum) {
                            sb.append(", ").append(album);
                        }
                        if (hasYear) {
                            sb.append(", ").append(year);
                        }
                    } else if (hasAlbum) {
                        sb.append(album);
                        if (hasYear) {
                            sb.append(", ").append(year);
                        }
                    } else if (hasYear) {
                        sb.append(year);
                    }
                    string = sb.append(")").toString();
                }
                // The URI is added only on the titled path; the untitled path already uses it as
                // the whole text.
                if (item.shouldShareUri()) {
                    if (string.length() > 0) {
                        string = string + " ";
                    }
                    string = string + item.getUri();
                }
            } else {
                String uri = item.getUri();
                if (uri != null && uri.length() > 0) {
                    string = item.getUri();
                } else {
                    string = "";
                }
            }
        } else {
            string = "";
        }
        return this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.listening_to, new Object[]{string});
    }

    /**
     * Asks SetRingtoneService to set the item at index as ringtone (1), notification (2) or alarm
     * (4). It refuses with a long toast when external storage is not mounted, there is no
     * playlist, the index is invalid, the track is a live stream, or a ringtone is asked for on a
     * device with no phone radio.
     */
    private void setRingtone(int index, int type) {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (this.playlist != null) {
                AudioItem item;
                if (this.playlist.isValidIndex(index)) {
                    item = this.playlist.getItem(index);
                } else {
                    item = null;
                }
                if (item != null) {
                    if (item.getTrackType().isLiveStream()) {
                        // ringtoneTypeName throws for any type other than 1, 2 or 4.
                        String message = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.unable_to_set_live_stream,
                                new Object[] {ringtoneTypeName(type)});
                        Toast.makeText(this, message, 1).show();
                    } else if (!hasPhone() && type == 1) {
                        Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.unable_to_set_ringtone_on_wifi, 1).show();
                    } else {
                        // The service gets the item, the playlist folder and the type. This screen
                        // listens for its RINGTONE_SET and ERROR broadcasts.
                        Intent intent = new Intent(this, SetRingtoneService.class);
                        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
                        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER",
                                this.playlist.getFolder());
                        intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
                        this.startService(intent);
                    }
                } else {
                    Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.error_could_not_get_selected_item, 1).show();
                }
            } else {
                Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.error_no_playlist, 1).show();
            }
        } else {
            String message = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.unable_to_set_no_external_storage,
                    new Object[] {ringtoneTypeName(type)});
            Toast.makeText(this, message, 1).show();
        }
    }

    /**
     * Asks the playlist manager to load the saved playlist file and passes maxAgeMillisecs along
     * as an age limit; onCreate passes 0 or 86400000, one day. PlaylistManagerReceiver handles the
     * LOADED and NOT_LOADED answers, and the latter starts an expansion.
     */
    private void loadPlaylist(long maxAgeMillisecs) {
        Intent intent = new Intent(
                "com.example.player.Audio153562.PlaylistManager.action.LOAD",
                null,
                this,
                Audio153562_PlaylistManager.class);
        intent.putExtra(
                "com.example.player.PlaylistManager.extra.FILENAME",
                "Audio153562_playlist.json");
        intent.putExtra(
                "com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS",
                maxAgeMillisecs);
        this.startService(intent);
    }

    /**
     * Shows the playlist in the list. The adapter is created on the first call and afterwards only
     * given the new playlist. The position saved by saveListPosition is then restored, and a
     * pending resume may start track 0. A null list view does nothing, though the restore itself
     * uses getListView.
     */
    void bindListView(ListView listView) {
        PlaylistAdapter adapter;
        SharedPreferences preferences;
        int index;
        int top;
        boolean sameAsService;
        if (listView != null) {
            if (this.getListAdapter() == null) {
                adapter = new PlaylistAdapter(this, this.playlist,
                        com.fennorex.design.studio.ahmad.zahir.R.layout.audio_list_row_audio153562);
                this.setListAdapter(adapter);
            } else {
                PlaylistAdapter adapter2 = (PlaylistAdapter) this.getListAdapter();
                if (adapter2 != null) {
                    adapter2.setPlaylist(this.playlist);
                }
            }
            preferences = this.getPreferences(0);
            if (preferences != null) {
                index = preferences.getInt("listIndex", 0);
                top = preferences.getInt("listTop", 0);
                // For example, index 5 and top -12 put row 5 at the top, scrolled 12 pixels up.
                this.getListView().setSelectionFromTop(index, top);
            }
            // Track 0 plays when the service is playing, or when it is paused on a different
            // playlist. Either way the flag is cleared, so this runs only once.
            if (this.resumePending && this.playlist != null && this.audioService != null) {
                sameAsService = this.playlist.isSamePlaylist(this.audioService.getPlaylist());
                if (this.audioService.isPlaying()) {
                    this.playTrack(0);
                } else if (this.audioService.isPaused() && !sameAsService) {
                    this.playTrack(0);
                }
                this.resumePending = false;
            }
        }
    }

    /**
     * Fills the dialog texts from an item and optional stream metadata. The empty metadata is
     * recognised by identity with TrackMetadata.empty(). A song title adds two line breaks and the
     * song title under the item title.
     */
    void fillTrackInfo(AudioItem item, TrackMetadata metadata) {
        if (metadata != null && metadata != TrackMetadata.empty()) {
            String separator = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                this.trackInfoTitle = item.getTitle() + separator + separator + metadata.getSongTitle();
            } else {
                this.trackInfoTitle = item.getTitle();
            }
            // One line each for online or offline status (status not 0 means online), current and
            // unique listeners, peak, max and bitrate.
            this.trackInfoShoutcast = new StringBuilder()
                    .append(metadata.getStreamStatus() != 0
                            ? this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.metadata_status_online)
                            : this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.metadata_status_offline))
                    .append(separator)
                    .append(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.metadata_current_listeners,
                            metadata.getCurrentListeners(), metadata.getUniqueListeners()))
                    .append(separator)
                    .append(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.metadata_peak_listeners,
                            metadata.getPeakListeners()))
                    .append(separator)
                    .append(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.metadata_max_listeners,
                            metadata.getMaxListeners()))
                    .append(separator)
                    .append(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.metadata_bitrate,
                            metadata.getBitrate()))
                    .toString();
        } else {
            // Without metadata the shoutcast section is left empty, so the dialog hides it.
            this.trackInfoTitle = item.getTitle();
            this.trackInfoShoutcast = "";
        }
        // Artist, album and year are always blanked here, so those dialog sections stay hidden
        // after a fill.
        this.trackInfoArtist = "";
        this.trackInfoAlbum = "";
        this.trackInfoYear = "";
        this.trackInfoDescription = item.getDescription();
    }

    /**
     * Delivers a finished info load. The loader and pending item are cleared first, so onDestroy
     * and onSaveInstanceState no longer see a fetch in progress, and then the display work is
     * posted to the handler.
     */
    void showTrackInfo(AudioItem item, TrackMetadata metadata) {
        this.trackInfoLoadTask = null;
        this.pendingTrackItem = null;
        if (this.handler != null) {
            this.handler.post(new PlaybackStartRunnable(this, item, metadata));
        }
    }

    /**
     * Any order other than SHUFFLE shows the off icon.
     */
    private void updateShuffleIcon(PlayOrder mode) {
        Drawable icon;
        ImageView shuffleIcon = (ImageView) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.indicator_shuffle);
        if (shuffleIcon != null) {
            switch (mode) {
                case SEQUENTIAL: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_shuffle_off);
                    shuffleIcon.setImageDrawable(icon);
                    break;
                }
                case SHUFFLE: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_shuffle_on);
                    shuffleIcon.setImageDrawable(icon);
                    break;
                }
                default: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_shuffle_off);
                    shuffleIcon.setImageDrawable(icon);
                    break;
                }
            }
        }
    }

    /**
     * Applies an order to the screen's playlist and to the service's, shows the icon, stores the
     * name under PLAYLIST_MODE and toasts a non-empty message.
     */
    private void setShuffleMode(PlayOrder mode, String message) {
        int length;
        Playlist currentPlaylist;
        boolean doShuffle;
        if (this.playlist != null) {
            this.playlist.setPlayOrder(mode);
            // Choosing SHUFFLE reshuffles the screen's playlist every time, even if it was already
            // shuffled.
            if (mode == PlayOrder.SHUFFLE) {
                this.playlist.shuffle();
            }
        }
        if (this.audioService != null) {
            currentPlaylist = this.audioService.getPlaylist();
        } else {
            currentPlaylist = null;
        }
        if (currentPlaylist != null) {
            currentPlaylist.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE) {
                if (this.playlist != null) {
                    // The service's copy is reshuffled separately only when its tracks differ from
                    // the screen's or the screen has no playlist.
                    doShuffle = !currentPlaylist.hasSameTracks(this.playlist);
                } else {
                    doShuffle = true;
                }
                if (doShuffle) {
                    currentPlaylist.shuffle();
                }
            }
        }
        this.updateShuffleIcon(mode);
        // getShuffleMode reads this same file and key, so the stored value wins over the
        // playlist's own order.
        SharedPreferences prefs = this.getSharedPreferences("com.example.musicapp.AudioActivity", 0);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putString("PLAYLIST_MODE", mode.name());
                edit.commit();
            }
        }
        // Menu choices pass null, so only the indicator box shows a toast.
        length = message != null ? message.length() : 0;
        if (length > 0) {
            this.showToast(message);
        }
    }

    private void updateRepeatIcon(RepeatMode mode) {
        Drawable icon;
        ImageView repeatIcon = (ImageView) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.indicator_repeat);
        if (repeatIcon != null) {
            switch (mode) {
                case OFF: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_repeat_off);
                    repeatIcon.setImageDrawable(icon);
                    break;
                }
                case ONE_TRACK: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_repeat_one);
                    repeatIcon.setImageDrawable(icon);
                    break;
                }
                case ALL_TRACKS: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_repeat_all);
                    repeatIcon.setImageDrawable(icon);
                    break;
                }
                default: {
                    icon = this.getResources().getDrawable(com.fennorex.design.studio.ahmad.zahir.R.drawable.ic_indicator_repeat_off);
                    repeatIcon.setImageDrawable(icon);
                    break;
                }
            }
        }
    }

    /**
     * Works like setShuffleMode for repeat: the service, the playlist, the icon and the
     * REPEAT_MODE preference are all updated, with an optional toast.
     */
    private void setRepeatMode(RepeatMode mode, String message) {
        int length;
        if (this.audioService != null) {
            this.audioService.setRepeatMode(mode);
        }
        if (this.playlist != null) {
            this.playlist.setRepeatMode(mode);
        }
        this.updateRepeatIcon(mode);
        SharedPreferences prefs = this.getSharedPreferences("com.example.musicapp.AudioActivity", 0);
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
                edit.putString("REPEAT_MODE", mode.name());
                edit.commit();
            }
        }
        length = message != null ? message.length() : 0;
        if (length > 0) {
            this.showToast(message);
        }
    }

    /**
     * Exactly one of play and pause is shown: pause only when playing is true and this screen
     * controls the service's playlist. For example, playing true while the service plays another
     * playlist still shows play.
     */
    void updatePlayPauseButtons(boolean playing) {
        boolean isCurrentPlaylist = playing && this.canSeek();
        if (this.playButton == null) {
            this.playButton = (ImageButton) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.play);
        }
        if (this.playButton != null) {
            if (isCurrentPlaylist) {
                this.playButton.setVisibility(View.GONE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.pause);
        }
        if (this.pauseButton != null) {
            if (isCurrentPlaylist) {
                this.pauseButton.setVisibility(View.VISIBLE);
            } else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only with a bound cache service and a non-empty URI whose cache file exists on disk.
     */
    boolean isCached(String uri) {
        return this.audioCacheService != null && uri != null && uri.length() > 0
                && new File(this.audioCacheService.getFilePath(uri)).exists();
    }

    /**
     * True when html is non-null and differs from the last stored page; null gives false.
     */
    boolean hasNewHtml(String html) {
        if (html != null && !html.equals(this.lastPageHtml)) {
            return true;
        }
        return false;
    }

    /**
     * Makes index the current track and asks the service to play it. Nothing more happens for a
     * null item or a missing service. Auto-resume is turned off, and the title view is dropped so
     * refreshControls fetches the title again.
     */
    void playTrack(int index) {
        if (this.playlist != null) {
            this.playlist.setCurrentIndex(index);
        }
        // The item comes from the list adapter, so bindListView must have set one before this
        // runs.
        AudioItem item = (AudioItem) this.getListAdapter().getItem(index);
        if (item != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.syncPlaylist();
            this.audioService.setAutoResume(false);
            Intent intent = new Intent(
                    this.audioService.getPlayAction(), null, this, this.audioService.getClass());
            intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
            this.startService(intent);
            this.trackTitleView = null;
            if (!this.serviceBound) {
                this.bindRequested = true;
                // Flag 1 is BIND_AUTO_CREATE; bindRequested keeps onStart from binding again
                // before the connection reports.
                this.bindService(intent, this.serviceConnection__0, 1);
            } else {
                this.refreshControls();
            }
        }
    }

    /**
     * Hands newPlaylist to the service while keeping its place. When the service holds a different
     * instance, its current index is kept if it still points at the service's current item.
     * Otherwise the item is looked up in the new list, first as an item and then by URI: service
     * index 3 with the current item found at 7 in the new list gives 7.
     */
    void syncServicePlaylist(Playlist newPlaylist) {
        if (this.audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = this.audioService.getPlaylist();
            if (servicePlaylist != null) {
                if (!servicePlaylist.isSameInstance(this.playlist)) {
                    if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
                        // A different playlist is left in the service untouched.
                        return;
                    }
                    int currentIndex = servicePlaylist.getCurrentIndex();
                    if (currentIndex == -1
                            || !AudioItem.isSameItem(servicePlaylist.getItem(currentIndex), this.audioService.getCurrentItem())) {
                        AudioItem currentItem = this.audioService.getCurrentItem();
                        if (currentItem != null) {
                            currentIndex = newPlaylist.indexOf(currentItem);
                            if (currentIndex == -1) {
                                currentIndex = newPlaylist.indexOfUri(currentItem.getUri());
                            }
                        } else {
                            currentIndex = -1;
                        }
                    }
                    // An index of -1 or out of range leaves the new playlist's own current index.
                    if (newPlaylist.isValidIndex(currentIndex)) {
                        newPlaylist.setCurrentIndex(currentIndex);
                    }
                }
                // The service's playback state is copied onto the new playlist, so row states stay
                // right after the swap.
                newPlaylist.setPlaybackState(this.audioService.getState());
            }
            // A service with no playlist takes the new one directly.
            this.audioService.setPlaylist(newPlaylist);
            this.audioService.syncPlaylist();
        }
    }

    private void showToast(String text) {
        int length = text != null ? text.length() : 0;
        if (length > 0) {
            if (this.toast == null) {
                // Created once with an empty text and short duration; the real text is set on each
                // call.
                Toast toast = Toast.makeText(this, "", 0);
                this.toast = toast;
            }
            if (this.toast != null) {
                this.toast.setText(text);
                this.toast.show();
            }
        }
    }

    /**
     * Maps the type code to its display name. 1, 2 and 4 are the only valid codes; any other
     * throws IllegalArgumentException.
     */
    private String ringtoneTypeName(int type) {
        String description;
        switch (type) {
            case 1: {
                description = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.ringtone);
                break;
            }
            case 2: {
                description = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.notification_sound);
                break;
            }
            case 4: {
                description = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.alarm_sound);
                break;
            }
            default: {
                throw new IllegalArgumentException("Invalid type: " + type);
            }
        }
        return description;
    }

    private void setTotalTime(String time) {
        if (this.totalTimeView == null) {
            this.totalTimeView = (TextView) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.time_total);
        }
        if (this.totalTimeView != null) {
            this.totalTimeView.setText(time);
        }
    }

    /**
     * Looks up the time view on first use; without it in the layout, the text is not set.
     */
    final void setCurrentTime(String time) {
        if (this.blinkView == null) {
            this.blinkView = (TextView) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.time_current);
        }
        if (this.blinkView != null) {
            this.blinkView.setText(time);
        }
    }

    /**
     * Asks the playlist manager to rebuild the playlist from the track resource arrays. If the
     * builder returns null, a toast shows and the list is bound with the existing playlist.
     */
    final void expandPlaylist() {
        Intent intent = new Intent(
                "com.example.player.Audio153562.PlaylistManager.action.EXPAND",
                null,
                this.getApplicationContext(),
                Audio153562_PlaylistManager.class);
        Playlist p = new PlaylistExpander(this).setName("Audio153562/playlist_589617_596844_153562")
                .setSource(PlaylistSource.AUTOMATIC)
                .setPlayOrder(this.getShuffleMode())
                .setRepeatMode(this.getRepeatMode())
                .setOwnerClassName(this.getClass().getName()).build();
        if (p != null) {
            // The empty named playlist with the current modes becomes the manager's current
            // playlist before its service starts.
            Audio153562_PlaylistManager.setCurrentPlaylist(p);
            intent.putExtra(
                    "com.example.player.PlaylistManager.extra.FILES_RES_ID",
                    com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_files);
            intent.putExtra(
                    "com.example.player.PlaylistManager.extra.TITLES_RES_ID",
                    com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_titles);
            intent.putExtra(
                    "com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                    com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_descriptions);
            intent.putExtra(
                    "com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                    com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_types);
            intent.putExtra(
                    "com.example.player.PlaylistManager.extra.FILENAME",
                    "Audio153562_playlist.json");
            // The manager is told to save after expanding, so the receiver does not save an
            // expanded playlist itself.
            intent.putExtra(
                    "com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                    true);
            this.startService(intent);
            // The spinner stays until the receiver handles PLAYLIST_EXPANDED or an ERROR with
            // ERROR_EXPANDING.
            this.showRefreshProgress();
        } else {
            Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.unable_to_expand_playlist, 1).show();
            this.bindListView(this.getListView());
        }
    }

    /**
     * statusText is recorded even when the view is missing, so saved state and the stopped-title
     * checks still see it.
     */
    final void setTrackTitle(String title) {
        this.statusText = title;
        if (this.trackTitleView == null) {
            this.trackTitleView = (TextView) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.track_title);
        }
        if (this.trackTitleView != null) {
            this.trackTitleView.setText(title);
        }
    }

    /**
     * The stored REPEAT_MODE wins, and a missing key reads as OFF. valueOf never returns null, so
     * the playlist, service and OFF fallbacks apply only when no preferences object comes back. A
     * stored name that is not a constant makes valueOf throw.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode mode = null;
        SharedPreferences prefs = this.getSharedPreferences("com.example.musicapp.AudioActivity", 0);
        if (prefs != null) {
            mode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (mode == null) {
            if (this.playlist != null) {
                mode = this.playlist.getRepeatMode();
            } else if (this.audioService != null) {
                mode = this.audioService.getRepeatMode();
            } else {
                mode = RepeatMode.OFF;
            }
        }
        return mode;
    }

    /**
     * Same lookup for PLAYLIST_MODE, with SEQUENTIAL as the default.
     */
    final PlayOrder getShuffleMode() {
        PlayOrder mode = null;
        SharedPreferences prefs = this.getSharedPreferences("com.example.musicapp.AudioActivity", 0);
        if (prefs != null) {
            mode = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }
        if (mode == null) {
            if (this.playlist != null) {
                mode = this.playlist.getPlayOrder();
            } else if (this.audioService != null) {
                mode = this.audioService.getPlayOrder();
            } else {
                mode = PlayOrder.SEQUENTIAL;
            }
        }
        return mode;
    }

    /**
     * Stores the first visible row and its pixel offset in this activity's own preferences: row 4
     * scrolled 30 pixels up gives index 4 and top -30. The playlist's state and current index are
     * stored with them.
     */
    private void saveListPosition() {
        ListView listView = this.getListView();
        int index = listView.getFirstVisiblePosition();
        int top = 0;
        View child = listView.getChildAt(0);
        if (child != null) {
            top = child.getTop();
        }
        SharedPreferences preferences = this.getPreferences(0);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", top);
                if (this.playlist != null) {
                    editor.putString("playerState", this.playlist.getPlaybackState().name());
                    editor.putInt("currentTrack", this.playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }
    }

    /**
     * True only when both the service and a playlist exist and the service holds the same
     * playlist. Most controls use it to choose between talking to the service and only moving the
     * local list.
     */
    final boolean canSeek() {
        boolean playing = false;
        Playlist svc;
        if (this.audioService != null && this.playlist != null) {
            svc = this.audioService.getPlaylist();
            playing = this.playlist.isSamePlaylist(svc);
        }
        return playing;
    }

    /**
     * After the ticker stops, the time is made visible, so a blink stopped mid-cycle cannot leave
     * it hidden.
     */
    void stopPositionBlink() {
        if (this.positionTicker != null && this.blinkView != null) {
            this.positionTicker.stop();
            this.blinkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Phone type 0 means no phone radio; without a telephony manager the device is taken to have
     * one.
     */
    private boolean hasPhone() {
        boolean value;
        TelephonyManager tm = (TelephonyManager) this.getSystemService("phone");
        if (tm != null) {
            if (tm.getPhoneType() == 0) {
                value = false;
            } else {
                value = true;
            }
        } else {
            value = true;
        }
        return value;
    }

    /**
     * Builds the plain-text SEND intent for sharing what is playing, falling back to listening_to
     * with the app name when the text comes out empty.
     */
    private Intent buildShareIntent() {
        String text = "";
        // Before the service is prepared, the text comes from the playlist's current item through
        // buildNowPlayingText.
        if (this.audioService == null || !this.audioService.isPrepared()) {
            if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
                AudioItem item = this.playlist.getCurrentItem();
                text = this.buildNowPlayingText(item);
            }
        } else {
            String currentTitle = this.audioService.getNowPlayingText();
            int index = currentTitle != null ? currentTitle.length() : 0;
            // The service's now-playing text is used unless it is empty or the no-track string.
            if (index > 0
                    && !currentTitle.equals(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.no_track))) {
                text = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.listening_to, new Object[] {currentTitle});
            }
            AudioItem currentItem = this.audioService.getCurrentItem();
            // The current item's URI is added after the text when the item says to share it.
            if (currentItem != null && currentItem.shouldShareUri()) {
                if (text.length() > 0) {
                    text = text + " ";
                }
                text = text + currentItem.getUri();
            }
        }
        if (text.length() == 0) {
            text = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.listening_to,
                    new Object[] {ActionBarHelper.getAppName(this, this.gridColumns)});
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", text);
        return intent;
    }

    /**
     * Puts the spinner into the refresh item if the item exists. Otherwise the request is
     * remembered so onCreateOptionsMenu can apply it.
     */
    private void showRefreshProgress() {
        if (this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView(com.fennorex.design.studio.ahmad.zahir.R.layout.actionbar_indeterminate_progress);
            this.progressVisible = false;
        } else {
            this.progressVisible = true;
        }
    }

    void resetSeekBar() {
        if (this.seekBar == null) {
            this.seekBar = (SeekBar) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.seekbar);
        }
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }
        this.setCurrentTime("0:00");
    }

    /**
     * The request flag is cleared too, so a later menu creation does not bring the spinner back.
     */
    final void hideRefreshProgress() {
        if (this.refreshMenuItem != null) {
            this.refreshMenuItem.setActionView(null);
        }
        this.progressVisible = false;
    }

    /**
     * Brings the seek bar, times, title and buttons in line with the service.
     */
    final void refreshControls() {
        // Looked up on every call, since onStop drops the reference.
        this.seekBar = (SeekBar) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.seekbar);
        if (this.seekBar != null) {
            // The bar is disabled unless this screen controls the service's playlist.
            if (this.audioService == null || !this.canSeek()) {
                this.seekBar.setEnabled(false);
            } else {
                this.seekBar.setEnabled(true);
                // A prepared service sets the maximum to its duration, so positions from
                // broadcasts fit the same range.
                if (this.audioService.isPrepared()) {
                    this.seekBar.setMax(this.audioService.getDuration());
                    // The title comes from the service only when the view is not cached; playTrack
                    // and onStop drop it to force this.
                    if (this.trackTitleView == null) {
                        String title = this.audioService.getNowPlayingText();
                        this.setTrackTitle(title);
                    }
                    int pos = this.audioService.getCurrentPosition();
                    // A position or duration of -1 shows 0:00.
                    if (pos != -1) {
                        this.seekBar.setProgress(pos);
                        String timeStr = TimeFormatter.formatTime(pos);
                        this.setCurrentTime(timeStr);
                    } else {
                        this.seekBar.setProgress(0);
                        this.setCurrentTime("0:00");
                    }
                    int dur = this.audioService.getDuration();
                    if (dur != -1) {
                        String totalStr = TimeFormatter.formatTime(dur);
                        this.setTotalTime(totalStr);
                    } else {
                        this.setTotalTime("0:00");
                    }
                    if (this.audioService.isPlaying()) {
                        // Only a playing service schedules seekUpdater, one second later.
                        this.seekBar.postDelayed(this.seekUpdater, 1000L);
                    }
                } else {
                    this.seekBar.setProgress(0);
                }
                // A new change listener is attached on each call.
                this.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
                this.updatePlayPauseButtons(this.audioService.isPlaying());
            }
        }
    }

    /**
     * Asks the playlist manager to save the screen's playlist file.
     */
    final void savePlaylist() {
        Intent intent = new Intent(
                "com.example.player.Audio153562.PlaylistManager.action.SAVE",
                null, this, Audio153562_PlaylistManager.class);
        intent.putExtra(
                "com.example.player.PlaylistManager.extra.FILENAME",
                "Audio153562_playlist.json");
        // The manager takes the playlist from its static current playlist, so this is set before
        // the SAVE request starts.
        Audio153562_PlaylistManager.setCurrentPlaylist(this.playlist);
        this.startService(intent);
    }

    void startPositionBlink() {
        if (this.positionTicker != null) {
            this.positionTicker.start();
        }
    }

    void updateModeIcons() {
        this.updateShuffleIcon(this.getShuffleMode());
        this.updateRepeatIcon(this.getRepeatMode());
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
     * Handles the control buttons. Play hands the screen's playlist to the service and plays its
     * current index, or 0 without a playlist; pause and stop forward to the service.
     */
    @Override
    public void onClick(View view) {
        BaseAdapter adapter;
        Intent intent;
        String name;
        RepeatMode repeat;
        if (view != null) {
            int id = view.getId();
            if (id == com.fennorex.design.studio.ahmad.zahir.R.id.play) {
                if (this.audioService != null) {
                    this.audioService.setPlaylist(this.playlist);
                    this.audioService.syncPlaylist();
                    intent = new Intent(
                            this.audioService.getPlayAction(), null, this, this.audioService.getClass());
                    if (this.playlist != null) {
                        // id is reused here to hold the track index.
                        id = this.playlist.getCurrentIndex();
                    } else {
                        id = 0;
                    }
                    intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", id);
                    intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
                    this.startService(intent);
                }
            } else if (id == com.fennorex.design.studio.ahmad.zahir.R.id.pause) {
                if (this.audioService != null) {
                    intent = new Intent(
                            this.audioService.getPauseAction(), null, this, this.audioService.getClass());
                    this.startService(intent);
                }
            } else if (id == com.fennorex.design.studio.ahmad.zahir.R.id.stop) {
                if (this.audioService != null) {
                    intent = new Intent(
                            this.audioService.getStopAction(), null, this, this.audioService.getClass());
                    this.startService(intent);
                }
            } else if (id == com.fennorex.design.studio.ahmad.zahir.R.id.prev) {
                // Prev and next go through the service only when this screen controls it.
                // Otherwise they move only the local current track and redraw the list, and
                // without a playlist they toast.
                if (this.canSeek()) {
                    intent = new Intent(
                            this.audioService.getPreviousAction(), null, this, this.audioService.getClass());
                    this.startService(intent);
                } else if (this.playlist != null) {
                    this.playlist.previous();
                    adapter = (BaseAdapter) this.getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.error_no_playlist, 1).show();
                }
            } else if (id == com.fennorex.design.studio.ahmad.zahir.R.id.next) {
                if (this.canSeek()) {
                    intent = new Intent(
                            this.audioService.getNextAction(), null, this, this.audioService.getClass());
                    this.startService(intent);
                } else if (this.playlist != null) {
                    this.playlist.advance(AdvanceReason.MANUAL);
                    adapter = (BaseAdapter) this.getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.error_no_playlist, 1).show();
                }
            } else if (id == com.fennorex.design.studio.ahmad.zahir.R.id.indicator_shuffle_box) {
                // Shuffle toggles between SEQUENTIAL and SHUFFLE, with a toast naming the new
                // state.
                if (this.getShuffleMode() == PlayOrder.SEQUENTIAL) {
                    name = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.audio_shuffle_is_on);
                    this.setShuffleMode(PlayOrder.SHUFFLE, name);
                } else {
                    name = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.audio_shuffle_is_off);
                    this.setShuffleMode(PlayOrder.SEQUENTIAL, name);
                }
            } else if (id == com.fennorex.design.studio.ahmad.zahir.R.id.indicator_repeat_box) {
                // Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, each with a toast.
                repeat = this.getRepeatMode();
                switch (repeat) {
                    case OFF: {
                        name = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.repeating_current_song);
                        this.setRepeatMode(RepeatMode.ONE_TRACK, name);
                        return;
                    }
                    case ONE_TRACK: {
                        name = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.repeating_all_songs);
                        this.setRepeatMode(RepeatMode.ALL_TRACKS, name);
                        return;
                    }
                    case ALL_TRACKS: {
                        name = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.repeat_is_off);
                        this.setRepeatMode(RepeatMode.OFF, name);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Acts on a context menu choice. The item id carries the list position set in
     * onCreateContextMenu, and adding listOffset turns it into a playlist index; the group id
     * chooses the action. Groups 1, 2 and 3 use ringtone types 1, 2 and 4 and their flags. An id
     * of -1 or an unknown group goes to the superclass; every known group returns true.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean handled;
        int index = item.getItemId();
        if (index != -1) {
            int groupId = item.getGroupId();
            index += this.listOffset;
            switch (groupId) {
                case 1: {
                    if (this.ringtoneEnabled) {
                        this.setRingtone(index, 1);
                    }
                    break;
                }
                case 2: {
                    if (this.notificationEnabled) {
                        this.setRingtone(index, 2);
                    }
                    break;
                }
                case 3: {
                    if (this.alarmEnabled) {
                        this.setRingtone(index, 4);
                    }
                    break;
                }
                case 4: {
                    // Shares this row's item through buildNowPlayingText, with the same app-name
                    // fallback buildShareIntent uses.
                    if (this.shareEnabled) {
                        Intent intent = null;
                        if (this.playlist != null) {
                            AudioItem item2 = this.playlist.getItem(index);
                            if (item2 != null) {
                                String title = this.buildNowPlayingText(item2);
                                if (title.length() == 0) {
                                    title = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.listening_to,
                                            new Object[] {ActionBarHelper.getAppName(this, this.gridColumns)});
                                }
                                intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.TEXT", title);
                            } else {
                                Toast.makeText(this,
                                        com.fennorex.design.studio.ahmad.zahir.R.string.error_could_not_get_selected_item,
                                        1).show();
                            }
                        } else {
                            Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.error_no_playlist, 1).show();
                        }
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                }
                case 6: {
                    if (this.playlist != null) {
                        AudioItem item6 = this.playlist.getItem(index);
                        if (item6 != null) {
                            item6.getTrackType().isLiveStream();
                            // The item is kept so that onPrepareDialog for dialog 3 knows what to
                            // load.
                            this.pendingTrackItem = item6;
                            this.showDialog(3);
                        }
                    }
                    break;
                }
                case 11: {
                    if (this.playlist != null) {
                        AudioItem item8 = this.playlist.getItem(index);
                        // Only downloadable, non-live items are downloaded. A bound cache service
                        // is called directly; otherwise the same request goes out as a DOWNLOAD
                        // intent. Group 11 asks for autoplay and group 12 does not.
                        if (item8 != null && item8.isDownloadable() && !item8.getTrackType().isLiveStream()) {
                            AudioCacheService cache = this.audioCacheService;
                            if (cache != null) {
                                String uri = item8.getUri();
                                this.audioCacheService.startDownload(uri, false, true);
                            } else {
                                Intent serviceIntent = new Intent(
                                        "com.example.audioplayer.AudioCache.action.DOWNLOAD",
                                        null,
                                        this.getApplicationContext(),
                                        AudioCacheService.class);
                                serviceIntent.putExtra(
                                        "com.example.audioplayer.extra.FROM_URI", item8.getUri());
                                serviceIntent.putExtra(
                                        "com.example.audioplayer.extra.AUTOPLAY", true);
                                this.startService(serviceIntent);
                            }
                        }
                    }
                    break;
                }
                case 12: {
                    if (this.playlist != null) {
                        AudioItem item9 = this.playlist.getItem(index);
                        if (item9 != null && item9.isDownloadable() && !item9.getTrackType().isLiveStream()) {
                            AudioCacheService cache = this.audioCacheService;
                            if (cache != null) {
                                String uri2 = item9.getUri();
                                this.audioCacheService.startDownload(uri2, false, false);
                            } else {
                                Intent serviceIntent = new Intent(
                                        "com.example.audioplayer.AudioCache.action.DOWNLOAD",
                                        null,
                                        this.getApplicationContext(),
                                        AudioCacheService.class);
                                serviceIntent.putExtra(
                                        "com.example.audioplayer.extra.FROM_URI", item9.getUri());
                                serviceIntent.putExtra(
                                        "com.example.audioplayer.extra.AUTOPLAY", false);
                                this.startService(serviceIntent);
                            }
                        }
                    }
                    break;
                }
                case 13: {
                    // Cancelling needs the bound cache service; without it nothing happens.
                    if (this.playlist != null && this.audioCacheService != null) {
                        AudioItem item10 = this.playlist.getItem(index);
                        if (item10 != null) {
                            String uri3 = item10.getUri();
                            this.audioCacheService.cancelDownload(uri3);
                        }
                    }
                    break;
                }
                case 14: {
                    this.playTrack(index);
                    break;
                }
                case 15: {
                    this.playTrack(index);
                    break;
                }
                case 16: {
                    if (this.audioService != null) {
                        Playlist ap = this.playlist;
                        if (ap != null) {
                            boolean same = ap.isSamePlaylist(this.audioService.getPlaylist());
                            // Pause, stop and restart act only on the row that is the current
                            // track of the playlist the service holds; any other row is passed
                            // over.
                            if (same && ap.isCurrentIndex(index)) {
                                this.audioService.syncPlaylist();
                                this.audioService.setAutoResume(false);
                                Intent pauseIntent = new Intent(
                                        this.audioService.getPauseAction(),
                                        null,
                                        this,
                                        this.audioService.getClass());
                                this.startService(pauseIntent);
                            }
                        }
                    }
                    break;
                }
                case 17: {
                    if (this.audioService != null) {
                        Playlist ap3 = this.playlist;
                        if (ap3 != null) {
                            boolean same3 = ap3.isSamePlaylist(this.audioService.getPlaylist());
                            if (same3 && ap3.isCurrentIndex(index)) {
                                this.audioService.syncPlaylist();
                                this.audioService.setAutoResume(false);
                                Intent stopIntent = new Intent(
                                        this.audioService.getStopAction(),
                                        null,
                                        this,
                                        this.audioService.getClass());
                                this.startService(stopIntent);
                            }
                        }
                    }
                    break;
                }
                case 18: {
                    if (this.audioService != null) {
                        Playlist ap5 = this.playlist;
                        if (ap5 != null) {
                            boolean same5 = ap5.isSamePlaylist(this.audioService.getPlaylist());
                            if (same5 && ap5.isCurrentIndex(index)) {
                                this.audioService.syncPlaylist();
                                this.audioService.setAutoResume(false);
                                // Restart seeks to 0 and resets the stored cache progress of the
                                // item, then redraws the list.
                                this.audioService.seekTo(0);
                                AudioCacheService cache5 = this.audioCacheService;
                                if (cache5 != null) {
                                    String itemUri = ap5.getItemUri(index);
                                    this.audioCacheService.setProgress(itemUri, 0);
                                }
                                BaseAdapter restartAdapter = (BaseAdapter) this.getListAdapter();
                                if (restartAdapter != null) {
                                    restartAdapter.notifyDataSetChanged();
                                }
                            } else if (this.audioCacheService != null) {
                                String itemUri2 = ap5.getItemUri(index);
                                this.audioCacheService.setProgress(itemUri2, 0);
                                BaseAdapter restartAdapter2 = (BaseAdapter) this.getListAdapter();
                                if (restartAdapter2 != null) {
                                    restartAdapter2.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
                }
                case 19: {
                    if (this.playlist != null) {
                        AudioItem item20 = this.playlist.getItem(index);
                        if (item20 != null) {
                            AudioCacheService cache = this.audioCacheService;
                            // Deletion goes to the bound service, or as a DELETE intent when it is
                            // not bound.
                            if (cache != null) {
                                String uri4 = item20.getUri();
                                this.audioCacheService.deleteItem(uri4);
                            } else {
                                Intent serviceIntent = new Intent(
                                        "com.example.audioplayer.AudioCache.action.DELETE",
                                        null,
                                        this.getApplicationContext(),
                                        AudioCacheService.class);
                                serviceIntent.putExtra(
                                        "com.example.audioplayer.extra.FROM_URI", item20.getUri());
                                this.startService(serviceIntent);
                            }
                        }
                    }
                    break;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Sets up the screen and chooses how to get the playlist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean trackInfoRestored;
        super.onCreate(savedInstanceState);
        this.setContentView(com.fennorex.design.studio.ahmad.zahir.R.layout.audio_list);
        ViewStub musicControlsStub2 = (ViewStub) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.music_controls);
        if (musicControlsStub2 != null) {
            musicControlsStub2.setLayoutResource(com.fennorex.design.studio.ahmad.zahir.R.layout.music_controls);
            // -1 is View.NO_ID, so the inflated controls keep the ids from their own layout.
            musicControlsStub2.setInflatedId(-1);
            View musicControlsView = musicControlsStub2.inflate();
            if (musicControlsView != null) {
                TextView trackTitleText = (TextView) musicControlsView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.track_title);
                if (trackTitleText != null) {
                    // A colour string the parser rejects leaves the default colour.
                    try {
                        int trackTitleColor = ColorParser.parseColor("#ffffff");
                        trackTitleText.setTextColor(trackTitleColor);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            } else {
                musicControlsStub2.setVisibility(View.GONE);
            }
        }
        if (this.playButton == null) {
            this.playButton = (ImageButton) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.play);
        }
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.pause);
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        View shuffleBox = this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }
        View repeatBox = this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }
        // The theme id is read only once per instance.
        if (this.gridColumns == -1) {
            int gridColumns = ActionBarHelper.getThemeId(this);
            this.gridColumns = gridColumns;
        }
        ActionBar ab = this.getSupportActionBar();
        if (ab != null) {
            // Up is shown only when homeUpDecider allows it for the button grid.
            boolean used = homeUpDecider.shouldUseHomeAsUp(this, "button_grid");
            ActionBarHelper.setupActionBar(ab, false, used);
            ActionBarHelper.applyTheme(this, ab, this.gridColumns);
        }
        ListView listView = this.getListView();
        // The long-press menu on list rows is built in onCreateContextMenu.
        this.registerForContextMenu(listView);
        ImageView backgroundView = (ImageView) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.background_image);
        this.backgroundImage = backgroundView;
        if (this.backgroundImage != null) {
            Resources res = this.getResources();
            // The background is loaded only when the layout has the image view; onDestroy clears
            // it again.
            ImageLoader.loadImage(this.backgroundImage, res, com.fennorex.design.studio.ahmad.zahir.R.drawable.audio153562_background_image);
        }
        // Restores what onSaveInstanceState stored, under the same keys.
        if (savedInstanceState != null) {
            boolean restored = savedInstanceState.getBoolean("ShowingTrackInfo");
            this.showingTrackInfo = restored;
            String lastHtml = savedInstanceState.getString("LastBad7Html");
            this.lastPageHtml = lastHtml;
            AudioItem pendingItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            this.pendingTrackItem = pendingItem;
            // A pending fetch counts the same as showing info, so the playlist then also loads
            // with age 0.
            trackInfoRestored = this.pendingTrackItem != null ? true : restored;
            String trackTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoTitle = trackTitle;
            String trackAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoAlbum = trackAlbum;
            String trackArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoArtist = trackArtist;
            String trackYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoYear = trackYear;
            String trackShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoShoutcast = trackShoutcast;
            String trackDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoDescription = trackDescription;
            int scrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            this.trackInfoScrollY = scrollY;
            String restoredStatus = savedInstanceState.getString("StatusText");
            this.statusText = restoredStatus;
            if (this.statusText != null) {
                String statusTitle = this.statusText;
                this.setTrackTitle(statusTitle);
            }
            boolean progressFlag = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.progressVisible = progressFlag;
            boolean refreshFlag = savedInstanceState.getBoolean("NeedRefreshAction");
            this.refreshAvailable = refreshFlag;
            boolean expandableFlag = savedInstanceState.getBoolean("PlaylistIsExpandable");
            this.playlistExpandable = expandableFlag;
        } else {
            trackInfoRestored = false;
        }
        this.resumePending = false;
        // While a load or expansion is already running, its answer comes through the receiver, so
        // no second request is sent.
        if (!Audio153562_PlaylistManager.isLoadingOrExpanding(this)) {
            boolean expandableInResources = Playlist.isExpandable(this,
                    com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_types,
                    com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_files);
            this.playlistExpandable = expandableInResources;
            if (this.playlistExpandable) {
                this.refreshAvailable = true;
                // 86400000 ms is 24 hours; showing or restored track info lowers it to 0.
                long age = 86400000L;
                if (!this.showingTrackInfo) {
                    if (trackInfoRestored) {
                        age = 0;
                    }
                } else {
                    age = 0;
                }
                this.loadPlaylist(age);
            } else {
                String defaultName = "Audio153562/playlist_589617_596844_153562";
                Playlist p = new PlaylistExpander(this).setName(defaultName)
                        .setTrackResources(this,
                                com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_files,
                                com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_titles,
                                com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_descriptions,
                                com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_types)
                        .setSource(PlaylistSource.AUTOMATIC)
                        .setPlayOrder(this.getShuffleMode())
                        .setRepeatMode(this.getRepeatMode())
                        .setOwnerClassName(this.getClass().getName()).build();
                this.playlist = p;
                // A playlist built from resources needs no manager and is bound at once.
                this.bindListView(listView);
            }
        } else {
            // Only on a fresh start are the flags worked out here; after recreation they came from
            // the saved state.
            if (savedInstanceState == null) {
                boolean expandable = Playlist.isExpandable(this,
                        com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_types,
                        com.fennorex.design.studio.ahmad.zahir.R.array.Audio153562_track_files);
                this.playlistExpandable = expandable;
                this.refreshAvailable = expandable;
            }
            // A running expansion shows the spinner, which the receiver hides when it ends.
            if (Audio153562_PlaylistManager.isExpanding(this)) {
                this.showRefreshProgress();
            }
        }
        // 3 is AudioManager.STREAM_MUSIC, so the volume keys change music volume on this screen.
        this.setVolumeControlStream(3);
        // contentLayout is the screen's ad area, where ActivityTracker.onCreate may place a
        // banner.
        ActivityTracker.onCreate(this, (LinearLayout) this.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.contentLayout));
        ScreenHelper.setupScreen(this);
        WindowManager windowManager = (WindowManager) this.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            int r = display.getRotation();
            this.displayRotation = r;
        }
    }

    /**
     * Builds the long-press menu. The item id is the list position, not the playlist index, since
     * onContextItemSelected adds listOffset itself. A valid row with an item gets its title as
     * header and a track info entry, and the ringtone entry also needs a phone radio. Rows outside
     * the playlist get no entries.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int adapterIndex = adapterInfo.position + this.listOffset;
        if (this.playlist != null && this.playlist.isValidIndex(adapterIndex)) {
            AudioItem item = this.playlist.getItem(adapterIndex);
            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                menu.add(6, adapterInfo.position, 0,
                        com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_title);
            }
            if (this.ringtoneEnabled && this.hasPhone()) {
                menu.add(1, adapterInfo.position, 0,
                        com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_ringtone);
            }
            if (this.notificationEnabled) {
                menu.add(2, adapterInfo.position, 0,
                        com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_notification_sound);
            }
            if (this.alarmEnabled) {
                menu.add(3, adapterInfo.position, 0,
                        com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_alarm_sound);
            }
            if (this.shareEnabled) {
                menu.add(4, adapterInfo.position, 0,
                        com.fennorex.design.studio.ahmad.zahir.R.string.audio_context_menu_share);
            }
        }
    }

    /**
     * Dialog 0 is the About dialog that ActionBarHelper opens. Dialog 2 shows track info from the
     * view kept in trackInfoView for onPrepareDialog. Dialog 3 is the spinner shown while info
     * loads, with a cancel listener. Other ids go to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog0;
        switch (id) {
            case 0: {
                dialog0 = AboutDialog.createDialog(this);
                break;
            }
            case 2: {
                this.trackInfoView = LayoutInflater.from(this)
                        .inflate(com.fennorex.design.studio.ahmad.zahir.R.layout.audio_track_info, null);
                CharSequence dialogTitle = this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.track_info_dialog_title);
                dialog0 = new AlertDialog.Builder(this).setTitle(dialogTitle).setView(this.trackInfoView)
                        .setPositiveButton(android.R.string.ok, new DialogClickListener(this))
                        .setOnCancelListener(new DialogCancelListener(this)).create();
                break;
            }
            case 3: {
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.getting_track_info));
                progress.setIndeterminate(true);
                progress.setOnCancelListener(new LoadCancelListener(this));
                dialog0 = progress;
                break;
            }
            default: {
                dialog0 = super.onCreateDialog(id);
                break;
            }
        }
        return dialog0;
    }

    /**
     * Inflates the options menu and records the refresh item for the spinner methods.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem shareItem;
        int groupId;
        MenuInflater inflater = this.getSupportMenuInflater();
        inflater.inflate(com.fennorex.design.studio.ahmad.zahir.R.menu.audio_list_options_menu, menu);
        if (this.shareVisible) {
            groupId = com.fennorex.design.studio.ahmad.zahir.R.id.share;
            shareItem = menu.findItem(groupId);
            if (shareItem != null) {
                ShareActionProvider shareProvider0 = (ShareActionProvider) shareItem.getActionProvider();
                if (shareProvider0 != null) {
                    // The share intent is built now, so it carries the text of the moment the menu
                    // is made.
                    shareProvider0.setShareHistoryFileName("share_history.xml");
                    Intent shareIntent0 = this.buildShareIntent();
                    shareProvider0.setShareIntent(shareIntent0);
                }
            }
        } else {
            groupId = com.fennorex.design.studio.ahmad.zahir.R.id.share;
            menu.removeItem(groupId);
        }
        inflater.inflate(com.fennorex.design.studio.ahmad.zahir.R.menu.default_options_menu, menu);
        // The refresh item is kept only when refreshAvailable is true; otherwise it is removed and
        // the field is nulled.
        if (this.refreshAvailable) {
            groupId = com.fennorex.design.studio.ahmad.zahir.R.id.refresh;
            MenuItem refresh = menu.findItem(groupId);
            this.refreshMenuItem = refresh;
            // A spinner asked for before the menu existed is shown now that the item exists.
            if (this.progressVisible) {
                this.showRefreshProgress();
            }
        } else {
            this.refreshMenuItem = null;
            groupId = com.fennorex.design.studio.ahmad.zahir.R.id.refresh;
            menu.removeItem(groupId);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running info load and drops references to the service and the background
     * drawables.
     */
    @Override
    protected void onDestroy() {
        ActivityTracker.onDestroy(this);
        super.onDestroy();
        if (this.trackInfoLoadTask != null) {
            this.trackInfoLoadTask.cancel(true);
            this.trackInfoLoadTask = null;
        }
        this.pendingTrackItem = null;
        this.audioService = null;
        if (this.backgroundImage != null) {
            // Both the image and the background are cleared before the view reference is dropped.
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView lv, View v, int pos, long id) {
        int adapterPos;
        adapterPos = pos + this.listOffset;
        // A negative playlist index is skipped; otherwise the tapped row plays.
        if (adapterPos >= 0) {
            this.playTrack(adapterPos);
        }
        super.onListItemClick(lv, v, pos, id);
    }

    /**
     * Handles options items. The shuffle items, and the repeat items when there is no playlist,
     * leave handled false, so they also go to ActionBarHelper and then the superclass.
     * goto_current_track always shows the no_current_track toast.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = false;
        switch (itemId) {
            case com.fennorex.design.studio.ahmad.zahir.R.id.stop: {
                if (this.audioService != null) {
                    Intent intent = new Intent(
                            this.audioService.getStopAction(), null, this, this.audioService.getClass());
                    this.startService(intent);
                }
                handled = true;
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.refresh: {
                this.saveListPosition();
                this.expandPlaylist();
                handled = true;
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.share: {
                Intent shareIntent = this.buildShareIntent();
                this.startActivity(shareIntent);
                handled = true;
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.shuffle_mode_on: {
                this.setShuffleMode(PlayOrder.SHUFFLE, null);
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.shuffle_mode_off: {
                this.setShuffleMode(PlayOrder.SEQUENTIAL, null);
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_off: {
                if (this.playlist != null) {
                    this.setRepeatMode(RepeatMode.OFF, null);
                    handled = true;
                }
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_single: {
                if (this.playlist != null) {
                    this.setRepeatMode(RepeatMode.ONE_TRACK, null);
                    handled = true;
                }
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_all: {
                if (this.playlist != null) {
                    this.setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    handled = true;
                }
                break;
            }
            case com.fennorex.design.studio.ahmad.zahir.R.id.goto_current_track: {
                if (this.playlist != null) {
                    AudioService svc = this.audioService;
                }
                Toast.makeText(this, com.fennorex.design.studio.ahmad.zahir.R.string.no_current_track, 1).show();
                handled = true;
                break;
            }
        }
        if (!handled) {
            // ActionBarHelper handles Up, which goes to the button grid, and About, which opens
            // dialog 0.
            handled = ActionBarHelper.handleOptionsItem(this, item);
            if (!handled) {
                handled = super.onOptionsItemSelected(item);
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();
        // The list position is saved on every pause so bindListView can restore it.
        this.saveListPosition();
        this.retainingConfig = false;
    }

    /**
     * Fills dialogs just before they show.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 2: {
                // Each section of dialog 2 appears only when its text is non-empty, and only while
                // track info is showing.
                if (this.showingTrackInfo && this.trackInfoView != null) {
                    TextView titleText = (TextView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.title_text);
                    if (titleText != null) {
                        // An empty title shows the track_has_no_title text instead.
                        if (this.trackInfoTitle != null && this.trackInfoTitle.length() > 0) {
                            titleText.setText(this.trackInfoTitle);
                        } else {
                            titleText.setText(this.getString(com.fennorex.design.studio.ahmad.zahir.R.string.track_has_no_title));
                        }
                    }
                    View artistHeading = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.artist_heading);
                    View artistLine = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.artist_line);
                    TextView artistText = (TextView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.artist_text);
                    if (this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
                        if (artistHeading != null) {
                            artistHeading.setVisibility(View.VISIBLE);
                        }
                        if (artistLine != null) {
                            artistLine.setVisibility(View.VISIBLE);
                        }
                        if (artistText != null) {
                            artistText.setText(this.trackInfoArtist);
                            artistText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (artistHeading != null) {
                            artistHeading.setVisibility(View.GONE);
                        }
                        if (artistLine != null) {
                            artistLine.setVisibility(View.GONE);
                        }
                        if (artistText != null) {
                            artistText.setVisibility(View.GONE);
                        }
                    }
                    View albumHeading = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.album_heading);
                    View albumLine = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.album_line);
                    TextView albumText = (TextView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.album_text);
                    if (this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
                        if (albumHeading != null) {
                            albumHeading.setVisibility(View.VISIBLE);
                        }
                        if (albumLine != null) {
                            albumLine.setVisibility(View.VISIBLE);
                        }
                        if (albumText != null) {
                            albumText.setText(this.trackInfoAlbum);
                            albumText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (albumHeading != null) {
                            albumHeading.setVisibility(View.GONE);
                        }
                        if (albumLine != null) {
                            albumLine.setVisibility(View.GONE);
                        }
                        if (albumText != null) {
                            albumText.setVisibility(View.GONE);
                        }
                    }
                    View yearHeading = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.year_heading);
                    View yearLine = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.year_line);
                    TextView yearText = (TextView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.year_text);
                    if (this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
                        if (yearHeading != null) {
                            yearHeading.setVisibility(View.VISIBLE);
                        }
                        if (yearLine != null) {
                            yearLine.setVisibility(View.VISIBLE);
                        }
                        if (yearText != null) {
                            yearText.setText(this.trackInfoYear);
                            yearText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (yearHeading != null) {
                            yearHeading.setVisibility(View.GONE);
                        }
                        if (yearLine != null) {
                            yearLine.setVisibility(View.GONE);
                        }
                        if (yearText != null) {
                            yearText.setVisibility(View.GONE);
                        }
                    }
                    View shoutcastHeading = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.shoutcast_heading);
                    View shoutcastLine = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.shoutcast_line);
                    TextView shoutcastText = (TextView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.shoutcast_text);
                    if (this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
                        if (shoutcastHeading != null) {
                            shoutcastHeading.setVisibility(View.VISIBLE);
                        }
                        if (shoutcastLine != null) {
                            shoutcastLine.setVisibility(View.VISIBLE);
                        }
                        if (shoutcastText != null) {
                            shoutcastText.setText(this.trackInfoShoutcast);
                            shoutcastText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (shoutcastHeading != null) {
                            shoutcastHeading.setVisibility(View.GONE);
                        }
                        if (shoutcastLine != null) {
                            shoutcastLine.setVisibility(View.GONE);
                        }
                        if (shoutcastText != null) {
                            shoutcastText.setVisibility(View.GONE);
                        }
                    }
                    View descriptionHeading = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.description_heading);
                    View descriptionLine = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.description_line);
                    TextView descriptionText = (TextView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.description_text);
                    if (this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
                        if (descriptionHeading != null) {
                            descriptionHeading.setVisibility(View.VISIBLE);
                        }
                        if (descriptionLine != null) {
                            descriptionLine.setVisibility(View.VISIBLE);
                        }
                        if (descriptionText != null) {
                            descriptionText.setText(this.trackInfoDescription);
                            descriptionText.setVisibility(View.VISIBLE);
                            ScrollView scrollView = (ScrollView) this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.scrollview);
                            if (scrollView != null) {
                                // The scroll is posted so ScrollToPositionRunnable runs after the
                                // dialog has been laid out.
                                scrollView.post(new ScrollToPositionRunnable(this, scrollView));
                            }
                        }
                    } else {
                        if (descriptionHeading != null) {
                            descriptionHeading.setVisibility(View.GONE);
                        }
                        if (descriptionLine != null) {
                            descriptionLine.setVisibility(View.GONE);
                        }
                        if (descriptionText != null) {
                            descriptionText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case 3: {
                AudioItem item = this.pendingTrackItem;
                if (item != null) {
                    boolean liveStream = item.getTrackType().isLiveStream();
                    if (liveStream) {
                        // A live stream is fetched with StreamStatusTask only when its URI differs
                        // from lastPageHtml; otherwise empty metadata is shown at once.
                        boolean needsFetch = this.hasNewHtml(item.getUri());
                        if (needsFetch) {
                            this.pendingTrackItem = item;
                            Audio153562PlaybackListener listener = new Audio153562PlaybackListener(this, item);
                            StreamStatusTask loader = new StreamStatusTask(listener);
                            this.trackInfoLoadTask = loader;
                            loader.execute(new String[]{item.getUri()});
                        } else {
                            TrackMetadata metadata = TrackMetadata.empty();
                            this.showTrackInfo(item, metadata);
                        }
                    } else {
                        this.pendingTrackItem = item;
                        Audio153562TrackInfoCallback listener2 = new Audio153562TrackInfoCallback(this, item);
                        boolean isAsset = item.isAsset();
                        if (isAsset) {
                            // An asset is read with MetadataTask from an asset file descriptor,
                            // and any other item with MetadataLoader from its URI.
                            MetadataTask assetTask = new MetadataTask(listener2);
                            this.trackInfoLoadTask = assetTask;
                            try {
                                String path = item.getUri();
                                // The path is folder/uri when the playlist has a non-empty folder:
                                // folder music and uri a.mp3 give music/a.mp3.
                                String folder = this.playlist != null ? this.playlist.getFolder() : null;
                                String assetPath = folder != null && !"".equals(folder) ? folder + "/" + path : path;
                                assetTask.execute(new AssetFileDescriptor[]{this.getAssets().openFd(assetPath)});
                            } catch (IOException e) {
                                // If the asset cannot be opened, the fetch is dropped and
                                // Audio153562TrackInfoRunnable is posted instead.
                                e.printStackTrace();
                                this.trackInfoLoadTask = null;
                                this.pendingTrackItem = null;
                                if (this.handler != null) {
                                    this.handler.post(new Audio153562TrackInfoRunnable(this, item));
                                }
                            }
                        } else {
                            MetadataLoader uriTask = new MetadataLoader(listener2);
                            this.trackInfoLoadTask = uriTask;
                            uriTask.execute(new String[]{item.getUri()});
                        }
                    }
                } else if (this.handler != null) {
                    // With no pending item, TrackInfoErrorRunnable is posted.
                    this.handler.post(new TrackInfoErrorRunnable(this));
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Ticks the submenu entries that match the stored modes each time the menu is shown; an
     * unknown repeat mode ticks OFF.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shuffleItem = menu.findItem(com.fennorex.design.studio.ahmad.zahir.R.id.shuffle_mode);
        if (shuffleItem != null) {
            SubMenu shuffleSubmenu = shuffleItem.getSubMenu();
            if (shuffleSubmenu != null) {
                MenuItem currentShuffleItem = shuffleSubmenu.findItem(this.getShuffleMode() == PlayOrder.SEQUENTIAL
                        ? com.fennorex.design.studio.ahmad.zahir.R.id.shuffle_mode_off
                        : com.fennorex.design.studio.ahmad.zahir.R.id.shuffle_mode_on);
                if (currentShuffleItem != null) {
                    currentShuffleItem.setChecked(true);
                }
            }
        }
        MenuItem repeatItem = menu.findItem(com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode);
        if (repeatItem != null) {
            SubMenu repeatSubMenu = repeatItem.getSubMenu();
            if (repeatSubMenu != null) {
                int repeatMode;
                RepeatMode repeatCurrentMode = this.getRepeatMode();
                switch (repeatCurrentMode) {
                    case OFF: {
                        repeatMode = com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_off;
                        break;
                    }
                    case ONE_TRACK: {
                        repeatMode = com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_single;
                        break;
                    }
                    case ALL_TRACKS: {
                        repeatMode = com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_all;
                        break;
                    }
                    default: {
                        repeatMode = com.fennorex.design.studio.ahmad.zahir.R.id.repeat_mode_off;
                        break;
                    }
                }
                MenuItem repeatMenuItem = repeatSubMenu.findItem(repeatMode);
                if (repeatMenuItem != null) {
                    repeatMenuItem.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only an expandable playlist is refreshed: a stored EXPANDED status expands again and SAVED
     * reloads with a one-day age. Other statuses do nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.playlistExpandable) {
            ActivityTracker.onRestart();
            PlaylistStatus status = Audio153562_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                this.expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                long maxAgeMillisecs2 = 86400000L;
                this.loadPlaylist(maxAgeMillisecs2);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        Parcelable simpleListState = state.getParcelable("listState");
        this.listState = simpleListState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied once after the restore and then cleared, so later resumes keep the user's
        // scroll.
        if (this.listState != null) {
            ListView listView = this.getListView();
            listView.onRestoreInstanceState(this.listState);
            this.listState = null;
        }
        ActivityTracker.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        this.retainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves the list scroll and the track info state under the keys onCreate reads back. The
     * dialog scroll is stored only while track info is showing; otherwise onCreate reads the
     * default 0.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.listState = this.getListView().onSaveInstanceState();
        Parcelable state = this.listState;
        outState.putParcelable("listState", state);
        AudioItem pendingItem = this.pendingTrackItem;
        if (pendingItem != null) {
            outState.putParcelable("GettingTrackInfo", pendingItem);
        }
        String savedHtml = this.lastPageHtml;
        outState.putString("LastBad7Html", savedHtml);
        boolean showingTrackInfo = this.showingTrackInfo;
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
        if (this.showingTrackInfo && this.trackInfoView != null) {
            View scrollHost = this.trackInfoView.findViewById(com.fennorex.design.studio.ahmad.zahir.R.id.scrollview);
            if (scrollHost != null) {
                int currentScrollY = scrollHost.getScrollY();
                this.trackInfoScrollY = currentScrollY;
                outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }
        String trackTitle = this.trackInfoTitle;
        outState.putString("TrackInfoTitle", trackTitle);
        String trackAlbum = this.trackInfoAlbum;
        outState.putString("TrackInfoAlbum", trackAlbum);
        String trackArtist = this.trackInfoArtist;
        outState.putString("TrackInfoArtist", trackArtist);
        String trackYear = this.trackInfoYear;
        outState.putString("TrackInfoYear", trackYear);
        String trackShoutcast = this.trackInfoShoutcast;
        outState.putString("TrackInfoShoutcast", trackShoutcast);
        String trackDescription = this.trackInfoDescription;
        outState.putString("TrackInfoDescription", trackDescription);
        boolean progressVisible = this.progressVisible;
        outState.putBoolean("StartProgressWhenActionReady", progressVisible);
        boolean refreshAvailable = this.refreshAvailable;
        outState.putBoolean("NeedRefreshAction", refreshAvailable);
        boolean playlistExpandable = this.playlistExpandable;
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        String statusText = this.statusText;
        outState.putString("StatusText", statusText);
    }

    /**
     * Binds the services, registers each receiver whose field is null and ends with
     * refreshControls. onStop unregisters them and nulls the fields, so each start registers a
     * fresh set.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.onStart(this);
        ActionBar ab = this.getSupportActionBar();
        ActionBarHelper.updateTheme(ab, this.gridColumns);
        this.playerType = PodcastPreferences.getPlaybackMode(this);
        // The audio service is bound unless it is already bound or a bind is pending.
        if (!this.serviceBound && !this.bindRequested) {
            this.bindRequested = true;
            Intent serviceIntent = new Intent(
                    "com.fennorex.design.studio.ahmad.zahir.audio.action.START",
                    null,
                    this,
                    AudioService.class);
            serviceIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
            this.bindService(serviceIntent, this.serviceConnection__0, 1);
        }
        // onStop always unbinds the cache connection, so it is bound on every start to keep the
        // pair.
        this.bindService(new Intent(this, AudioCacheService.class), this.cacheConnection__0, 1);
        if (this.audioServiceReceiver == null) {
            IntentFilter audioIntentFilter = new IntentFilter(
                    "com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
            audioIntentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
            audioIntentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
            audioIntentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
            audioIntentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
            audioIntentFilter.addCategory("android.intent.category.DEFAULT");
            Audio153562$AudioServiceReceiver audioIntentReceiver = new Audio153562$AudioServiceReceiver(this);
            this.audioServiceReceiver = audioIntentReceiver;
            Audio153562$AudioServiceReceiver audioServiceReceiverInstance = this.audioServiceReceiver;
            if (audioServiceReceiverInstance != null) {
                this.registerReceiver(audioServiceReceiverInstance, audioIntentFilter);
            }
        }
        if (this.setRingtoneReceiver == null) {
            IntentFilter setRingtoneIntentFilter = new IntentFilter(
                    "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
            setRingtoneIntentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
            setRingtoneIntentFilter.addCategory("android.intent.category.DEFAULT");
            Audio153562$SetRingtoneReceiver ringtoneReceiver = new Audio153562$SetRingtoneReceiver(this);
            this.setRingtoneReceiver = ringtoneReceiver;
            Audio153562$SetRingtoneReceiver ringtoneReceiverInstance = this.setRingtoneReceiver;
            if (ringtoneReceiverInstance != null) {
                this.registerReceiver(ringtoneReceiverInstance, setRingtoneIntentFilter);
            }
        }
        if (this.playlistManagerReceiver == null) {
            IntentFilter playlistIntentFilter = new IntentFilter(
                    "com.example.player.Audio153562.PlaylistManager.broadcast.PLAYLIST_LOADED");
            playlistIntentFilter.addAction("com.example.player.Audio153562.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            playlistIntentFilter.addAction("com.example.player.Audio153562.PlaylistManager.broadcast.PLAYLIST_SAVED");
            playlistIntentFilter.addAction("com.example.player.Audio153562.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            playlistIntentFilter.addAction("com.example.player.Audio153562.PlaylistManager.broadcast.ERROR");
            playlistIntentFilter.addCategory("android.intent.category.DEFAULT");
            Audio153562$PlaylistManagerReceiver playlistManagerReceiverInstance =
                    new Audio153562$PlaylistManagerReceiver(this);
            this.playlistManagerReceiver = playlistManagerReceiverInstance;
            if (this.playlistManagerReceiver != null) {
                this.registerReceiver(this.playlistManagerReceiver, playlistIntentFilter);
            }
        }
        if (this.audioCacheServiceReceiver == null) {
            IntentFilter cacheIntentFilter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
            cacheIntentFilter.addCategory("android.intent.category.DEFAULT");
            this.audioCacheServiceReceiver = new Audio153562$AudioCacheServiceReceiver(this);
            this.registerReceiver(this.audioCacheServiceReceiver, cacheIntentFilter);
        }
        this.refreshControls();
    }

    /**
     * Saves an expandable playlist unless the manager is already saving or expanding, then stops
     * the cache sync task and releases bindings and receivers.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.playlistExpandable && !Audio153562_PlaylistManager.isSavingOrExpanding(this)) {
            this.savePlaylist();
        }
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
            this.trackInfoTask = (CacheSyncTask) null;
        }
        // Both flags are cleared together, so the next onStart binds again.
        if (this.serviceBound) {
            ServiceConnection connection = this.serviceConnection__0;
            this.unbindService(connection);
            this.serviceBound = false;
            this.bindRequested = false;
        }
        if (this.audioServiceReceiver != null) {
            Audio153562$AudioServiceReceiver audioServiceReceiverInstance = this.audioServiceReceiver;
            this.unregisterReceiver(audioServiceReceiverInstance);
            this.audioServiceReceiver = (Audio153562$AudioServiceReceiver) null;
        }
        if (this.setRingtoneReceiver != null) {
            Audio153562$SetRingtoneReceiver ringtoneReceiverInstance = this.setRingtoneReceiver;
            this.unregisterReceiver(ringtoneReceiverInstance);
            this.setRingtoneReceiver = (Audio153562$SetRingtoneReceiver) null;
        }
        if (this.playlistManagerReceiver != null) {
            Audio153562$PlaylistManagerReceiver playlistManagerReceiverInstance =
                    this.playlistManagerReceiver;
            this.unregisterReceiver(playlistManagerReceiverInstance);
            this.playlistManagerReceiver = (Audio153562$PlaylistManagerReceiver) null;
        }
        this.unbindService(this.cacheConnection__0);
        if (this.audioCacheServiceReceiver != null) {
            this.unregisterReceiver(this.audioCacheServiceReceiver);
            this.audioCacheServiceReceiver = null;
        }
        // Cached views are dropped so the next start looks them up again.
        this.trackTitleView = (TextView) null;
        this.seekBar = (SeekBar) null;
        this.hideRefreshProgress();
        // ActivityTracker is told last, after the screen has released its own resources.
        ActivityTracker.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        AudioService service = this.audioService;
    }
}
