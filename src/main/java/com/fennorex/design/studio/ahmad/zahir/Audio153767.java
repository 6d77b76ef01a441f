/*
 * Screen that lists one fixed playlist of tracks and drives a bound playback service from it. The
 * screen has play controls, a seek bar, shuffle and repeat toggles, a share action and a
 * long-press menu for ringtones, sharing, track info and downloads. The list is built straight
 * from array resources, or, when expandable, loaded, expanded and saved through the playlist
 * manager service, whose broadcasts come back to the manager receiver. onStart binds the playback
 * and cache services and registers four receivers, and onStop undoes all of it. Shuffle and repeat
 * choices live in shared preferences and are pushed to both the screen's list and the service's
 * list. Track info runs through dialog 3 (progress, starts a fetch) and then dialog 2 (shows the
 * fetched fields).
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

public class Audio153767 extends SherlockListActivity implements View.OnClickListener {
    private Audio153767$PlaylistManagerReceiver playlistManagerReceiver;
    private Audio153767$AudioCacheServiceReceiver cacheReceiver;
    /**
     * Set from Playlist.isExpandable. When true the list comes through the playlist manager, and
     * onRestart and onStop reload or save it.
     */
    private boolean playlistExpandable;
    private boolean configChanging;
    /**
     * Pending request to show the refresh spinner, set when showRefreshProgress runs before the
     * menu exists. onCreateOptionsMenu consumes it.
     */
    private boolean progressActive;
    /**
     * Whether the options menu keeps its refresh item. It is only true for an expandable list and
     * is carried through saved state.
     */
    private boolean needRefreshAction;
    private PlaybackMode playbackType = PlaybackMode.STREAM;
    /**
     * Gates the ringtone context menu entry and its handler. Only sharing starts enabled, and
     * nothing in this class reassigns these private flags.
     */
    private boolean ringtoneEnabled = false;
    private boolean notificationEnabled = false;
    private boolean alarmEnabled = false;
    /**
     * Shares a row from the context menu; the separate menu flag below controls the action-bar
     * share item.
     */
    private boolean shareEnabled = true;
    private boolean shareMenuEnabled = true;
    boolean blinkOn = false;
    /**
     * -1 means not resolved yet; onCreate fills it once and passes it to the action-bar helpers.
     */
    int themeStyle = -1;
    /**
     * Static, so one decider serves every instance of this screen.
     */
    private static HomeUpDecider sLayoutConfig = new HomeUpDecider();
    /**
     * List scroll state taken from the restored bundle and applied once in onResume.
     */
    private Parcelable listState;
    /**
     * Null while the menu is not built or the refresh item was removed. Spinner calls then only
     * record progressActive.
     */
    private MenuItem refreshMenuItem;
    private View trackInfoView;
    static boolean sPlayerReady = true;
    private ImageButton playButton;
    private ImageButton pauseButton;
    /**
     * A single Toast is reused, so a quick run of mode changes replaces the text instead of
     * queueing several toasts.
     */
    private Toast toast = null;
    private Audio153767$AudioServiceReceiver audioServiceReceiver;
    private Audio153767$SetRingtoneReceiver setRingtoneReceiver;
    /**
     * Created by the cache receiver once the cache map is loaded, and cancelled in onStop.
     */
    PlaylistCacheRefreshTask loadTask;
    /**
     * Added to adapter positions to get playlist indices; it starts at 0, so the two match unless
     * it is set.
     */
    private int listOffset;
    /**
     * Cleared in onStop after unbinding. bindRequested keeps a second bindService from being
     * issued while a bind is in flight.
     */
    boolean audioServiceBound = false;
    private boolean bindRequested = false;
    /**
     * Created with the activity, so runnables posted here run on the activity's thread.
     */
    private final Handler handler = new Handler();
    private int lastRotation = -1;
    private ImageView backgroundImage;
    private TextView timeTotal;
    private TextView trackTitle;
    /**
     * Looked up lazily and cleared in onStop, so code that uses it checks for null.
     */
    SeekBar seekBar;

    /**
     * The current-time text view; the state receiver forces it visible when it stops the loading
     * indicator.
     */
    TextView blinkView;
    boolean cacheServiceBound;
    boolean infoDialogShown;
    /**
     * Last text given to setTrackTitle, saved so the title survives recreation.
     */
    String statusText;
    /**
     * Scroll offset of the track info dialog, saved only while that dialog is showing.
     */
    int infoScrollY;
    /**
     * The info fields hold what dialog 2 displays. Empty or null ones hide their rows, and all are
     * saved with instance state.
     */
    String infoTitle;
    String infoAlbum;
    String infoArtist;
    String infoYear;
    String infoShoutcast;
    String infoDescription;
    AudioService audioService;
    AudioCacheService cacheService;
    Playlist playlist;
    PlaylistExpandTask playlistLoader;

    /**
     * Posted on the seek bar a second after onAudioServiceReady finds the service playing.
     */
    Runnable progressUpdater = new Audio153767ProgressUpdater(this);

    /**
     * Item whose info is being fetched. It is saved in the bundle so a fetch survives recreation,
     * and it is cleared when results are posted or opening the item fails.
     */
    AudioItem pendingTrackInfoItem;
    /**
     * Running info fetch, cancelled in onDestroy.
     */
    Loadable infoTask;
    ProgressController loadingIndicator = new ProgressController(new Audio153767BlinkRunnable(this));

    /**
     * A stream url that the info fetch compares against in isNewHtml. It is volatile, so a write
     * from another thread is seen by the activity's thread.
     */
    volatile String failedUrl;

    /**
     * When true, the next bindListAdapter call may start track 0 once the service is idle or
     * paused on another list.
     */
    boolean pendingStart;

    private ServiceConnection audioConnection = new Audio153767AudioServiceConnection(this);

    private ServiceConnection playlistConnection = new Audio153767CacheServiceConnection(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The tracker is told before super.onBackPressed, which may finish the activity.
        ActivityTracker.onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A null view carries no id to dispatch on.
        if (view == null) {
            return;
        }

        int resId = view.getId();

        if (resId == R.id.play) {
            if (audioService != null) {
                // The service gets this screen's list before play, so the track index sent below
                // refers to this list.
                audioService.setPlaylist(playlist);
                audioService.syncPlaylist();
                Intent service = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                int trackIndex;
                // With no list the service is asked for index 0.
                if (playlist != null) {
                    trackIndex = playlist.getCurrentIndex();
                } else {
                    trackIndex = 0;
                }
                service.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", trackIndex);
                service.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
                startService(service);
            }
        } else if (resId == R.id.pause) {
            if (audioService != null) {
                Intent service = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                startService(service);
            }
        } else if (resId == R.id.stop) {
            if (audioService != null) {
                Intent service = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                startService(service);
            }
        } else if (resId == R.id.prev) {
            // When the service is on this list, skipping is done by the service. Otherwise only
            // the list's selection moves and rows are redrawn, without starting playback.
            if (canSeek()) {
                Intent service = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
                startService(service);
            } else if (playlist != null) {
                playlist.previous();
                BaseAdapter adapter = (BaseAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else if (resId == R.id.next) {
            if (canSeek()) {
                Intent service = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
                startService(service);
            } else if (playlist != null) {
                playlist.advance(AdvanceReason.MANUAL);
                BaseAdapter adapter = (BaseAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else if (resId == R.id.indicator_shuffle_box) {
            PlayOrder shuffleMode = getShuffleMode();
            // Any order other than SEQUENTIAL toggles back to SEQUENTIAL.
            if (shuffleMode == PlayOrder.SEQUENTIAL) {
                setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
            } else {
                setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
            }
        } else if (resId == R.id.indicator_repeat_box) {
            RepeatMode repeatMode = getRepeatMode();
            // Each click cycles OFF, then ONE_TRACK, then ALL_TRACKS, then back to OFF.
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

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        boolean success = false;

        // The item id carries the row's adapter position, because onCreateContextMenu adds every
        // entry with info.position as its id, and the group id picks the action. For example, a
        // share entry added for row 2 arrives with group 4 and id 2.
        int position = item.getItemId();
        // Any group with id -1 falls through to super.
        if (position != -1) {
            // Converts the adapter position to a playlist index.
            position += listOffset;
            final int groupId = item.getGroupId();
            if (groupId == 1) {
                // The item is consumed even when the feature is disabled, so the menu closes
                // quietly instead of passing it on.
                if (ringtoneEnabled) {
                    setRingtone(position, RingtoneManager.TYPE_RINGTONE);
                }
                success = true;
            } else if (groupId == 2) {
                if (notificationEnabled) {
                    setRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
                }
                success = true;
            } else if (groupId == 3) {
                if (alarmEnabled) {
                    setRingtone(position, RingtoneManager.TYPE_ALARM);
                }
                success = true;
            } else if (groupId == 4) {
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(position);
                        if (audioItem != null) {
                            String text = describeItem(audioItem);
                            // An item that yields no text is shared as "listening to" the app's
                            // name.
                            if (text.length() == 0) {
                                text = getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeStyle));
                            }
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                        } else {
                            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                success = true;
            } else if (groupId == 6) {
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(position);
                    if (audioItem != null) {
                        boolean isStream = audioItem.getTrackType().isLiveStream();
                        pendingTrackInfoItem = audioItem;
                        // Only the item is recorded here. Dialog 3's prepare step reads
                        // pendingTrackInfoItem and starts the fetch.
                        showDialog(3);
                    }
                }
                success = true;
            } else if (groupId == 11) {
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(position);
                    // Downloads are offered only for downloadable, non-live items. A bound cache
                    // service is called directly; otherwise an intent starts the service with the
                    // same uri and autoplay flag. Group 11 downloads with autoplay and group 12
                    // without.
                    if (audioItem != null && audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream()) {
                        if (cacheService != null) {
                            cacheService.startDownload(audioItem.getUri(), false, true);
                        } else {
                            final Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
                            intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
                            startService(intent);
                        }
                    }
                }
                success = true;
            } else if (groupId == 12) {
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(position);
                    if (audioItem != null && audioItem.isDownloadable() && !audioItem.getTrackType().isLiveStream()) {
                        if (cacheService != null) {
                            cacheService.startDownload(audioItem.getUri(), false, false);
                        } else {
                            final Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
                            intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
                            startService(intent);
                        }
                    }
                }
                success = true;
            } else if (groupId == 13) {
                // A download can only be cancelled through a bound cache service; without one
                // nothing happens.
                if (playlist != null && cacheService != null) {
                    AudioItem audioItem = playlist.getItem(position);
                    if (audioItem != null) {
                        cacheService.cancelDownload(audioItem.getUri());
                    }
                }
                success = true;
            } else if (groupId == 14) {
                // Groups 14 and 15 both start the chosen row.
                playTrack(position);
                success = true;
            } else if (groupId == 15) {
                playTrack(position);
                success = true;
            } else if (groupId == 16) {
                success = true;
                // Pausing acts only when the row is the current track of the list the service is
                // playing; auto-resume is turned off first.
                if (audioService != null && playlist != null) {
                    boolean isCurrentTrack = playlist.isSamePlaylist(audioService.getPlaylist())
                            && playlist.isCurrentIndex(position);
                    if (isCurrentTrack) {
                        audioService.syncPlaylist();
                        audioService.setAutoResume(false);
                        Intent service = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                        startService(service);
                    }
                }
            } else if (groupId == 17) {
                // Stopping applies the same current-track check as pausing.
                success = true;
                if (audioService != null && playlist != null) {
                    boolean isCurrentTrack = playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(position);
                    if (isCurrentTrack) {
                        audioService.syncPlaylist();
                        audioService.setAutoResume(false);
                        final Intent service = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                        startService(service);
                    }
                }
            } else if (groupId == 18) {
                // Rewinding the current track seeks the service to 0 and resets its stored
                // progress. Any other row only has its stored progress reset, which needs the
                // cache service. The list is redrawn when either happened.
                boolean listChanged = false;
                if (audioService != null && playlist != null) {
                    final boolean isCurrentTrack = playlist.isSamePlaylist(audioService.getPlaylist())
                            && playlist.isCurrentIndex(position);
                    if (isCurrentTrack) {
                        audioService.syncPlaylist();
                        audioService.setAutoResume(false);
                        audioService.seekTo(0);
                        if (cacheService != null) {
                            cacheService.setProgress(playlist.getItemUri(position), 0);
                        }
                        listChanged = true;
                    } else if (cacheService != null) {
                        cacheService.setProgress(playlist.getItemUri(position), 0);
                        listChanged = true;
                    }
                    if (listChanged) {
                        final BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                success = true;
            } else if (groupId == 19) {
                // Deletes the cached copy through a bound service or through an intent when
                // unbound.
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(position);
                    if (audioItem != null) {
                        if (cacheService != null) {
                            cacheService.deleteItem(audioItem.getUri());
                        } else {
                            final Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
                            startService(intent);
                        }
                    }
                }
                success = true;
            }
        }
        // Unknown groups go to super, which reports whether it handled the item.
        if (!success) {
            success = super.onContextItemSelected(item);
        }

        return success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);

        // setInflatedId(-1) uses View.NO_ID, so the inflated controls keep the id from their own
        // layout.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            stub.setInflatedId(-1);
            View view = stub.inflate();

            // A failed inflate hides the stub instead of leaving an empty area.
            if (view == null) {
                stub.setVisibility(View.GONE);
            } else {
                TextView textView = (TextView) view.findViewById(R.id.track_title);
                if (textView != null) {
                    try {
                        // A bad colour string throws IllegalArgumentException, which leaves the
                        // title in its layout colour.
                        int color = ColorParser.parseColor("#ffffff");
                        textView.setTextColor(color);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }

        // The buttons may already be cached, so each one is looked up only when missing. Every
        // control found is given this activity as its click listener.
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }

        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        View shuffleBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }
        View repeatBox = findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }
        // The theme id is resolved once and kept across later calls.
        if (themeStyle == -1) {
            themeStyle = ActionBarHelper.getThemeId(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, sLayoutConfig.shouldUseHomeAsUp(this, "button_grid"));
            ActionBarHelper.applyTheme(this, actionBar, themeStyle);
        }

        ListView listView = getListView();
        // Long-pressing a row opens the context menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
            ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio153767_background_image);
        }

        String html = null;
        boolean showTrackInfo = false;
        // Restores the track-info and title state. The info dialog is treated as needed when it
        // was showing or a fetch was pending.
        if (savedInstanceState != null) {
            infoDialogShown = savedInstanceState.getBoolean("ShowingTrackInfo");
            showTrackInfo = infoDialogShown;
            failedUrl = savedInstanceState.getString("LastBad7Html");
            html = "got mLastBad7Html: " + failedUrl;

            pendingTrackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            if (pendingTrackInfoItem != null) {
                showTrackInfo = true;
            }

            infoTitle = savedInstanceState.getString("TrackInfoTitle");
            infoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            infoArtist = savedInstanceState.getString("TrackInfoArtist");
            infoYear = savedInstanceState.getString("TrackInfoYear");
            infoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            infoDescription = savedInstanceState.getString("TrackInfoDescription");
            infoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

            statusText = savedInstanceState.getString("StatusText");
            // A restored title is written to the view right away, so the old text is shown before
            // any service broadcast.
            if (statusText != null) {
                setTrackTitle(statusText);
            }

            progressActive = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        // Autostart is off for this creation path.
        pendingStart = false;

        // A new load or expansion starts only when the manager is idle; otherwise its broadcast
        // will deliver the list.
        if (!Audio153767_PlaylistManager.isLoadingOrExpanding(this)) {
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio153767_track_types, R.array.Audio153767_track_files);
            if (playlistExpandable) {
                needRefreshAction = true;
                // While restoring the info dialog the manager is asked for a 0 ms maximum age, and
                // in every other case for one day.
                final long cacheAgeAccepted = (!infoDialogShown && !showTrackInfo) ? 86400000 : 0; // One day, in milliseconds
                loadPlaylist(cacheAgeAccepted);
            } else {
                // A non-expandable list is built here from the resource arrays, with the stored
                // modes, and bound at once. The expandable path binds when the manager's broadcast
                // arrives.
                PlaylistExpander expander = new PlaylistExpander(this);
                playlist = expander.setName("Audio153767/playlist_589617_596844_153767")
                        .setTrackResources(this, R.array.Audio153767_track_files,
                                R.array.Audio153767_track_titles,
                                R.array.Audio153767_track_descriptions,
                                R.array.Audio153767_track_types)
                        .setSource(PlaylistSource.AUTOMATIC)
                        .setPlayOrder(getShuffleMode())
                        .setRepeatMode(getRepeatMode())
                        .setOwnerClassName(getClass().getName())
                        .build();
                bindListAdapter(listView);
            }
        } else {
            // Only a fresh start recomputes the flags; a restored activity keeps the saved ones.
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this, R.array.Audio153767_track_types, R.array.Audio153767_track_files);
                needRefreshAction = playlistExpandable;
            }
            if (Audio153767_PlaylistManager.isExpanding(this)) {
                // If the menu is not built yet, this only sets progressActive, and
                // onCreateOptionsMenu shows the spinner later.
                showRefreshProgress();
            }
        }


        // Hardware volume keys then adjust music volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
        ActivityTracker.onCreate(this, layout);

        ScreenHelper.setupScreen(this);

        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        if (display != null) {
            // The display rotation at creation is stored in lastRotation.
            lastRotation = display.getRotation();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The header and entries refer to the playlist index, while each entry's id keeps the raw
        // adapter position. onContextItemSelected adds listOffset again.
        final int position = info.position + listOffset;

        // Rows beyond the playlist get no entries, so the menu only has what super added.
        if (playlist != null && playlist.isValidIndex(position)) {
            AudioItem audioItem = playlist.getItem(position);
            if (audioItem != null) {
                menu.setHeaderTitle(audioItem.getTitle());
                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            // A ringtone also needs a telephony radio; the notification and alarm entries need
            // only their flags.
            if (ringtoneEnabled && supportsRingtone()) {
                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (notificationEnabled) {
                menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (alarmEnabled) {
                menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
            }

            if (shareEnabled) {
                menu.add(4, info.position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder b;
        Dialog dialog;

        switch (id) {
            case 0: /* About */
                dialog = AboutDialog.createDialog(this);
                break;

            // The inflated view is kept so onPrepareDialog and onSaveInstanceState can reach its
            // fields and scroll view.
            case 2:
                trackInfoView = LayoutInflater.from(this).inflate(
                        R.layout.audio_track_info, null);

                b = new AlertDialog.Builder(this);
                b.setTitle(R.string.track_info_dialog_title);
                b.setView(trackInfoView);
                b.setPositiveButton(android.R.string.ok, new PlaylistDismissListener(this));
                b.setOnCancelListener(new PlaylistCancelListener(this));
                dialog = b.create();
                break;

            // Dialog 3 is an indeterminate progress dialog whose cancel listener is bound to this
            // activity.
            case 3:
                ProgressDialog progress = new ProgressDialog(this);
                progress.setMessage(getString(R.string.getting_track_info));
                progress.setIndeterminate(true);
                progress.setOnCancelListener(new PlaylistTaskCancelListener(this));
                dialog = progress;
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        // The share provider gets the share intent for the current track when the menu is built;
        // it is not rebuilt on later track changes.
        if (shareMenuEnabled) {
            final MenuItem shareMenuItem = menu.findItem(R.id.share);
            if (shareMenuItem != null) {
                final ShareActionProvider provider = (ShareActionProvider) shareMenuItem.getActionProvider();
                if (provider != null) {
                    provider.setShareHistoryFileName("share_history.xml");
                    final Intent shareMenuIntent = buildShareIntent();
                    provider.setShareIntent(shareMenuIntent);
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        inflater.inflate(R.menu.default_options_menu, menu);
        // The refresh item is kept only for expandable lists, and any spinner request made before
        // the menu existed is honoured now.
        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (progressActive) {
                showRefreshProgress();
            }
        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.onDestroy(this);
        super.onDestroy();

        // An unfinished info fetch is cancelled so its callback does not run against a destroyed
        // activity.
        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
        pendingTrackInfoItem = null;
        audioService = null;
        // The background image's drawables are cleared so the image view no longer references
        // them.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Adapter positions are converted to playlist indices before starting the track.
        final int index = position + listOffset;
        if (index >= 0) {
            playTrack(index);
        }

        super.onListItemClick(l, v, position, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        final int id = item.getItemId();
        // The handled flag decides whether the action-bar helper and super are consulted.
        if (id == R.id.stop) {
            if (audioService != null) {
                final Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                startService(intent);
            }
            handled = true;
        } else if (id == R.id.repeat_mode_off) {
            if (playlist != null) {
                setRepeatMode(RepeatMode.OFF, null);
                handled = true;
            }
        } else if (id == R.id.shuffle_mode_on) {
            setShuffleMode(PlayOrder.SHUFFLE, null);
        } else if (id == R.id.repeat_mode_single) {
            if (playlist != null) {
                setRepeatMode(RepeatMode.ONE_TRACK, null);
                handled = true;
            }
        } else if (id == R.id.repeat_mode_all) {
            if (playlist != null) {
                setRepeatMode(RepeatMode.ALL_TRACKS, null);
                handled = true;
            }
        } else if (id == R.id.refresh) {
            // The scroll position is saved first, so bindListAdapter can restore it when the
            // expanded list comes back.
            saveListPosition();
            expandPlaylist();
            handled = true;
        } else if (id == R.id.shuffle_mode_off) {
            setShuffleMode(PlayOrder.SEQUENTIAL, null);
        } else if (id == R.id.share) {
            final Intent shareIntent = buildShareIntent();
            startActivity(shareIntent);
            handled = true;
        } else if (id == R.id.goto_current_track) {
            if (playlist != null) {
                final AudioService service = audioService;
            }
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            handled = true;
        }

        // Short-circuit order means the helper and super run only for items not handled above. The
        // result is true when any of the three handled the item.
        if (!handled && !ActionBarHelper.handleOptionsItem(this, item) && !super.onOptionsItemSelected(item)) {
            handled = false;
        } else {
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();
        // Persists scroll position, playback state and current index for bindListAdapter and later
        // launches.
        saveListPosition();
        configChanging = false;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        TextView text;
        View artistHeading;
        TextView artistText;
        View artistLine;
        View albumHeading;
        TextView albumText;
        View albumLine;
        View yearHeading;
        View yearLine;
        TextView yearText;
        View shoutcastHeading;
        TextView shoutcastText;
        TextView descriptionText;
        View shoutcastLine;
        View descriptionHeading;
        View descriptionLine;

        super.onPrepareDialog(id, dialog);
        if (id == 2) {
            // The fields are filled only while the dialog is marked as shown and its view exists.
            // A missing title shows a placeholder.
            if (infoDialogShown && trackInfoView != null) {
                text = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (text != null) {
                    if (infoTitle != null && infoTitle.length() > 0) {
                        text.setText(infoTitle);
                    } else {
                        text.setText(getString(R.string.track_has_no_title));
                    }
                }

                artistHeading = trackInfoView.findViewById(R.id.artist_heading);
                artistLine = trackInfoView.findViewById(R.id.artist_line);
                artistText = (TextView) trackInfoView.findViewById(R.id.artist_text);
                // Each optional field shows its heading, divider and text when non-empty and hides
                // all three otherwise; artist, album, year, stream status and description follow
                // the same pattern.
                if (infoArtist != null && infoArtist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(infoArtist);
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

                albumHeading = trackInfoView.findViewById(R.id.album_heading);
                albumLine = trackInfoView.findViewById(R.id.album_line);
                albumText = (TextView) trackInfoView.findViewById(R.id.album_text);
                if (infoAlbum != null && infoAlbum.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(infoAlbum);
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

                yearHeading = trackInfoView.findViewById(R.id.year_heading);
                yearLine = trackInfoView.findViewById(R.id.year_line);
                yearText = (TextView) trackInfoView.findViewById(R.id.year_text);
                if (infoYear != null && infoYear.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(infoYear);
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

                shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
                shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
                shoutcastText = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                if (infoShoutcast != null && infoShoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(infoShoutcast);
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

                descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
                descriptionLine = trackInfoView.findViewById(R.id.description_line);
                descriptionText = (TextView) trackInfoView.findViewById(R.id.description_text);
                if (infoDescription != null && infoDescription.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(infoDescription);
                        descriptionText.setVisibility(View.VISIBLE);

                        final ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            // The scroll runnable is posted to the scroll view, so it runs on a
                            // later turn of the UI loop, after the new description text is set.
                            scrollView.post(new PlaylistScrollRunnable(this, scrollView));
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
        } else if (id == 3) {
            // Dialog 3 starts the info fetch for the pending item; results come back through
            // callbacks that call postTrackInfo.
            final AudioItem audioItem = pendingTrackInfoItem;
            if (audioItem != null) {
                final boolean isStream = audioItem.getTrackType().isLiveStream();
                if (isStream) {
                    final String html = audioItem.getUri();
                    // A stream is queried only when its url differs from failedUrl. A url equal to
                    // it skips the network and posts empty metadata straight away.
                    if (isNewHtml(html)) {
                        pendingTrackInfoItem = audioItem;
                        final TrackEventListener callback = new TrackEventListener(this, audioItem);
                        final StreamStatusTask task = new StreamStatusTask(callback);
                        infoTask = task;
                        task.execute(html);
                    } else {
                        final TrackMetadata metadata = TrackMetadata.empty();
                        postTrackInfo(audioItem, metadata);
                    }
                } else {
                    pendingTrackInfoItem = audioItem;
                    final PlaylistTrackInfoListener callback = new PlaylistTrackInfoListener(this, audioItem);
                    final boolean isLocal = audioItem.isAsset();
                    // Bundled tracks are opened from assets, under the playlist's folder when one
                    // is set. For example, folder "music" and uri "a.mp3" open "music/a.mp3".
                    if (isLocal) {
                        final MetadataTask task = new MetadataTask(callback);
                        infoTask = task;

                        try {
                            String relPath = audioItem.getUri();
                            if (playlist == null) {
                                throw new IOException("Playlist not loaded");
                            }
                            String folder = playlist.getFolder();
                            if (folder != null && !"".equals(folder)) {
                                relPath = folder + "/" + relPath;
                            }
                            final AssetFileDescriptor fd = getAssets().openFd(relPath);
                            task.execute(fd);
                        } catch (IOException e) {
                            e.printStackTrace();
                            infoTask = null;
                            pendingTrackInfoItem = null;
                            if (handler != null) {
                                handler.post(new PlaylistTrackInfoUpdater(this, audioItem));
                            }
                        }
                    } else {
                        // Tracks that are not bundled are read from their uri by a loader task.
                        final MetadataLoader loader = new MetadataLoader(callback);
                        infoTask = loader;
                        final String fileUri = audioItem.getUri();
                        loader.execute(fileUri);
                    }
                }
            } else if (handler != null) {
                handler.post(new PlaylistTrackErrorRunnable(this));
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int id;

        final MenuItem shuffleGroup = menu.findItem(R.id.shuffle_mode);
        if (shuffleGroup != null) {
            final SubMenu shuffleMenu = shuffleGroup.getSubMenu();
            if (shuffleMenu != null) {
                // The radio item matching the stored order is checked.
                if (getShuffleMode() == PlayOrder.SEQUENTIAL) {
                    id = R.id.shuffle_mode_off;
                } else {
                    id = R.id.shuffle_mode_on;
                }
                final MenuItem checkItem = shuffleMenu.findItem(id);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }
        final MenuItem repeatGroup = menu.findItem(R.id.repeat_mode);
        if (repeatGroup != null) {
            final SubMenu repeatMenu = repeatGroup.getSubMenu();
            if (repeatMenu != null) {
                final RepeatMode repeatMode = getRepeatMode();
                // Unknown modes check the OFF item.
                switch (repeatMode) {
                    case OFF:
                        id = R.id.repeat_mode_off;
                        break;

                    case ONE_TRACK:
                        id = R.id.repeat_mode_single;
                        break;

                    case ALL_TRACKS:
                        id = R.id.repeat_mode_all;
                        break;

                    default:
                        id = R.id.repeat_mode_off;
                        break;
                }
                final MenuItem checkItem = repeatMenu.findItem(id);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only expandable lists are refreshed. A list left EXPANDED is expanded again, a SAVED one
        // is reloaded if at most a day old, and other statuses leave it as is.
        if (playlistExpandable) {
            ActivityTracker.onRestart();
            final PlaylistStatus status = Audio153767_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(86400000);
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The list state is applied in onResume, after the list has its adapter, and cleared there
        // so it is applied once.
        listState = savedInstanceState.getParcelable("listState");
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
        // Marks a configuration change so onPause can reset the flag.
        configChanging = true;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list state is also kept in the field, which onResume applies if the activity is not
        // recreated.
        listState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", listState);
        if (pendingTrackInfoItem != null) {
            outState.putParcelable("GettingTrackInfo", pendingTrackInfoItem);
        }
        outState.putString("LastBad7Html", failedUrl);
        outState.putBoolean("ShowingTrackInfo", infoDialogShown);
        // The dialog's scroll offset is captured only while it is showing. Otherwise no offset is
        // saved and onCreate falls back to 0.
        if (infoDialogShown && trackInfoView != null) {
            View scrollView = trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                infoScrollY = scrollView.getScrollY();
                outState.putInt("TrackInfoScrollY", infoScrollY);
            }
        }

        outState.putString("TrackInfoTitle", infoTitle);
        outState.putString("TrackInfoAlbum", infoAlbum);
        outState.putString("TrackInfoArtist", infoArtist);
        outState.putString("TrackInfoYear", infoYear);
        outState.putString("TrackInfoShoutcast", infoShoutcast);
        outState.putString("TrackInfoDescription", infoDescription);
        outState.putBoolean("StartProgressWhenActionReady", progressActive);
        outState.putBoolean("NeedRefreshAction", needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", statusText);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityTracker.onStart(this);
        ActionBarHelper.updateTheme(getSupportActionBar(), themeStyle);

        playbackType = PodcastPreferences.getPlaybackMode(this);

        // The playback service is bound once per start; bindRequested blocks a second request
        // until onStop clears it. The cache service is bound on every start and unbound in every
        // onStop.
        if (!audioServiceBound && !bindRequested) {
            bindRequested = true;
            final Intent service = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this, AudioService.class);
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
            bindService(service, audioConnection, Context.BIND_AUTO_CREATE);
        }
        bindService(new Intent(this, AudioCacheService.class), playlistConnection, Context.BIND_AUTO_CREATE);

        // Receivers are created only when missing, and onStop nulls them, so every start registers
        // a fresh set.
        if (audioServiceReceiver == null) {
            IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            audioServiceReceiver = new Audio153767$AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, filter);
            }
        }

        if (setRingtoneReceiver == null) {
            IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            setRingtoneReceiver = new Audio153767$SetRingtoneReceiver(this);
            if (setRingtoneReceiver != null) {
                registerReceiver(setRingtoneReceiver, filter);
            }
        }

        if (playlistManagerReceiver == null) {
            IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            playlistManagerReceiver = new Audio153767$PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null) {
                registerReceiver(playlistManagerReceiver, filter);
            }
        }
        if (cacheReceiver == null) {
            IntentFilter filter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            cacheReceiver = new Audio153767$AudioCacheServiceReceiver(this);
            registerReceiver(cacheReceiver, filter);
        }

        // Refreshes the seek bar and buttons from whichever service is already set; with none yet,
        // the seek bar is disabled.
        onAudioServiceReady();

    }

    @Override
    protected void onStop() {
        super.onStop();

        // The list is saved unless the manager is already saving or expanding.
        if (playlistExpandable && !Audio153767_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        // Unbinding clears both flags, so the next onStart binds again.
        if (audioServiceBound) {
            unbindService(audioConnection);
            audioServiceBound = false;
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
        unbindService(playlistConnection);
        if (cacheReceiver != null) {
            unregisterReceiver(cacheReceiver);
            cacheReceiver = null;
        }

        // Cached views are cleared so the next use looks them up again; onAudioServiceReady also
        // refetches the title when trackTitle is null.
        trackTitle = null;
        seekBar = null;
        hideRefreshProgress();

        ActivityTracker.onStop(this);
    }

    @Override
    protected void onUserLeaveHint() {
        final AudioService service = audioService;
    }

    boolean isNewHtml(String url) {
        // True only for a non-null url that differs from failedUrl; null gives false.
        return (url != null && !url.equals(failedUrl));
    }

    void postTrackInfo(AudioItem item, TrackMetadata metadata) {
        // The fetch is marked finished before the result is posted, so recreation does not restart
        // it.
        infoTask = null;
        pendingTrackInfoItem = null;

        if (handler != null) {
            handler.post(new Audio153767TrackLoadRunnable(this, item, metadata));
        }
    }

    void showStreamInfo(AudioItem item, TrackMetadata metadata) {
        // Empty metadata is detected by identity with TrackMetadata.empty(), so only that shared
        // instance counts as empty.
        if (metadata != null && metadata != TrackMetadata.empty()) {
            String separator = System.getProperty("line.separator");
            if (metadata.getSongTitle().length() > 0) {
                // A song title goes below the item title after a blank line, for example
                // "Station", then an empty line, then "Song".
                infoTitle = item.getTitle() + separator + separator + metadata.getSongTitle();
            } else {
                infoTitle = item.getTitle();
            }
            // The status block holds the online or offline state, current and unique listeners,
            // peak, maximum and bitrate, one per line; a stream status of 0 is offline.
            infoShoutcast = new StringBuilder()
                    .append(metadata.getStreamStatus() != 0
                            ? getString(R.string.metadata_status_online)
                            : getString(R.string.metadata_status_offline))
                    .append(separator)
                    .append(getString(R.string.metadata_current_listeners,
                            Integer.valueOf(metadata.getCurrentListeners()),
                            Integer.valueOf(metadata.getUniqueListeners())))
                    .append(separator)
                    .append(getString(R.string.metadata_peak_listeners,
                            Integer.valueOf(metadata.getPeakListeners())))
                    .append(separator)
                    .append(getString(R.string.metadata_max_listeners,
                            Integer.valueOf(metadata.getMaxListeners())))
                    .append(separator)
                    .append(getString(R.string.metadata_bitrate,
                            Integer.valueOf(metadata.getBitrate())))
                    .toString();
        } else {
            infoTitle = item.getTitle();
            infoShoutcast = "";
        }
        // Stream info has no artist, album or year, so those rows are hidden by dialog 2.
        infoArtist = "";
        infoAlbum = "";
        infoYear = "";
        infoDescription = item.getDescription();
    }

    boolean isCached(String uri) {
        // A file counts as cached only if the bound service maps the uri to a path that exists; no
        // service or an empty uri gives false.
        return cacheService != null && uri != null && uri.length() > 0
                && new File(cacheService.getFilePath(uri)).exists();
    }

    // Hands the given playlist to the service, keeping the service's current track selected in it
    void injectPlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            // A service holding no list simply takes the new one.
            Playlist current = audioService.getPlaylist();
            if (current != null) {
                // When the service holds the same list object as this screen, the index is left as
                // is. A different object that isn't the same playlist as the new one makes the
                // method return without handing anything over.
                if (!current.isSameInstance(playlist)) {
                    if (!current.isSamePlaylist(newPlaylist)) {
                        return;
                    }
                    int index = current.getCurrentIndex();
                    // The old index is reused when it still points at the service's current item.
                    // Otherwise the new list is searched by item and then by uri. For example, old
                    // index -1 with the playing item at 4 in the new list selects 4, while a valid
                    // old index 2 holding that item keeps 2.
                    if (index == -1 || !AudioItem.isSameItem(current.getItem(index), audioService.getCurrentItem())) {
                        AudioItem currentItem = audioService.getCurrentItem();
                        if (currentItem != null) {
                            index = newPlaylist.indexOf(currentItem);
                            if (index == -1) {
                                index = newPlaylist.indexOfUri(currentItem.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                // The service's state is copied so rows show the same playback state as the
                // service.
                newPlaylist.setPlaybackState(audioService.getState());
            }
            audioService.setPlaylist(newPlaylist);
            audioService.syncPlaylist();
        }
    }

    void updateModeIcons() {
        updateShuffleIcon(getShuffleMode());
        updateRepeatIcon(getRepeatMode());
    }

    final boolean canSeek() {
        // True only when a service is bound and holds the same playlist as this screen; every seek
        // and state update is gated on it.
        return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
    }

    final void onAudioServiceReady() {
        // The seek bar is looked up each time, because onStop clears the cached reference.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null && canSeek()) {
                seekBar.setEnabled(true);

                // The range and position are only set once the service is prepared; before that
                // the bar sits at 0.
                if (audioService.isPrepared()) {
                    final int duration = audioService.getDuration();
                    seekBar.setMax(duration);

                    // The now-playing text is shown only when no title view is cached, which is
                    // the case after onStop or playTrack cleared it.
                    if (trackTitle == null) {
                        setTrackTitle(audioService.getNowPlayingText());
                    }

                    final int currentPosition = audioService.getCurrentPosition();
                    // -1 from the service means no position and shows "0:00".
                    if (currentPosition != -1) {
                        seekBar.setProgress(currentPosition);
                        setPositionText(TimeFormatter.formatTime(currentPosition));
                    } else {
                        seekBar.setProgress(0);
                        setPositionText("0:00");
                    }

                    final int total = audioService.getDuration();
                    if (total != -1) {
                        setTimeTotal(TimeFormatter.formatTime(total));
                    } else {
                        setTimeTotal("0:00");
                    }

                    // The updater is started only while playing; a paused service leaves the bar
                    // still.
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(progressUpdater, 1000);
                    }
                } else {
                    seekBar.setProgress(0);
                }
                // A new listener is attached on each call, replacing the previous one.
                seekBar.setOnSeekBarChangeListener(new Audio153767SeekBarListener(this));

                updatePlayButtons(audioService.isPlaying());

            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    final PlayOrder getShuffleMode() {
        PlayOrder order = null;
        final SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            // The stored name defaults to SEQUENTIAL and must match a PlayOrder constant, or
            // Enum.valueOf throws.
            final String orderName = prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name());
            order = PlayOrder.valueOf(orderName);
        }
        // This fallback chain to the playlist, then the service, then SEQUENTIAL is reached only
        // when the preferences object is null.
        if (order == null) {
            if (playlist != null) {
                order = playlist.getPlayOrder();
            } else if (audioService != null) {
                order = audioService.getPlayOrder();
            } else {
                order = PlayOrder.SEQUENTIAL;
            }
        }
        return order;
    }

    final RepeatMode getRepeatMode() {
        RepeatMode mode = null;
        final SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            // This works like the shuffle lookup: the stored name defaults to OFF and the chain
            // below runs only without preferences.
            final String modeName = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name());
            mode = RepeatMode.valueOf(modeName);
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getRepeatMode();
            } else if (audioService != null) {
                mode = audioService.getRepeatMode();
            } else {
                mode = RepeatMode.OFF;
            }
        }
        return mode;
    }

    final void setTrackTitle(String title) {
        // The text is kept even when the view is missing, so it can be saved and restored.
        statusText = title;
        if (trackTitle == null) {
            trackTitle = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitle != null) {
            trackTitle.setText(title);
        }
    }

    private void loadPlaylist(long cacheAgeAccepted) {
        // The manager answers with PLAYLIST_LOADED or PLAYLIST_NOT_LOADED; a saved list older than
        // cacheAgeAccepted milliseconds is passed as a limit.
        Intent service = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.LOAD", null, this, Audio153767_PlaylistManager.class);
        service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153767_playlist.json");
        service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS", cacheAgeAccepted);
        startService(service);
    }

    final void expandPlaylist() {
        Intent service = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio153767_PlaylistManager.class);
        PlaylistExpander expander = new PlaylistExpander(this);
        // The list is built without track resources, because the manager fills it from the
        // resource ids sent below.
        Playlist expandable = expander.setName("Audio153767/playlist_589617_596844_153767")
                .setSource(PlaylistSource.AUTOMATIC)
                .setPlayOrder(getShuffleMode())
                .setRepeatMode(getRepeatMode())
                .setOwnerClassName(getClass().getName())
                .build();
        if (expandable != null) {
            // The manager reads this static slot, so it must be set before the service starts.
            Audio153767_PlaylistManager.setCurrentPlaylist(expandable);
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153767_track_files);
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153767_track_titles);
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153767_track_descriptions);
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153767_track_types);
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153767_playlist.json");
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
            startService(service);
            showRefreshProgress();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            bindListAdapter(getListView());
        }
    }

    final void savePlaylist() {
        final Intent service = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153767.PlaylistManager.action.SAVE", null, this, Audio153767_PlaylistManager.class);
        service.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153767_playlist.json");
        // The manager saves whatever sits in its static slot, so this screen's list is put there
        // before the service starts.
        Audio153767_PlaylistManager.setCurrentPlaylist(playlist);
        startService(service);
    }

    void bindListAdapter(ListView listView) {
        if (listView != null) {
            // The adapter is created on first bind and afterwards only given the new list, which
            // keeps the same adapter on the ListView.
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153767));
            } else {
                final PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            // Restores the scroll position that saveListPosition stored; both default to 0 when
            // nothing was saved.
            final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            if (prefs != null) {
                final int listIndex = prefs.getInt("listIndex", 0);
                final int listTop = prefs.getInt("listTop", 0);
                getListView().setSelectionFromTop(listIndex, listTop);
            }

            // Autostart runs only once a list and a service are both present. It plays track 0
            // when the service is idle, or paused on a different list, and the flag is then
            // cleared.
            if (pendingStart && playlist != null && audioService != null) {
                final boolean isCurrent = playlist.isSamePlaylist(audioService.getPlaylist());

                if (audioService.isIdle() || (audioService.isPaused() && !isCurrent)) {
                    playTrack(0);
                }
                pendingStart = false;
            }
        }
    }

    private void showRefreshProgress() {
        // Without a menu item the request is kept in progressActive for onCreateOptionsMenu.
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressActive = false;
        } else {
            progressActive = true;
        }
    }

    final void hideRefreshProgress() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(null);
        }
        progressActive = false;
    }

    private void setRepeatMode(RepeatMode mode, String message) {
        // The mode goes to the service, this screen's list, the icon and preferences. commit
        // writes the preference synchronously, before any toast is shown.
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }
        updateRepeatIcon(mode);
        final SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", mode.name());
                editor.commit();
            }
        }
        // Menu callers pass null, so only the click toggles show a toast.
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    private void updateRepeatIcon(RepeatMode mode) {
        final ImageView repeatIcon = (ImageView) findViewById(R.id.indicator_repeat);
        if (repeatIcon != null) {
            switch (mode) {
                case OFF:
                    repeatIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_off));
                    break;

                case ONE_TRACK:
                    repeatIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_one));
                    break;

                case ALL_TRACKS:
                    repeatIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_all));
                    break;

                default:
                    repeatIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    private void setShuffleMode(PlayOrder order, String message) {

        if (playlist != null) {
            // Switching to SHUFFLE reshuffles this screen's list at once.
            playlist.setPlayOrder(order);
            if (order == PlayOrder.SHUFFLE) {
                playlist.shuffle();
            }
        }
        Playlist currentList = null;
        if (audioService != null) {
            currentList = audioService.getPlaylist();
        }
        if (currentList != null) {
            currentList.setPlayOrder(order);

            if (order == PlayOrder.SHUFFLE) {
                if (playlist != null) {
                    // The service's list gets the new order too, but is shuffled separately only
                    // when its tracks differ from this screen's list, or when this screen has no
                    // list.
                    if (!currentList.hasSameTracks(playlist)) {
                        currentList.shuffle();
                    }
                } else {
                    currentList.shuffle();
                }
            }
        }

        updateShuffleIcon(order);
        final SharedPreferences prefs = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", order.name());
                editor.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    private void saveListPosition() {
        // The saved top is the first visible row's pixel offset. For example, row 5 first and
        // scrolled 20 px out of view saves index 5 and top -20, which setSelectionFromTop
        // restores.
        final int listIndex = getListView().getFirstVisiblePosition();
        final View firstView = getListView().getChildAt(0);
        final int listTop = firstView == null ? 0 : firstView.getTop();

        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs != null) {
            final SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putInt("listIndex", listIndex);
                editor.putInt("listTop", listTop);
                // The playback state and current index are stored alongside the scroll position.
                if (playlist != null) {
                    editor.putString("playerState", playlist.getPlaybackState().name());
                    final int index = playlist.getCurrentIndex();

                    editor.putInt("currentTrack", index);
                }
                editor.commit();
            }
        }
    }

    private void updateShuffleIcon(PlayOrder order) {
        final ImageView shuffleIcon = (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffleIcon != null) {
            // Unknown orders show the shuffle-off icon.
            switch (order) {
                case SEQUENTIAL:
                    shuffleIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_off));
                    break;

                case SHUFFLE:
                    shuffleIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_on));
                    break;

                default:
                    shuffleIcon.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    void playTrack(int index) {
        if (playlist != null) {
            // The list selection moves before playback, so the row highlight changes even without
            // a service.
            playlist.setCurrentIndex(index);
        }
        final AudioItem audioItem = (AudioItem) getListAdapter().getItem(index);
        // Rows with no item start nothing.
        if (audioItem == null) {
            return;
        }
        if (audioService != null) {
            audioService.setPlaylist(playlist);
            audioService.syncPlaylist();
            // The list is handed over and auto-resume turned off before the play intent, which
            // carries the chosen index.
            audioService.setAutoResume(false);
            final Intent service = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            service.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
            startService(service);
            // Clearing the cached title view makes onAudioServiceReady fetch the new now-playing
            // text.
            trackTitle = null;
            // If not bound yet, the service is bound with the same play intent; otherwise the
            // controls are refreshed at once.
            if (!audioServiceBound) {
                bindRequested = true;
                bindService(service, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                onAudioServiceReady();
            }
        }

    }

    void updatePlayButtons(boolean isPlaying) {
        // The pause button shows only while the service plays this screen's list; in every other
        // case play is shown, so exactly one of the two is visible.
        final boolean playing = isPlaying && canSeek();
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            if (playing) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (playing) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            // The one Toast is created lazily and reused, so a new message replaces the previous
            // one.
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     * Builds "Title (album, year, artist)" with empty parts left out, and adds the uri when the
     * item allows sharing it. For example title "A", year "1999", no album or artist gives "A
     * (1999)". An item with no title uses its uri.
     */
    private String describeItem(AudioItem audioItem) {
        String title = "";
        if (audioItem != null) {
            title = audioItem.getTitle();
            if (title != null && title.length() > 0) {
                String itemAlbum = audioItem.getAlbum();
                String itemYear = audioItem.getYear();
                String itemGenre = audioItem.getArtist();
                boolean hasAlbum = itemAlbum != null && itemAlbum.length() > 0;
                boolean hasYear = itemYear != null && itemYear.length() > 0;
                boolean hasGenre = itemGenre != null && itemGenre.length() > 0;
                if (hasAlbum || hasYear || hasGenre) {
                    title = title + " (";
                    if (hasAlbum) {
                        title = title + itemAlbum;
                        if (hasYear) {
                            title = title + ", " + itemYear;
                        }
                        if (hasGenre) {
                            title = title + ", " + itemGenre;
                        }
                    } else if (hasYear) {
                        title = title + itemYear;
                        if (hasGenre) {
                            title = title + ", " + itemGenre;
                        }
                    } else if (hasGenre) {
                        title = title + itemGenre;
                    }
                    title = title + ")";
                }

                // A shareable uri is appended after a space, for example "A (1999) " followed by
                // the uri.
                if (audioItem.shouldShareUri()) {
                    if (title.length() > 0) {
                        title = title + " ";
                    }
                    title = title + audioItem.getUri();
                }
            } else {
                String uri = audioItem.getUri();
                if (uri != null && uri.length() > 0) {
                    title = audioItem.getUri();
                } else {
                    title = "";
                }
            }
        }

        // Every result, including an empty title, is wrapped in the listening_to string.
        return getString(R.string.listening_to, title);
    }

    private Intent buildShareIntent() {
        String text = "";
        // A prepared service's now-playing text is preferred, except when it is the no_track
        // placeholder. The current item's uri is appended when sharing it is allowed.
        if (audioService != null && audioService.isPrepared()) {
            String track = audioService.getNowPlayingText();
            if (track != null && track.length() > 0 && !track.equals(getString(R.string.no_track))) {
                text = getString(R.string.listening_to, track);
            }
            AudioItem audioItem = audioService.getCurrentItem();
            if (audioItem != null && audioItem.shouldShareUri()) {
                if (text.length() > 0) {
                    text = text + " ";
                }
                text = text + audioItem.getUri();
            }
        } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            AudioItem audioItem = playlist.getCurrentItem();
            text = describeItem(audioItem);
        }
        // With nothing to describe, the app's name is shared.
        if (text.length() == 0) {
            text = getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeStyle));
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        return shareIntent;
    }

    private boolean supportsRingtone() {
        final TelephonyManager manager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Only a telephony manager that reports no phone radio gives false; a missing manager
        // counts as supported.
        boolean supported = true;
        if (manager != null) {
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                supported = false;
            }
        }
        return supported;
    }

    private void setRingtone(int position, int type) {
        // External storage must be mounted before a track can become a ringtone, notification or
        // alarm sound.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            final Playlist list = playlist;
            if (list != null) {
                AudioItem item = null;
                if (list.isValidIndex(position)) {
                    item = list.getItem(position);
                }
                if (item != null) {
                    boolean unsupported = false;
                    // Live streams are refused for every sound type. A plain ringtone is also
                    // refused on devices without a phone radio.
                    if (item.getTrackType().isLiveStream()) {
                        unsupported = true;
                        Toast.makeText(this,
                                getString(R.string.unable_to_set_live_stream, getTypeLabel(type)),
                                Toast.LENGTH_LONG).show();
                    } else if (!supportsRingtone() && type == RingtoneManager.TYPE_RINGTONE) {
                        unsupported = true;
                        Toast.makeText(this,
                                R.string.unable_to_set_ringtone_on_wifi,
                                Toast.LENGTH_LONG).show();
                    }
                    if (!unsupported) {
                        // The service receives the item, the list's folder for locating bundled
                        // files, and the RingtoneManager type.
                        final Intent service = new Intent(this, SetRingtoneService.class);
                        service.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
                        service.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                        service.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
                        startService(service);
                    }
                } else {
                    Toast.makeText(this,
                            R.string.error_could_not_get_selected_item,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,
                    getString(R.string.unable_to_set_no_external_storage, getTypeLabel(type)),
                    Toast.LENGTH_LONG).show();
        }
    }

    private String getTypeLabel(int type) {
        String label;
        // Only the three RingtoneManager types used by the context menu have labels; any other
        // value throws.
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                label = getString(R.string.ringtone);
                break;

            case RingtoneManager.TYPE_NOTIFICATION:
                label = getString(R.string.notification_sound);
                break;

            case RingtoneManager.TYPE_ALARM:
                label = getString(R.string.alarm_sound);
                break;

            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
        return label;
    }

    final void setPositionText(String timeString) {
        // The current-time view is found lazily and shared with the loading indicator's blink
        // handling.
        if (blinkView == null) {
            blinkView = (TextView) findViewById(R.id.time_current);
        }
        if (blinkView != null) {
            blinkView.setText(timeString);
        }
    }

    private void setTimeTotal(String timeString) {
        // The total-time view is looked up lazily and cached for later updates.
        if (timeTotal == null) {
            timeTotal = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotal != null) {
            timeTotal.setText(timeString);
        }
    }
}
