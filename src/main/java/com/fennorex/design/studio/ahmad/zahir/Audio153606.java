/*
 * Shows one playlist of audio tracks as a list, with play, pause, previous and next buttons, a
 * seek bar, shuffle and repeat indicators, and a long-press menu per row. onStart binds a playback
 * service and a cache service and registers broadcast receivers, and onStop undoes both; the
 * receivers feed playback state, position, now-playing text and playlist results back into the
 * views. A playlist that is not expandable is built at once from resource arrays. An expandable
 * one is requested from Audio153606_PlaylistManager and handed back through its static
 * current-playlist slot when a broadcast arrives. Shuffle and repeat choices are kept in shared
 * preferences and copied to both the activity's playlist and the service's playlist.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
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
import android.os.IBinder;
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

public class Audio153606 extends SherlockListActivity implements View.OnClickListener {
	private static boolean showBanner = true;
	/**
	 * Shared by every instance; onCreate asks it, with the key "button_grid", whether the action
	 * bar should show home as up.
	 */
	private static HomeUpDecider themeHelper = new HomeUpDecider();
	/**
	 * Name given to each playlist this activity builds, both in onCreate and in expandPlaylist.
	 */
	private static final String KEY_PLAYLIST = "Audio153606/playlist_589617_596844_153606";
	/**
	 * Passed to loadPlaylist as the maximum age of the saved playlist: 1000 * 60 * 60 * 24 =
	 * 86,400,000 ms. onCreate passes 0 instead while track info is pending.
	 */
	private static final long MAX_REFRESH_INTERVAL_MILLISECS = 1000l * 60 * 60 * 24; // 1 day
	/**
	 * File name sent to the playlist manager with every load, save and expand request.
	 */
	private static final String SAVED_PLAYLIST_FILENAME = "Audio153606_playlist.json";
	/**
	 * Preferences file that holds the PLAYLIST_MODE and REPEAT_MODE keys. It is separate from
	 * getPreferences(0), which holds the list scroll position.
	 */
	private static final String PREFS_NAME = "com.fennorex.design.studio.ahmad.zahir.AudioActivity";

	/**
	 * Ids handled by onCreateDialog and onPrepareDialog. The loading dialog starts the track-info
	 * fetch, and the info dialog shows its result.
	 */
	private static final int DIALOG_ABOUT = 0;
	private static final int DIALOG_TRACK_INFO = 2;
	private static final int DIALOG_TRACK_INFO_LOADING = 3;

	/**
	 * Context menu group ids. Each item's id is the list row position, and onContextItemSelected
	 * adds listOffset to it. onCreateContextMenu adds the track info, ringtone, notification,
	 * alarm and share groups; onContextItemSelected also dispatches the cache, download and
	 * playback groups.
	 */
	private static final int MENU_GROUP_SET_AS_RINGTONE = 1;
	private static final int MENU_GROUP_SET_AS_NOTIFICATION = 2;
	private static final int MENU_GROUP_SET_AS_ALARM = 3;
	private static final int MENU_GROUP_SHARE = 4;
	private static final int MENU_GROUP_TRACK_INFO = 6;
	private static final int MENU_GROUP_CACHE_AND_PLAY = 11;
	private static final int MENU_GROUP_CACHE_ONLY = 12;
	private static final int MENU_GROUP_CANCEL_DOWNLOAD = 13;
	private static final int MENU_GROUP_PLAY = 14;
	private static final int MENU_GROUP_RESUME_PLAYBACK = 15;
	private static final int MENU_GROUP_PAUSE_PLAYBACK = 16;
	private static final int MENU_GROUP_STOP_PLAYBACK = 17;
	private static final int MENU_GROUP_RESET_POSITION = 18;
	private static final int MENU_GROUP_DELETE_FROM_CACHE = 19;

	/**
	 * -1 means not resolved yet; onCreate fills it once from ActionBarHelper, and onStart
	 * reapplies it to the action bar.
	 */
	int themeId = -1;
	/**
	 * Set by serviceConnection and cleared on disconnect or onDestroy. Most methods check it for
	 * null before they touch the service.
	 */
	AudioService audioService;
	/**
	 * Set by cacheServiceConnection. The context menu handlers call it directly when it is bound,
	 * and send intents to AudioCacheService when it is not.
	 */
	AudioCacheService audioCacheService;
	/** The type of audio player to use. */
	private PlaybackMode playerType = PlaybackMode.STREAM;
	/**
	 * Created once by showToast and reused, so a new message replaces the text of the toast on
	 * screen.
	 */
	private Toast toast = null;
    /**
     * serviceBound and bindRequested together stop onStart from binding twice. bindRequested is
     * set when bindService is issued, and both flags are cleared on connect or unbind.
     */
    boolean serviceBound = false;
	private boolean bindRequested = false;
    private View trackInfoView;
	private TextView timeTotalView;
	boolean listNeedsSync; // Used to sync player and list at startup
	/**
	 * Gates for the context menu entries and for their handlers. As initialised, ringtone,
	 * notification and alarm entries are off and share is on.
	 */
	private boolean ringtoneAllowed = false;
	private boolean notificationAllowed = false;
	private boolean alarmAllowed = false;
	private boolean shareAllowed = true;
	/**
	 * Gates the share action provider in the options menu; when false, onCreateOptionsMenu removes
	 * the share item.
	 */
	private boolean shareEnabled = true;
    private AudioServiceReceiver audioServiceReceiver;
	private SetRingtoneReceiver setRingtoneReceiver;
	private AudioCacheServiceReceiver cacheReceiver;
	private PlaylistManagerReceiver playlistManagerReceiver;
	/**
	 * Refresh item from the options menu; it stays null until onCreateOptionsMenu keeps it, which
	 * it does only when refreshNeeded.
	 */
	private MenuItem refreshMenuItem;
	private ImageView backgroundImage;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Remembers a request to show the spinner made before the options menu existed.
	 * onCreateOptionsMenu then applies it, and it is saved across recreation.
	 */
	private boolean progressPending;
	/**
	 * True when the playlist can be expanded; decides whether the refresh item stays in the
	 * options menu.
	 */
	private boolean refreshNeeded;
	private TextView trackTitleView;
	boolean pendingRefresh;
	TextView timeCurrentView;
	boolean serviceStarting = false;
	final private Handler handler = new Handler();
	SeekBar seekBar;
    private int rotation = -1;
    Playlist playlist;
	private boolean playlistExpandable;
    /** Offset added to list positions to get playlist indexes. */
    private int listOffset;
	/**
	 * Last text put on the track title by setTrackTitle. It is saved in instance state and
	 * compared with the no_track string by the service receiver.
	 */
	String statusText;
	/**
	 * URI of the last live stream whose status lookup failed or gave no metadata. isNewHtml skips
	 * a new lookup for that URI, and closing either track-info dialog clears it. Volatile because
	 * the status task's callbacks write it.
	 */
	volatile String lastBadHtml;
	ServiceBinder serviceBinder;

	/**
	 * Receives the playback service binder. Connecting caches the service, syncs the indicators
	 * with the stored modes and refreshes the playback views.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			serviceBinder = (ServiceBinder) binder;
			audioService = (AudioService) serviceBinder.getService();
			serviceBound = true;
			bindRequested = false;
			// Indicators are updated here because getShuffleMode and getRepeatMode may fall back
			// to the service's values.
			updateShuffleIndicator(getShuffleMode());
			updateRepeatIndicator(getRepeatMode());
			// Pending startup sync plays the first track (index 0) once, then clears the flag so a
			// reconnect does not restart playback.
			if (listNeedsSync && (playlist != null)) {
				playTrackAt(0);
				listNeedsSync = false;
			}
			// Runs after the fields above are set, because refreshPlaybackUi checks audioService
			// and isPlayingPlaylist.
			refreshPlaybackUi();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so the null checks elsewhere stop calls on a dead service; serviceBound
			// false lets the next onStart bind again.
			serviceBinder = null;
			audioService = null;
			serviceBound = false;
		}
	};

	/**
	 * Only tracks the cache service reference; isCached and the context menu handlers read it.
	 */
	private ServiceConnection cacheServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			audioCacheService = null;
		}
	};

	/**
	 * The runnable copies the service position into the seek bar and the current-time label. A
	 * position of -1 leaves both unchanged. The service receiver starts it on Preparing, Stopped
	 * and Playing, and stops it on Paused.
	 */
	ProgressController progressUpdater = new ProgressController(new Runnable() {
		@Override
		public void run() {
			if ((seekBar != null) && (audioService != null)) {
				int position = audioService.getCurrentPosition();
				if (position != -1) {
					seekBar.setProgress(position);
					setTimeCurrent(TimeFormatter.formatTime(position));
				}
			}
		}
	});

    /**
     * Builds the views and wires the controls, restores dialog and progress state from the bundle,
     * then either waits for, requests or builds the playlist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        // The controls layout is inflated into the stub. setInflatedId(-1) is View.NO_ID, so the
        // inflated view keeps the id from its own layout.
        ViewStub controlsViewStub = (ViewStub) findViewById(R.id.music_controls);
        if (controlsViewStub != null) {
        	controlsViewStub.setLayoutResource(R.layout.music_controls);
        	controlsViewStub.setInflatedId(-1);
        	View controlsView = controlsViewStub.inflate();
        	// If inflation gives no view, the stub is hidden so it takes no space.
        	if (controlsView == null) {
        		controlsViewStub.setVisibility(View.GONE);
        	} else {
        		TextView titleView = (TextView) controlsView.findViewById(R.id.track_title);
        		if (titleView != null) {
        			try {
        				// The title is forced to white; a parse failure keeps the layout's colour.
        				titleView.setTextColor(ColorParser.parseColor("#ffffff"));
        			} catch (IllegalArgumentException e) {
        				// Leave color as-is
        			}
        		}
        	}
        }
        // Play and pause are cached in fields, because updatePlayPauseButtons toggles their
        // visibility on each state change.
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
    	// Each control whose view is missing from the layout is skipped, so layouts without some
    	// controls still work.
    	ImageButton btn = (ImageButton) findViewById(R.id.prev);
    	if (btn != null) {
    		btn.setOnClickListener(this);
    	}
    	btn = (ImageButton) findViewById(R.id.next);
    	if (btn != null) {
    		btn.setOnClickListener(this);
    	}
    	View shuffleBox = findViewById(R.id.indicator_shuffle_box);
    	if (shuffleBox != null) {
    		shuffleBox.setOnClickListener(this);
    	}
    	View repeatBox = findViewById(R.id.indicator_repeat_box);
    	if (repeatBox != null) {
    		repeatBox.setOnClickListener(this);
    	}
		// Resolved only once per instance; onStart reuses the value through
		// ActionBarHelper.updateTheme.
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
		    ActionBarHelper.setupActionBar(actionBar, false, themeHelper.shouldUseHomeAsUp(this, "button_grid"));
		    ActionBarHelper.applyTheme(this, actionBar, themeId);
		}
        ListView lv = getListView();
        // Long-pressing a row now calls onCreateContextMenu.
        registerForContextMenu(lv);
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
        	ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio153606_background_image);
        }
        // True when a track-info fetch or dialog was open before recreation. It makes the
        // saved-playlist load use a maximum age of 0.
        boolean trackInfoPending = false;
        if (savedInstanceState != null) {
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
        	// Keys read here must match the ones onSaveInstanceState writes, including
        	// "LastBad7Html".
        	lastBadHtml = savedInstanceState.getString("LastBad7Html");
            pendingItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            trackInfoPending = (pendingItem != null) || showingTrackInfo;
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");
            // Restores the title text shown before recreation, without waiting for the service.
            if (statusText != null) {
            	setTrackTitle(statusText);
            }
            progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            refreshNeeded = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }
        listNeedsSync = false;
        // While the manager is already loading or expanding, no new request is sent; its result
        // arrives through PlaylistManagerReceiver once onStart registers it. A fresh start
        // recomputes the expandable flag, a restore keeps the saved one, and the spinner shows
        // only during expansion.
        if (Audio153606_PlaylistManager.isLoadingOrExpanding(this)) {
        	if (savedInstanceState == null) {
	            playlistExpandable = Playlist.isExpandable(this,
	    				R.array.Audio153606_track_types,
	    				R.array.Audio153606_track_files);
	            refreshNeeded = playlistExpandable;
        	}
        	if (Audio153606_PlaylistManager.isExpanding(this)) {
        		showProgressIndicator();
        	}
        } else {
            // An expandable playlist is loaded from the saved file through the manager. Any other
            // playlist is built right away from the four resource arrays and shown.
            playlistExpandable = Playlist.isExpandable(this,
    				R.array.Audio153606_track_types,
    				R.array.Audio153606_track_files);
            if (playlistExpandable) {
                refreshNeeded = true;
            	// Worked case: with no dialog shown and nothing pending, the maximum age is
            	// 86,400,000 ms; any pending track info gives 0.
            	loadPlaylist((!showingTrackInfo && !trackInfoPending) ? MAX_REFRESH_INTERVAL_MILLISECS : 0);
            } else {
                // The builder takes shuffle and repeat from preferences, so a new playlist starts
                // in the modes the user last chose.
                playlist = new PlaylistExpander(this)
	                .setName(KEY_PLAYLIST)
	            	.setTrackResources(this,
	            			R.array.Audio153606_track_files,
	            			R.array.Audio153606_track_titles,
	            			R.array.Audio153606_track_descriptions,
	            			R.array.Audio153606_track_types)
	            	.setSource(PlaylistSource.AUTOMATIC)
	            	.setPlayOrder(getShuffleMode())
	            	.setRepeatMode(getRepeatMode())
	            	.setOwnerClassName(getClass().getName())
	            	.build();
                updateTrackList(lv);
            }
        }
        // Set the volume controls to stream music.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // ActivityTracker gets the content layout; the display rotation is recorded for this
        // instance.
        ActivityTracker.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
        ScreenHelper.setupScreen(this);
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
        	rotation = display.getRotation();
        }
    }
    
    /**
     * Installs the playlist in the list: the first call creates the adapter, and later calls swap
     * the playlist into the existing adapter. It then restores the scroll position saved by
     * saveListPosition and runs the pending startup sync with the service.
     */
    private void updateTrackList(ListView lv) {
    	if (lv != null) {
	        if (getListAdapter() == null) {
	        	setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153606));
	        } else {
        		PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
        		if (adapter != null) {
	        		adapter.setPlaylist(playlist);
        		}
	        }
    		SharedPreferences prefs = getPreferences(0);
    		if (prefs != null) {
	    		// Index and top offset default to 0, which means the top of the list. Worked case:
	    		// stored 12 and -30 show row 12 with 30 px scrolled off the top.
	    		int index = prefs.getInt("listIndex", 0);
	    		int top = prefs.getInt("listTop", 0);
	    		getListView().setSelectionFromTop(index, top);
    		}
	        // The flag is cleared whether or not playback restarted, so this check runs once.
	        if (listNeedsSync && (playlist != null) && (audioService != null)) {
		        boolean playlistMatches = playlist.isSamePlaylist(audioService.getPlaylist());
		        // At startup, playback restarts when the service is idle, or when it is paused on a
		        // different playlist.
		        if (audioService.isIdle() || (audioService.isPaused() && !playlistMatches)) {
		        	playTrackAt(0);
		        }
		        listNeedsSync = false;
	        }
    	}
    }
    
    private MetadataTask tagLoaderTask;
    /**
     * Current track-info task. Dialog dismissal and onDestroy cancel it, and it is set to null
     * when its result arrives.
     */
    Loadable infoTask;
	/**
	 * Vertical scroll of the info dialog. onSaveInstanceState saves it and each new result resets
	 * it to 0.
	 */
	int trackInfoScrollY;

	/**
	 * Text shown by onPrepareDialog in the info dialog; a null or empty field hides its heading,
	 * divider and text. All six are saved in instance state.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	
	/**
	 * Item whose info is being fetched. onPrepareDialog reads it to start the fetch, and it is
	 * saved as a Parcelable so the fetch can start again after recreation.
	 */
	AudioItem pendingItem;
	
	/**
	 * True while the info dialog is meant to be visible; the OK button and the loading dialog's
	 * cancel clear it.
	 */
	boolean showingTrackInfo;

	/**
	 * Builds the share text for an item. Worked case: title "Song", artist "A", no album, year
	 * "2001" gives "Song (A, 2001)". A URI is appended after a space when the item asks to share
	 * it. With no title the URI is used, otherwise errStr, and the result is formatted into
	 * listening_to.
	 */
	private String getListeningToText(AudioItem item) {
		final String errStr = "";
		final Audio153606 activity = this;
		String title = (item == null) ? errStr : item.getTitle();
		if ((title != null) && (title.length() > 0)) {
			String artist = item.getArtist();
			String album = item.getAlbum();
			String year = item.getYear();
			boolean haveArtist = (artist != null) && (artist.length() > 0);
			boolean haveAlbum = (album != null) && (album.length() > 0);
			boolean haveYear = (year != null) && (year.length() > 0);
			// The parenthesis is added only when at least one of artist, album or year is
			// non-empty; the entries present are joined with ", ".
			if (haveArtist || haveAlbum || haveYear) {
				StringBuilder sb = new StringBuilder(title);
				sb.append(" (");
				if (haveArtist) {
					sb.append(artist);
					if (haveAlbum) {
						sb.append(", ").append(album);
					}
					if (haveYear) {
						sb.append(", ").append(year);
					}
				} else if (haveAlbum) {
					sb.append(album);
					if (haveYear) {
						sb.append(", ").append(year);
					}
				} else { // have year
					sb.append(year);
				}
				sb.append(")");
				title = sb.toString();
			}
			if (item.shouldShareUri()) {
				if (title.length() > 0) {
					title += " ";
				}
				title += item.getUri();
			}
		} else {
			// Untitled items fall back to their URI so the share text still names something.
			String url = (item == null) ? null : item.getUri();
			if ((url != null) && (url.length() > 0)) {
				title = item.getUri();
			} else {
				title = errStr;
			}
		}
		if (title == null) {
			title = errStr;
		}
		String listenTo = activity.getString(R.string.listening_to, title);
		return listenTo;
	}

	/**
	 * Sets a track as ringtone, notification or alarm by handing the item, its folder and the type
	 * to SetRingtoneService. External storage must be mounted. Live streams are refused, and the
	 * ringtone type is refused on devices without telephony. Each failure shows a toast instead.
	 */
	private void setAsRingtone(int position, int ringtoneType) {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			if (playlist != null) {
				// An index outside the playlist gives a null item, which leads to the error toast
				// below.
				AudioItem item = (playlist.isValidIndex(position)) ? playlist.getItem(position) : null;
				if (item != null) {
					if (item.getTrackType().isLiveStream()) {
						Toast.makeText(this,
							getString(R.string.unable_to_set_live_stream,
								getRingtoneTypeName(ringtoneType)),
							Toast.LENGTH_LONG).show();
					} else if (!hasTelephony() && (ringtoneType == RingtoneManager.TYPE_RINGTONE)) {
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(this, SetRingtoneService.class);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
						startService(intent);
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this,
				getString(R.string.unable_to_set_no_external_storage,
					getRingtoneTypeName(ringtoneType)) ,
				Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Asks the playlist manager to load the saved playlist.
	 * 
	 * @param maxAge the maximum age in ms that the saved playlist may have
	 */
	private void loadPlaylist(long maxAge) {
		// The reply comes back as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED to
		// PlaylistManagerReceiver; the second one starts expandPlaylist.
		Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.action.LOAD", null, this, Audio153606_PlaylistManager.class);
		intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", SAVED_PLAYLIST_FILENAME);
		intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}

	/**
	 * Fills the info dialog fields for a live stream. With real metadata the title gets two line
	 * breaks and the song title, and a block is built with status (online when the status is
	 * non-zero), current and unique listeners, peak, maximum and bitrate. Artist, album and year
	 * are cleared so those rows hide.
	 */
	private void setShoutcastTrackInfo(AudioItem item, TrackMetadata md) {
		// The comparison is by identity with the shared empty instance, which callers pass when no
		// metadata is available.
		if ((md != null) && (md != TrackMetadata.empty())) {
			String newline = System.getProperty("line.separator");
			if (md.getSongTitle().length() > 0) {
				trackInfoTitle = item.getTitle() + newline + newline + md.getSongTitle();
			} else {
				trackInfoTitle = item.getTitle();
			}
			trackInfoShoutcast = new StringBuilder()
				.append(md.getStreamStatus() != 0
						? getString(R.string.metadata_status_online)
						: getString(R.string.metadata_status_offline))
				.append(newline)
				.append(getString(R.string.metadata_current_listeners,
						Integer.valueOf(md.getCurrentListeners()), Integer.valueOf(md.getUniqueListeners())))
				.append(newline)
				.append(getString(R.string.metadata_peak_listeners,
						Integer.valueOf(md.getPeakListeners())))
				.append(newline)
				.append(getString(R.string.metadata_max_listeners,
						Integer.valueOf(md.getMaxListeners())))
				.append(newline)
				.append(getString(R.string.metadata_bitrate,
						Integer.valueOf(md.getBitrate())))
				.toString();
		} else {
			trackInfoTitle = item.getTitle();
			trackInfoShoutcast = "";
		}
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.getDescription();
	}

	/**
	 * Called from the stream status task's callback. It clears the task and the pending item at
	 * once, then posts the dialog switch to the handler. The loading dialog is removed rather than
	 * dismissed, so the next request builds it again through onCreateDialog.
	 */
	private void showTrackInfo(final AudioItem item, final TrackMetadata md) {
		infoTask = null;
		pendingItem = null;
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					removeDialog(DIALOG_TRACK_INFO_LOADING);
					setShoutcastTrackInfo(item, md);
					trackInfoScrollY = 0;
					showingTrackInfo = true;
					showDialog(DIALOG_TRACK_INFO);
				}
			});
		}
	}

	/**
	 * SHUFFLE shows the "on" icon; SEQUENTIAL and any other order show "off".
	 */
	private void updateShuffleIndicator(PlayOrder playOrder) {
		ImageView indicatorView = (ImageView) findViewById(R.id.indicator_shuffle);
	    if (indicatorView != null) {
		    switch (playOrder) {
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
	 * Applies a play order to the activity playlist, which is reshuffled when shuffle is chosen,
	 * and to the service's playlist. The service copy is shuffled separately only when there is no
	 * activity playlist or its tracks differ. The choice is committed to preferences, and a toast
	 * is shown only for a non-empty message; menu callers pass null.
	 */
	private void setPlaylistMode(PlayOrder playOrder, String message) {
		if (playlist != null) {
			playlist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist svcPlaylist = (audioService != null) ? audioService.getPlaylist() : null;
		if (svcPlaylist != null) {
			svcPlaylist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				if ((playlist == null) || !svcPlaylist.hasSameTracks(playlist)) {
					svcPlaylist.shuffle();
				}
			}
		}
		updateShuffleIndicator(playOrder);
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
		if (prefs != null) {
			SharedPreferences.Editor prefsEd = prefs.edit();
			if (prefsEd != null) {
				prefsEd.putString("PLAYLIST_MODE", playOrder.name());
				prefsEd.commit();
			}
		}
		if ((message != null) && (message.length() > 0)) {
			showToast(message);
		}
	}

	/**
	 * Maps OFF, ONE_TRACK and ALL_TRACKS to their icons; any other value shows the "off" icon.
	 */
	private void updateRepeatIndicator(RepeatMode repeatMode) {
		ImageView indicatorView = (ImageView) findViewById(R.id.indicator_repeat);
	    if (indicatorView != null) {
		    switch (repeatMode) {
		    	case OFF:
		    		indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
		    		break;
		    	case ONE_TRACK:
		    		indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
		    		break;
		    	case ALL_TRACKS:
		    		indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
		    		break;
		    	default:
		    	    indicatorView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
		    	    break;
		    }
	    }
	}

	/**
	 * Same pattern as setPlaylistMode: service, activity playlist, indicator, stored preference,
	 * then an optional toast.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message) {
		if (audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
		updateRepeatIndicator(repeatMode);
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
		if (prefs != null) {
			SharedPreferences.Editor prefsEd = prefs.edit();
			if (prefsEd != null) {
				prefsEd.putString("REPEAT_MODE", repeatMode.name());
				prefsEd.commit();
			}
		}
		if ((message != null) && (message.length() > 0)) {
			showToast(message);
		}
	}

	/**
	 * Pause shows and play hides only when playback is active and the service holds this
	 * activity's playlist. Worked case: if the service plays a different playlist, isPlaying is
	 * false and the play button shows.
	 */
	private void updatePlayPauseButtons(boolean playing) {
		boolean isPlaying = playing && isPlayingPlaylist();
    	if (playButton == null) {
    		playButton = (ImageButton) findViewById(R.id.play);
    	}
    	if (playButton != null) {
    		playButton.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
    	}
    	if (pauseButton == null) {
    		pauseButton = (ImageButton) findViewById(R.id.pause);
    	}
    	if (pauseButton != null) {
	    	pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    	}
	}

	/** Whether the audio cache holds a file for the given URI. */
	private boolean isCached(String uri) {
		// Needs a bound cache service and a non-empty URI. The file's existence is checked on disk
		// at each call.
		return (audioCacheService != null) && (uri != null) && (uri.length() > 0)
				&& new File(audioCacheService.getFilePath(uri)).exists();
	}

	private boolean isNewHtml(String html) {
    	// A null value counts as not new, so no status lookup starts for it.
    	return ((html != null) && !html.equals(lastBadHtml));
    }
    
	/**
	 * Starts playback of one track: it marks the index current, then, only when the adapter
	 * returns an item and the service is bound, installs this playlist in the service and sends
	 * the play action with TRACK_INDEX. The adapter must already be set, since getItem is called
	 * on it directly.
	 */
	private void playTrackAt(int index) {
		if (playlist != null) {
			playlist.setCurrentIndex(index);
		}
		AudioItem item = (AudioItem) getListAdapter().getItem(index);
        if (item != null) {
    		if (audioService != null) {
    			audioService.setPlaylist(playlist);
	    		audioService.syncPlaylist();
	    		audioService.setAutoResume(false);
	    		Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
	    		intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
	      		startService(intent);
	    		// Clearing the cached title view makes refreshPlaybackUi reload the title from the
	    		// service.
	    		trackTitleView = null;
	    		if (!serviceBound) {
					bindRequested = true;
	        		bindService(intent, serviceConnection, BIND_AUTO_CREATE);
	    		} else {
	    			refreshPlaybackUi();
	    		}
    		}
        }
	}
	
	/**
	 * Installs a newly loaded or expanded playlist in the service while keeping the service's
	 * current track and playback state.
	 */
	private void syncServicePlaylist(Playlist newPlaylist) {
		if ((audioService != null) && (newPlaylist != null)) {
			Playlist svcPlaylist = audioService.getPlaylist();
			if (svcPlaylist != null) {
				// This runs before the comparisons below so that stale shared playlist state does
				// not affect isSameAs or matches.
				// A service playlist that is neither this activity's playlist nor a match for the
				// new one is left alone. The return skips setPlaylist, so foreign playback keeps
				// running.
				if (!svcPlaylist.isSameInstance(playlist)) {
					if (!svcPlaylist.isSamePlaylist(newPlaylist)) {
						return;
					}
					// The service's own index is kept when its item is still the one playing.
					// Otherwise the playing item is searched in the new playlist, first as an
					// item, then by URI. Worked case: index 3 no longer matches, the item is found
					// at 5, so the new playlist's index becomes 5.
					int pos = svcPlaylist.getCurrentIndex();
					if ((pos == -1)
							|| !AudioItem.isSameItem(
								svcPlaylist.getItem(pos),
								audioService.getCurrentItem())) {
						AudioItem item = audioService.getCurrentItem();
						if (item != null) {
							pos = newPlaylist.indexOf(item);
							if (pos == -1) {
								pos = newPlaylist.indexOfUri(item.getUri());
							}
						} else {
							pos = -1;
						}
					}
					// A position of -1 leaves the new playlist's current index unchanged.
					if (newPlaylist.isValidIndex(pos)) {
						newPlaylist.setCurrentIndex(pos);
					}
				}
				// Copying the state lets the list rows show the same playing or paused state as
				// the service.
				newPlaylist.setPlaybackState(audioService.getState());
			}
			audioService.setPlaylist(newPlaylist);
			audioService.syncPlaylist();
		}
	}

	/**
	 * The first call creates the toast with empty text; later calls only change the text, so quick
	 * messages replace each other.
	 */
	private void showToast(String message) {
		if ((message != null) && (message.length() > 0)) {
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
	 * Gives the user-facing name of a RingtoneManager type for toasts; any other type throws
	 * IllegalArgumentException.
	 */
	private String getRingtoneTypeName(int type) {
		String name = null;
		switch (type) {
			case RingtoneManager.TYPE_ALARM:
				name = getString(R.string.alarm_sound);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				name = getString(R.string.notification_sound);
				break;
			case RingtoneManager.TYPE_RINGTONE:
				name = getString(R.string.ringtone);
				break;
			default:
				throw new IllegalArgumentException("Invalid type: " + type);
		}
		return name;
	}

	/**
	 * The label lookup is cached after the first successful find; onStop does not clear this
	 * field.
	 */
	private void setTimeTotal(String time) {
		if (timeTotalView == null) {
			timeTotalView = (TextView) findViewById(R.id.time_total);
		}
		if (timeTotalView != null) {
			timeTotalView.setText(time);
		}
	}

	final void setTimeCurrent(String time) {
		if (timeCurrentView == null) {
			timeCurrentView = (TextView) findViewById(R.id.time_current);
		}
		if (timeCurrentView != null) {
			timeCurrentView.setText(time);
		}
	}

	/**
	 * Asks the manager to expand the playlist. It builds an empty playlist and publishes it
	 * through the static slot, then sends the four resource ids and SAVE_AFTER_EXPANDING. The
	 * local playlist hides the field, which changes only when PLAYLIST_EXPANDED arrives. If the
	 * build gives null, a toast shows and the list is redrawn with the current playlist.
	 */
	final void expandPlaylist() {
		Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio153606_PlaylistManager.class);
		Playlist playlist = new PlaylistExpander(this)
			.setName(KEY_PLAYLIST)
			.setSource(PlaylistSource.AUTOMATIC)
			.setPlayOrder(getShuffleMode())
			.setRepeatMode(getRepeatMode())
			.setOwnerClassName(getClass().getName())
			.build();
		if (playlist != null) {
			Audio153606_PlaylistManager.setCurrentPlaylist(playlist);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153606_track_files);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153606_track_titles);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153606_track_descriptions);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153606_track_types);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", SAVED_PLAYLIST_FILENAME);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
	    	startService(intent);
	    	showProgressIndicator();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
	        updateTrackList(getListView());
		}
	}
	
	/**
	 * Also records the text in statusText, so it survives recreation and the service receiver can
	 * compare against it.
	 */
	final void setTrackTitle(String text) {
		statusText = text;
		if (trackTitleView == null) {
			trackTitleView = (TextView) findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(text);
		}
	}
	
	/**
	 * Reads REPEAT_MODE, defaulting to OFF. valueOf throws for a stored name no enum constant
	 * matches. The playlist, service and OFF fallbacks apply only when getSharedPreferences
	 * returns null.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode repeatMode = null;
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
		if (prefs != null) {
			repeatMode = RepeatMode.valueOf(
					prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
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
	 * Same lookup as getRepeatMode for PLAYLIST_MODE, defaulting to SEQUENTIAL.
	 */
	final PlayOrder getShuffleMode() {
		PlayOrder playOrder = null;
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, 0);
		if (prefs != null) {
			playOrder = PlayOrder.valueOf(
					prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
		}
		if (playOrder == null) {
			if (playlist != null) {
				playOrder = playlist.getPlayOrder();
			} else if (audioService != null) {
				playOrder = audioService.getPlayOrder();
			} else {
				playOrder = PlayOrder.SEQUENTIAL;
			}
		}
		return playOrder;
	}

	/**
	 * Stores the first visible row and the pixel offset of its top, which updateTrackList restores
	 * with setSelectionFromTop. It also stores the playlist's state and current index; commit
	 * writes them before returning.
	 */
	private void saveListPosition() {
		int index = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		// An empty list has no child 0, so the offset is 0.
		int top = (v == null) ? 0 : v.getTop();
		SharedPreferences prefs = getPreferences(0);
		if (prefs != null) {
			SharedPreferences.Editor prefsEd = prefs.edit();
			if (prefsEd != null) {
				prefsEd.putInt("listIndex", index);
				prefsEd.putInt("listTop", top);
				if (playlist != null) {
					prefsEd.putString("playerState", playlist.getPlaybackState().name());
					prefsEd.putInt("currentTrack", playlist.getCurrentIndex());
				}
				prefsEd.commit();
			}
		}
	}

	/**
	 * Gates most playback views: they follow the service only while it holds a playlist that
	 * isSamePlaylist counts as this one.
	 */
	final boolean isPlayingPlaylist() {
		return (audioService != null)
				&& (playlist != null)
				&& playlist.isSamePlaylist(audioService.getPlaylist());
	}
	
	private boolean hasTelephony() {
		// A missing TelephonyManager counts as having telephony; only PHONE_TYPE_NONE counts as no
		// telephony.
		TelephonyManager mgr = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		return ((mgr == null) || (mgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE));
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
	 * Builds the share intent. When the service has a prepared track, its now-playing text is used
	 * unless it equals no_track, with the URI appended when the item asks for it. Otherwise the
	 * current item of the activity playlist is used, and as a last resort a listening_to text with
	 * the app name.
	 */
	private Intent createShareIntent() {
		String listeningTo = "";
		if ((audioService != null) && audioService.isPrepared()) {
			String title = audioService.getNowPlayingText();
			if ((title != null) && (title.length() > 0)
					&& !title.equals(getString(R.string.no_track))) {
				listeningTo = getString(R.string.listening_to, title);
			}
			AudioItem item = audioService.getCurrentItem();
			if ((item != null) && item.shouldShareUri()) {
				if (listeningTo.length() > 0) {
					listeningTo += " ";
				}
				listeningTo += item.getUri();
			}
		} else if ((playlist != null) && (playlist.getCurrentIndex() != -1)) {
			listeningTo = getListeningToText(playlist.getCurrentItem());
		}
		final String listeningToWithDefault = ((listeningTo.length() == 0))
				? getString(R.string.listening_to,
						ActionBarHelper.getAppName(this, themeId))
				: listeningTo;
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, listeningToWithDefault);
		return sendIntent;
	}
	
	/**
	 * Puts a spinner in the refresh item's action view. Before the menu exists it only sets
	 * progressPending, and onCreateOptionsMenu shows it later.
	 */
	private void showProgressIndicator() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		} else {
			progressPending = true;
		}
	}
	
	final void hideProgressIndicator() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		progressPending = false;
	}
	
	/**
	 * Syncs the seek bar, time labels, title and buttons with the service. The seek bar is looked
	 * up again on each call, because onStop clears it. It is enabled only while the service plays
	 * this playlist, and a new change listener is installed on each call.
	 */
	final void refreshPlaybackUi() {
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			boolean playbackEnabled = (audioService != null) && isPlayingPlaylist();
			seekBar.setEnabled(playbackEnabled);
			if (playbackEnabled) {
		    	boolean hasItem = audioService.isPrepared();
		    	if (hasItem) {
			    	seekBar.setMax(audioService.getDuration());
			    	// The title is fetched only when the cached view is null; playTrackAt and
			    	// onStop clear it to force this.
			    	if (trackTitleView == null) {
				    	setTrackTitle(audioService.getNowPlayingText());
			    	}
					int pos = audioService.getCurrentPosition();
					// A position or duration of -1 shows "0:00".
					if (pos != -1) {
						seekBar.setProgress(pos);
						setTimeCurrent(TimeFormatter.formatTime(pos));
					} else {
						seekBar.setProgress(0);
						setTimeCurrent("0:00");
					}
					int dur = audioService.getDuration();
					if (dur != -1) {
			        	setTimeTotal(TimeFormatter.formatTime(dur));
					} else {
						setTimeTotal("0:00");
					}
					// The one-second seek ticker starts only while audio is playing.
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekRunnable, 1000);
					}
		    	} else {
		    		seekBar.setProgress(0);
		    	}
		    	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			        @Override
					public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			        	// While dragging, only the label follows the thumb; the seek waits for the
			        	// release.
			        	if (fromUser) {
			        		setTimeCurrent(TimeFormatter.formatTime(progress));
			        	}
			        }

			        @Override
					public void onStopTrackingTouch(SeekBar bar) {
			        	if (audioService != null) {
			        		// On release the service seeks to the thumb and the ticker starts
			        		// again if audio is playing.
			        		audioService.seekTo(bar.getProgress());
			        		if (audioService.isPlaying()) {
			        			bar.postDelayed(seekRunnable, 1000);
			        		}
			        	}
					}
			
			        @Override
					public void onStartTrackingTouch(SeekBar bar) {
			        	// The ticker is removed during the drag so it does not move the thumb
			        	// under the finger.
			        	bar.removeCallbacks(seekRunnable);
					}
		    	});
				updatePlayPauseButtons(audioService.isPlaying());
			}
		}
	}

	final void savePlaylist() {
		// The current playlist goes through the manager's static slot, and the intent carries only
		// the file name.
		Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.action.SAVE", null, this, Audio153606_PlaylistManager.class);
		intent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", SAVED_PLAYLIST_FILENAME);
		Audio153606_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
	}

	/**
	 * Keeps the seek bar and current time in step once per second of playback. It stops
	 * rescheduling when audio stops or onStop clears seekBar.
	 */
	Runnable seekRunnable = new Runnable() {
		@Override
		public void run() {
			if ((seekBar != null)
					&& (audioService != null) && audioService.isPlaying()) {
				int nextSeekTime = 1000;
				try {
					int position = audioService.getCurrentPosition();
					if (position != -1) {
						seekBar.setProgress(position);
						setTimeCurrent(TimeFormatter.formatTime(position));
					}
					// Aligns the next tick with the next whole second of progress. Worked case:
					// progress 2350 ms gives 1000 - 350 = 650 ms.
					nextSeekTime = 1000
							- (seekBar.getProgress() % 1000);
				} finally {
					// In finally, so the loop reschedules even if a service call throws.
					if (seekBar != null) {
						seekBar.postDelayed(this, nextSeekTime);
					}
				}
			}
		}
	};
	private boolean configChanging;
	/**
	 * List view state stored by onSaveInstanceState and onRestoreInstanceState; onResume applies
	 * it once and clears it.
	 */
	private Parcelable savedListState;

	/**
	 * Redraws the list once this screen's cache map has loaded. This screen has no cache sync
	 * task, so the rows show the states the map holds.
	 */
	public static class AudioCacheServiceReceiver extends BroadcastReceiver {
		/**
		 * Static class with an explicit activity reference.
		 */
		Audio153606 activity;

		public AudioCacheServiceReceiver(Audio153606 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Audio153606 activity = this.activity;
			// Only the LOADED broadcast whose filename extra equals this screen's cache file
			// triggers the redraw, and only once an adapter exists.
			if ("Audio153606_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))
					&& activity.getListAdapter() != null) {
				((BaseAdapter) activity.getListAdapter()).notifyDataSetChanged();
			}
		}
	}

	/**
	 * Receives playback broadcasts; each one is ignored unless the service is playing this
	 * activity's playlist.
	 */
	public class AudioServiceReceiver extends BroadcastReceiver {
		@Override
	    public void onReceive (Context context, Intent intent) {
			String action = intent.getAction();
			if (isPlayingPlaylist()) {
				if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
					String stateText = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
					intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
					// valueOf throws if the state extra is missing or names no PlaybackState.
					PlaybackState playbackState = PlaybackState.valueOf(stateText);
					switch (playbackState) {
						// Preparing shows the new title and the pause button, starts the progress
						// updater when the time label exists, and resets the bar and label to
						// zero.
						case Preparing:
				    		if (audioService != null) {
				    			setTrackTitle(audioService.getNowPlayingText());
				    		}
							updatePlayPauseButtons(true);
							if ((progressUpdater != null) && (timeCurrentView != null)) {
								progressUpdater.start();
								timeCurrentView.setVisibility(View.VISIBLE);
							}
							if (seekBar != null) {
								seekBar.setProgress(0);
							}
							setTimeCurrent("0:00");
							break;
						// Stopped resets the bar and label, shows the play button and clears the
						// title. A title that equals no_track is kept.
						case Stopped:
				            if (seekBar == null) {
				        		seekBar = (SeekBar) findViewById(R.id.seekbar);
				            }
				            if (seekBar != null) {
				            	seekBar.setProgress(0);
				            }
							setTimeCurrent("0:00");
							updatePlayPauseButtons(false);
							if ((progressUpdater != null) && (timeCurrentView != null)) {
								progressUpdater.start();
								timeCurrentView.setVisibility(View.VISIBLE);
							}
							if ((statusText != null) && !statusText.equals(getString(R.string.no_track))) {
								setTrackTitle("");
							}
							break;
						// Playing runs a full refresh so the new duration and seek listener are in
						// place.
						case Playing:
							refreshPlaybackUi();
							updatePlayPauseButtons(true);
							if ((progressUpdater != null) && (timeCurrentView != null)) {
								progressUpdater.start();
								timeCurrentView.setVisibility(View.VISIBLE);
							}
							break;
						case Paused:
							updatePlayPauseButtons(false);
							if (progressUpdater != null) {
								progressUpdater.stop();
							}
							break;
						default:
							break;
					}
	                // Redrawn after any state change so the rows show the current track state.
	                BaseAdapter adapter = (BaseAdapter) getListAdapter();
	                if (adapter != null) {
	                	adapter.notifyDataSetChanged();
	                }
				} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
					if (seekBar != null) {
						int pos = intent.getIntExtra("com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
						seekBar.setProgress(pos);
						setTimeCurrent(TimeFormatter.formatTime(pos));
					}
				} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
					String nowPlayingText = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");
					// Empty text becomes no_track. Worked case: service Stopped and title "Song"
					// means the text is blanked instead of shown.
					if ((nowPlayingText == null) || (nowPlayingText.length() == 0)) {
						nowPlayingText = getString(R.string.no_track);
					} else if ((audioService != null)
							&& (audioService.getState() == PlaybackState.Stopped)
							&& (statusText != null)
							&& !statusText.equals(getString(R.string.no_track))) {
						nowPlayingText = "";
					}
					setTrackTitle(nowPlayingText);
				} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)) {
				} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
					// The service's error message replaces the title; a missing message changes
					// nothing.
					String msg = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
					if (msg != null) {
						setTrackTitle(msg);
					}
				}
			}
		}
	}
	
	public class SetRingtoneReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
				
			} else if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action)) {
				
			}
		}
	}

	/**
	 * Applies the playlist manager's results. A loaded or expanded playlist replaces the field,
	 * gets the stored modes, is synced into the service and shown. A missing saved playlist starts
	 * an expansion. An expansion error hides the spinner.
	 */
	public class PlaylistManagerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
				// Replace current Playlist with loaded one
				boolean isPlaying = (audioService != null)
					&& ((audioService.getPlaylist() == null)
						|| audioService.getPlaylist().isSamePlaylist(playlist));
				RepeatMode repeatMode = getRepeatMode();
				PlayOrder playOrder = getShuffleMode();
            	// A null result leaves the current playlist and UI untouched.
            	Playlist loaded = Audio153606_PlaylistManager.getCurrentPlaylist();
            	if (loaded != null) {
            		playlist = loaded;
            		// Modes from preferences override whatever the loaded playlist carries.
            		playlist.setRepeatMode(repeatMode);
            		playlist.setPlayOrder(playOrder);
            		syncServicePlaylist(playlist);
                	updateTrackList(getListView());
            		updateShuffleIndicator(getShuffleMode());
            		updateRepeatIndicator(getRepeatMode());
                	// Writes the loaded playlist back through the manager.
                	savePlaylist();
            		// syncServicePlaylist may return early for a foreign service playlist; this
            		// installs the new playlist when the service was on the old one or had none.
            		if (isPlaying) {
	                	audioService.setPlaylist(playlist);
                		audioService.syncPlaylist();
            		}
                	refreshPlaybackUi();
                	// Keeps the progress updater stopped while the service is paused on this
                	// playlist.
                	if ((audioService != null)
	                		&& isPlayingPlaylist()
	            			&& audioService.getState() == PlaybackState.Paused) {
                		if (progressUpdater != null) {
                			progressUpdater.stop();
                		}
                	}
            	} // playlist is not null
			} else if ("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
				expandPlaylist();
			} else if ("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
				// Replace current Playlist with expanded one
				boolean isPlaying = (audioService != null)
					&& ((audioService.getPlaylist() == null)
						|| audioService.getPlaylist().isSamePlaylist(playlist));
				RepeatMode repeatMode = getRepeatMode();
				PlayOrder playOrder = getShuffleMode();
            	// Same replacement as the loaded case without savePlaylist; the expand request
            	// already passed SAVE_AFTER_EXPANDING. The spinner is hidden even when no playlist
            	// came back.
            	Playlist loaded = Audio153606_PlaylistManager.getCurrentPlaylist();
            	if (loaded != null) {
            		playlist = loaded;
            		playlist.setRepeatMode(repeatMode);
            		playlist.setPlayOrder(playOrder);
            		syncServicePlaylist(playlist);
                	updateTrackList(getListView());
            		updateShuffleIndicator(getShuffleMode());
            		updateRepeatIndicator(getRepeatMode());
            		if (isPlaying) {
	                	audioService.setPlaylist(playlist);
                		audioService.syncPlaylist();
            		}
            	} // playlist is not null
        		hideProgressIndicator();
			} else if ("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
			} else if ("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.ERROR".equals(action)) {
				String status = intent.getStringExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.STATUS");
				if (status != null) {
					// valueOf throws on an unknown status name; only ERROR_EXPANDING changes the
					// view.
					PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
					switch (playlistStatus) {
						case ERROR_EXPANDING:
			        		hideProgressIndicator();
							break;
						default:
							break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			int viewId = v.getId();
			switch (viewId) {
				case R.id.play:
					if (audioService != null) {
				    	audioService.setPlaylist(playlist);
						audioService.syncPlaylist();
						Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", (playlist != null) ? playlist.getCurrentIndex() : 0);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
			      		startService(intent);
					}
					break;
				case R.id.pause:
					if (audioService != null) {
						Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
			      		startService(intent);
					}
					break;
				case R.id.stop:
					if (audioService != null) {
						Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
			      		startService(intent);
					}
					break;
				case R.id.prev:
					// While the service plays this playlist it moves tracks. Otherwise only the
					// activity playlist's current index moves and the list redraws, and nothing
					// plays.
					if (isPlayingPlaylist()) {
						Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
			      		startService(intent);
					} else if (playlist != null) {
						playlist.previous();
				        BaseAdapter adapter = (BaseAdapter) getListAdapter();
				        if (adapter != null) {
				        	adapter.notifyDataSetChanged();
				        }
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.next:
					if (isPlayingPlaylist()) {
						Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
			      		startService(intent);
					} else if (playlist != null) {
						playlist.advance(AdvanceReason.MANUAL);
				        BaseAdapter adapter = (BaseAdapter) getListAdapter();
				        if (adapter != null) {
				        	adapter.notifyDataSetChanged();
				        }
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.indicator_shuffle_box:
					// Shuffle toggles between its two orders. Repeat cycles OFF to ONE_TRACK to
					// ALL_TRACKS and back to OFF, each step with its toast.
					if (getShuffleMode() == PlayOrder.SEQUENTIAL) {
						setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
					} else {
						setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
					}
					break;
				case R.id.indicator_repeat_box:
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
						default:
							break;
					}
					break;
			}
		}
	}

    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        int seleced = item.getItemId();
        if (seleced != -1) {
	    	int position = listOffset + seleced;
	    	int groupId = item.getGroupId();
	        switch (groupId) {
	            case MENU_GROUP_SET_AS_RINGTONE:
	            	// The flags are checked again here as well as when the menu is built.
	            	if (ringtoneAllowed) {
		            	setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
	            	}
	        		break;
	            case MENU_GROUP_SET_AS_NOTIFICATION:
	            	if (notificationAllowed) {
		            	setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
	            	}
	        		break;
	            case MENU_GROUP_SET_AS_ALARM:
	            	if (alarmAllowed) {
		            	setAsRingtone(position, RingtoneManager.TYPE_ALARM);
	            	}
	        		break;
	            case MENU_GROUP_SHARE:
	            	if (shareAllowed) {
		            	Intent sendIntent = null;
			        	if (playlist != null) {
			        		AudioItem audioItem = playlist.getItem(position);
				            if (audioItem != null) {
				            	String listeningTo = getListeningToText(audioItem);
								// An empty share text falls back to listening_to with the app
								// name, as in createShareIntent.
								final String listeningToWithDefault = ((listeningTo.length() == 0))
										? getString(R.string.listening_to,
												ActionBarHelper.getAppName(this, themeId))
										: listeningTo;
				            	sendIntent = new Intent(Intent.ACTION_SEND);
				                sendIntent.setType("text/plain");
				                sendIntent.putExtra(Intent.EXTRA_TEXT, listeningToWithDefault);
				            } else {
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				            }
			        	} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			        	}
			            if (sendIntent != null) {
			                startActivity(sendIntent);
			            }
	            	}
	            	break;
	            case MENU_GROUP_TRACK_INFO:
	            	if (playlist != null) {
	            		AudioItem audioItem = playlist.getItem(position);
	            		if (audioItem != null) {
	            			audioItem.getTrackType().isLiveStream();
	            			// Only marks the item and opens the loading dialog; onPrepareDialog
	            			// starts the fetch.
	            			pendingItem = audioItem;
	            			showDialog(DIALOG_TRACK_INFO_LOADING);
	            		}
	            	}
			        break;
	            case MENU_GROUP_DELETE_FROM_CACHE:
	            	if (playlist != null) {
	            		AudioItem audioItem = playlist.getItem(position);
		        		if (audioItem != null) {
		        			// With the cache service bound it is called directly; otherwise the
		        			// same request goes out as an intent to AudioCacheService.
		        			if (audioCacheService != null) {
		        				audioCacheService.deleteItem(audioItem.getUri());
		            		} else {
		            			final String action = "com.example.audioplayer.AudioCache.action.DELETE";
		    	            	Intent intent = new Intent(action, null, getApplicationContext(), AudioCacheService.class);
		    	            	intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
		    	            	startService(intent);
		        			}
		        		}
	            	}
	        		break;
	            case MENU_GROUP_CACHE_AND_PLAY:
	            	if (playlist != null) {
	            		AudioItem audioItem = playlist.getItem(position);
		        		// Only downloadable items that are not live streams are cached. The bound
		        		// call passes true where the intent path sets AUTOPLAY.
		        		if ((audioItem != null) && audioItem.isDownloadable()
		        				&& !audioItem.getTrackType().isLiveStream()) {
		        			if (audioCacheService != null) {
		    	            	audioCacheService.startDownload(audioItem.getUri(), false, true);
		        			} else {
			            		final String action = "com.example.audioplayer.AudioCache.action.DOWNLOAD";
			    	            boolean play = true;
			    	            Intent intent = new Intent(action, null, getApplicationContext(), AudioCacheService.class);
			    	        	intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
			    				intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", play);
			    	        	startService(intent);
		        			}
		        		}
	            	}
	        		break;
	            case MENU_GROUP_CACHE_ONLY:
	            	if (playlist != null) {
	            		AudioItem audioItem = playlist.getItem(position);
		        		// Same as cache-and-play, but the bound call passes false where the intent
		        		// path sets AUTOPLAY to false.
		        		if ((audioItem != null) && audioItem.isDownloadable()
		        				&& !audioItem.getTrackType().isLiveStream()) {
		        			if (audioCacheService != null) {
		    	            	audioCacheService.startDownload(audioItem.getUri(), false, false);
		        			} else {
			            		final String action = "com.example.audioplayer.AudioCache.action.DOWNLOAD";
			    	            boolean play = false;
			    	            Intent intent = new Intent(action, null, getApplicationContext(), AudioCacheService.class);
			    	        	intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
			    				intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", play);
			    	        	startService(intent);
		        			}
		        		}
	            	}
	            	break;
	            case MENU_GROUP_CANCEL_DOWNLOAD:
	            	if ((playlist != null) && (audioCacheService != null)) {
	            		AudioItem audioItem = playlist.getItem(position);
	            		if (audioItem != null) {
	            			audioCacheService.cancelDownload(audioItem.getUri());
	            		}
	            	}
	            	break;
	            case MENU_GROUP_STOP_PLAYBACK:
	            	if (audioService != null) {
	            		// Stop and pause act only on the row that is the current track of the
	            		// playlist the service is playing.
	            		if ((playlist != null) && playlist.isSamePlaylist(audioService.getPlaylist())
	            				&& (playlist.isCurrentIndex(position))) {
							audioService.syncPlaylist();
			            	audioService.setAutoResume(false);
							Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
			    	      	startService(intent);
	            		}
	            	}
	        		break;
	            case MENU_GROUP_PLAY:
	            	// Play and resume both restart through playTrackAt at the chosen index.
	            	playTrackAt(position);
	            	break;
	            case MENU_GROUP_RESUME_PLAYBACK:
	            	playTrackAt(position);
	            	break;
	            case MENU_GROUP_PAUSE_PLAYBACK:
	            	if ((audioService != null)
	            			&& (playlist != null)
	            			&& (playlist.isSamePlaylist(audioService.getPlaylist()))
	            			&& playlist.isCurrentIndex(position)) {
						audioService.syncPlaylist();
		            	audioService.setAutoResume(false);
						Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
			      		startService(intent);
	            	}
	            	break;
	            case MENU_GROUP_RESET_POSITION:
	        		if ((audioService != null) && (playlist != null)) {
	            		boolean handled = false;
	        			// For the track now playing, the service seeks to 0 and the cached
	        			// progress is reset. For any other row only the cached progress is reset,
	        			// and only when the cache service is bound. The list redraws when
	        			// something changed.
	        			if (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
							audioService.syncPlaylist();
			            	audioService.setAutoResume(false);
			            	audioService.seekTo(0);
				            if (audioCacheService != null) {
				            	audioCacheService.setProgress(playlist.getItemUri(position), 0);
				            }
	        				handled = true;
	        			} else if (audioCacheService != null) {
			    	        audioCacheService.setProgress(playlist.getItemUri(position), 0);
			    	        handled = true;
	        			}
		        		if (handled) {
				 			BaseAdapter adapter = (BaseAdapter) getListAdapter();
				 			if (adapter != null) {
				 				adapter.notifyDataSetChanged();
				 			}
		        		}
					}
	        		break;
	            default:
	            	return super.onContextItemSelected(item);
	        }
        } else {
        	return super.onContextItemSelected(item);
        }
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		final int position = info.position + listOffset;
		if ((playlist != null) && playlist.isValidIndex(position)) {
			AudioItem item = playlist.getItem(position);
			if (item != null) {
				menu.setHeaderTitle(item.getTitle());
				menu.add(MENU_GROUP_TRACK_INFO, info.position, 0,
						R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			// The ringtone entry also needs telephony, matching the check in setAsRingtone.
			if (ringtoneAllowed && hasTelephony()) {
				menu.add(MENU_GROUP_SET_AS_RINGTONE, info.position,
						0, R.string.audio_context_menu_ringtone);
			}
			if (notificationAllowed) {
				menu.add(MENU_GROUP_SET_AS_NOTIFICATION, info.position,
						0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmAllowed) {
				menu.add(MENU_GROUP_SET_AS_ALARM, info.position,
						0, R.string.audio_context_menu_alarm_sound);
			}
			if (shareAllowed) {
				menu.add(MENU_GROUP_SHARE, info.position,
						0, R.string.audio_context_menu_share);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog;
	    switch (id) {
	        case DIALOG_ABOUT:
	    		dialog = AboutDialog.createDialog(this);
	        	break;
	        case DIALOG_TRACK_INFO_LOADING:
	            dialog = new ProgressDialog(this);
	        	ProgressDialog progress = (ProgressDialog) dialog;
	            progress.setMessage(getString(R.string.getting_track_info));
	            progress.setIndeterminate(true);
	            // Cancelling the loading dialog stops the fetch and clears lastBadHtml, so the
	            // same stream can be queried again.
	            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
	            		showingTrackInfo = false;
	                	if (infoTask != null) {
	                		infoTask.cancel(true);
	                		infoTask = null;
	                	}
						pendingItem = null;
						lastBadHtml = null;
					}
	            });
	            break;
	        case DIALOG_TRACK_INFO:
	        	trackInfoView = LayoutInflater.from(this)
	        			.inflate(R.layout.audio_track_info, null);
	            dialog = new AlertDialog.Builder(this)
	                .setTitle(R.string.track_info_dialog_title)
	                .setView(trackInfoView)
	                .setPositiveButton(android.R.string.ok,
	                		new DialogInterface.OnClickListener() {
	                    @Override
						public void onClick(DialogInterface dialog, int whichButton) {
	                		// Both the OK button and cancel stop any running task and clear
	                		// lastBadHtml; OK also clears showingTrackInfo.
	                		showingTrackInfo = false;
	                		lastBadHtml = null;
	                    	if (infoTask != null) {
	                    		infoTask.cancel(true);
	                    		infoTask = null;
	                    	}
	                    }
	                })
	           		.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
		                	if (infoTask != null) {
		                		infoTask.cancel(true);
		                		infoTask = null;
		                	}
							lastBadHtml = null;
						}
					})
	            .create();
	            break;
	        default:
	        	dialog = super.onCreateDialog(id);
	    }
	    return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.audio_list_options_menu, menu);
	    if (shareEnabled) {
	    	MenuItem shareItem = menu.findItem(R.id.share);
	        if (shareItem != null) {
	            ShareActionProvider sp = (ShareActionProvider) shareItem.getActionProvider();
	            if (sp != null) {
	                sp.setShareHistoryFileName("share_history.xml");
	                sp.setShareIntent(createShareIntent());
	            }
	        }
	    } else {
	    	menu.removeItem(R.id.share);
	    }
	    inflater.inflate(R.menu.default_options_menu, menu);
	    if (refreshNeeded) {
		    refreshMenuItem = menu.findItem(R.id.refresh);
		    if (progressPending) {
		    	showProgressIndicator();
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
		AudioService service = audioService;
		if (infoTask != null) {
			infoTask.cancel(true);
			infoTask = null;
		}
		pendingItem = null;
		audioService = null;
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}
	
	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		final int index = listOffset + position;
		if (index >= 0) {
			playTrackAt(index);
		}
		super.onListItemClick(lv, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case R.id.stop:
				if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
		      		startService(intent);
				}
				handled = true;
				break;
			case R.id.refresh:
				// The scroll position is saved before the expand, so updateTrackList can restore
				// it when the new playlist arrives.
				saveListPosition();
				expandPlaylist();
				handled = true;
				break;
	      	case R.id.share:
	      		startActivity(createShareIntent());
	      		handled = true;
	      		break;
			case R.id.shuffle_mode_on:
				setPlaylistMode(PlayOrder.SHUFFLE, null);
				handled = false;
				break;
			case R.id.shuffle_mode_off:
				setPlaylistMode(PlayOrder.SEQUENTIAL, null);
				handled = false;
				break;
			case R.id.repeat_mode_off:
				if (playlist != null) {
					setRepeatMode(RepeatMode.OFF, null);
					handled = true;
				} else {
					handled = false;
				}
				break;
			case R.id.repeat_mode_single:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ONE_TRACK, null);
					handled = true;
				} else {
					handled = false;
				}
				break;
			case R.id.repeat_mode_all:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
					handled = true;
				} else {
					handled = false;
				}
				break;
			case R.id.goto_current_track:
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				handled = true;
				break;
			default:
				handled = false;
				break;
		}
		return handled || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		ActivityTracker.onPause(this);
		super.onPause();
		saveListPosition();
	    configChanging = false;
	}

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
        	case DIALOG_TRACK_INFO:
        		if (showingTrackInfo) {
					if (trackInfoView != null) {
						TextView txt = (TextView) trackInfoView.findViewById(R.id.title_text);
				        if (txt != null) {
				        	String title = null;
	        		        // An empty title falls back to the track_has_no_title string.
	        		        if ((trackInfoTitle != null) && (trackInfoTitle.length() > 0)) {
		        		      	title = trackInfoTitle;
		        	    	} else {
		        	    		title = getString(R.string.track_has_no_title);
		        	    	}
	        		        if (title != null) {
	        		        	txt.setText(title);
	    					}
				        }
				        View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
				        View artistLineView = trackInfoView.findViewById(R.id.artist_line);
				        txt = (TextView) trackInfoView.findViewById(R.id.artist_text);
				        if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
		        		    if (artistHeading != null) {
			        		    artistHeading.setVisibility(View.VISIBLE);
		        		    }
		        		    if (artistLineView != null) {
			        		    artistLineView.setVisibility(View.VISIBLE);
		        		    }
		        		    if (txt != null) {
		        		      	txt.setText(trackInfoArtist);
			        	    	txt.setVisibility(View.VISIBLE);
		        		    }
		        	    } else {
		        		    if (artistHeading != null) {
			        		    artistHeading.setVisibility(View.GONE);
		        		    }
		        		    if (artistLineView != null) {
			        		    artistLineView.setVisibility(View.GONE);
		        		    }
		        		    if (txt != null) {
		        		      	txt.setVisibility(View.GONE);
		        		    }
		        	    }
				        View albumHeading = trackInfoView.findViewById(R.id.album_heading);
				        View albumLineView = trackInfoView.findViewById(R.id.album_line);
				        txt = (TextView) trackInfoView.findViewById(R.id.album_text);
				        if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
				    	    if (albumHeading != null) {
					    	    albumHeading.setVisibility(View.VISIBLE);
				    	    }
				    	    if (albumLineView != null) {
					    	    albumLineView.setVisibility(View.VISIBLE);
				    	    }
				    	    if (txt != null) {
				    	      	txt.setText(trackInfoAlbum);
					    	    txt.setVisibility(View.VISIBLE);
				    	    }
				        } else {
    			    	    if (albumHeading != null) {
    				    	    albumHeading.setVisibility(View.GONE);
    			    	    }
    			    	    if (albumLineView != null) {
    				    	    albumLineView.setVisibility(View.GONE);
    			    	    }
    			    	    if (txt != null) {
    			    	      	txt.setVisibility(View.GONE);
    			    	    }
				        }
				        View yearHeading = trackInfoView.findViewById(R.id.year_heading);
				        View yearLineView = trackInfoView.findViewById(R.id.year_line);
				        txt = (TextView) trackInfoView.findViewById(R.id.year_text);
				        if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
				    	    if (yearHeading != null) {
					    	    yearHeading.setVisibility(View.VISIBLE);
				    	    }
				    	    if (yearLineView != null) {
					    	    yearLineView.setVisibility(View.VISIBLE);
				    	    }
				    	    if (txt != null) {
				    	      	txt.setText(trackInfoYear);
					    	    txt.setVisibility(View.VISIBLE);
				    	    }
				        } else {
    			    	    if (yearHeading != null) {
    				    	    yearHeading.setVisibility(View.GONE);
    			    	    }
    			    	    if (yearLineView != null) {
    				    	    yearLineView.setVisibility(View.GONE);
    			    	    }
    			    	    if (txt != null) {
    			    	      	txt.setVisibility(View.GONE);
    			    	    }
				        }
				        View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
				        View shoutcastLineView = trackInfoView.findViewById(R.id.shoutcast_line);
				        txt = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				        if ((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0)) {
		        		    if (shoutcastHeading != null) {
			        		    shoutcastHeading.setVisibility(View.VISIBLE);
		        		    }
		        		    if (shoutcastLineView != null) {
			        		    shoutcastLineView.setVisibility(View.VISIBLE);
		        		    }
	        		        if (txt != null) {
	        		        	txt.setText(trackInfoShoutcast);
		        		    	txt.setVisibility(View.VISIBLE);
		        		    }
		        	    } else {
		        		    if (shoutcastHeading != null) {
			        		    shoutcastHeading.setVisibility(View.GONE);
		        		    }
		        		    if (shoutcastLineView != null) {
			        		    shoutcastLineView.setVisibility(View.GONE);
		        		    }
		        		    if (txt != null) {
		        		      	txt.setVisibility(View.GONE);
		        		    }
		        	    }
				        View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
				        View descriptionLineView = trackInfoView.findViewById(R.id.description_line);
				        txt = (TextView) trackInfoView.findViewById(R.id.description_text);
				        if ((trackInfoDescription != null) && (trackInfoDescription.length() > 0)) {
		        		    if (descriptionHeading != null) {
			        		    descriptionHeading.setVisibility(View.VISIBLE);
		        		    }
		        		    if (descriptionLineView != null) {
			        		    descriptionLineView.setVisibility(View.VISIBLE);
		        		    }
		        		    if (txt != null) {
		        		      	txt.setText(trackInfoDescription);
			        	    	txt.setVisibility(View.VISIBLE);
				    	    	final ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
			    	    		if (scrollView != null) {
				    	    		// After layout, the scroll view is nudged by one pixel.
				    	    		scrollView.post(new Runnable() {
				    	                @Override
										public void run() {
				    	                	scrollView.scrollBy(0, 1);
				    	    			}
				    	    		});
			    	    		}
		        		    }
		        	    } else {
		        		    if (descriptionHeading != null) {
			        		    descriptionHeading.setVisibility(View.GONE);
		        		    }
		        		    if (descriptionLineView != null) {
			        		    descriptionLineView.setVisibility(View.GONE);
		        		    }
		        		    if (txt != null) {
		        		      	txt.setVisibility(View.GONE);
		        		    }
		        	    }
					}
        		}
        		break;
            case DIALOG_TRACK_INFO_LOADING:
            	final AudioItem item = pendingItem;
            	if (item != null) {
            		// For live streams a status lookup runs only when the URI differs from the
            		// last one that failed. Otherwise the dialog opens at once with empty metadata
            		// and no network call.
            		if (item.getTrackType().isLiveStream()) {
            			if (isNewHtml(item.getUri())) {
            				pendingItem = item;
            				StreamStatusTask shoutcastTask = new StreamStatusTask(new PlaybackListener() {
            					@Override
            					public void onError(String url, int errorCode) {
            						// The failed URI is recorded so a repeat request skips the
            						// lookup.
            						lastBadHtml = url;
            					}

            					@Override
            					public void onMetadata(TrackMetadata metadata) {
            						// Null metadata also marks the URI as failed, and the dialog
            						// still opens with empty metadata.
            						if (metadata == null) {
            							lastBadHtml = item.getUri();
            							showTrackInfo(item, TrackMetadata.empty());
            						} else {
            							showTrackInfo(item, metadata);
            						}
            					}
            				});
            				infoTask = shoutcastTask;
            				shoutcastTask.execute(new String[] { item.getUri() });
            			} else {
            				showTrackInfo(item, TrackMetadata.empty());
            			}
            		} else {
            			pendingItem = item;
            			MetadataCallback tagListener = new MetadataCallback() {
            				@Override
            				public void onMetadataLoaded(TrackInfo tags) {
            					String title = tags.getTitle(), artist = tags.getArtist(), album = tags.getAlbum(), year = tags.getYear();
            					infoTask = null;
            					pendingItem = null;
            					// The tag title wins when present, else the item's title. Artist,
            					// album and year come only from the tags.
            					trackInfoTitle = ((title != null) && (title.length() > 0)) ? title : item.getTitle();
            					trackInfoArtist = artist;
            					trackInfoAlbum = album;
            					trackInfoYear = year;
            					trackInfoShoutcast = "";
            					trackInfoDescription = item.getDescription();
            					trackInfoScrollY = 0;
            					showingTrackInfo = true;
            					removeDialog(DIALOG_TRACK_INFO_LOADING);
            					showDialog(DIALOG_TRACK_INFO);
            				}
            			};
            			if (item.isAsset()) {
            				MetadataTask assetTask = new MetadataTask(tagListener);
            				infoTask = assetTask;
            				try {
            					String fileName = item.getUri();
            					String folder = playlist != null ? playlist.getFolder() : null;
            					// Worked case: folder "audio" and file "a.mp3" open "audio/a.mp3";
            					// a null or empty folder opens "a.mp3".
            					String path = ((folder != null) && !"".equals(folder)) ? folder + "/" + fileName : fileName;
            					assetTask.execute(new AssetFileDescriptor[] { getAssets().openFd(path) });
            				} catch (IOException e) {
            					// If the asset cannot be opened, the dialog still opens, filled
            					// from the item's own title, artist, album, year and description.
            					e.printStackTrace();
            					infoTask = null;
            					pendingItem = null;
            					if (handler != null) {
            						handler.post(new Runnable() {
            							@Override
            							public void run() {
            								trackInfoTitle = item.getTitle();
            								trackInfoArtist = item.getArtist();
            								trackInfoAlbum = item.getAlbum();
            								trackInfoYear = item.getYear();
            								trackInfoShoutcast = "";
            								trackInfoDescription = item.getDescription();
            								trackInfoScrollY = 0;
            								showingTrackInfo = true;
            								removeDialog(DIALOG_TRACK_INFO_LOADING);
            								showDialog(DIALOG_TRACK_INFO);
            							}
            						});
            					}
            				}
            			} else {
            				// Items that are not assets are read from their URI by MetadataLoader.
            				MetadataLoader tagTask = new MetadataLoader(tagListener);
            				infoTask = tagTask;
            				tagTask.execute(new String[] { item.getUri() });
            			}
            		}
            	} else if (handler != null) {
            		// With no pending item the loading dialog is only removed.
            		handler.post(new Runnable() {
            			@Override
            			public void run() {
            				removeDialog(DIALOG_TRACK_INFO_LOADING);
            			}
            		});
            	}
            	break;
            default:
            	break;
        }
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		SubMenu mode = null;
		MenuItem item = menu.findItem(R.id.shuffle_mode);
		if (item != null) {
			mode = item.getSubMenu();
			if (mode != null) {
				boolean isShuffleOn = (getShuffleMode() != PlayOrder.SEQUENTIAL);
				MenuItem shuffleMode = mode.findItem((isShuffleOn) ? R.id.shuffle_mode_on : R.id.shuffle_mode_off);
				if (shuffleMode != null) {
					shuffleMode.setChecked(true);
				}
			}
		}
		item = menu.findItem(R.id.repeat_mode);
		if (item != null) {
			mode = item.getSubMenu();
			if (mode != null) {
				RepeatMode repeatMode = getRepeatMode();
				int id;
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
				}
				MenuItem repeatMode2 = mode.findItem(id);
				if (repeatMode2 != null) {
					repeatMode2.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// For expandable playlists, the manager's last status chooses the action on return:
		// EXPANDED expands again, SAVED reloads with a one-day maximum age, and any other status
		// does nothing.
		if (playlistExpandable) {
			ActivityTracker.onRestart();
			PlaylistStatus status = Audio153606_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(MAX_REFRESH_INTERVAL_MILLISECS);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Only stored here; onResume applies it, after onCreate has set the adapter.
		savedListState = state.getParcelable("listState");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (savedListState != null) {
			getListView().onRestoreInstanceState(savedListState);
			savedListState = null;
		}
		ActivityTracker.onResume(this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Set on a configuration change; onPause sets it back to false.
		configChanging = true;
		return super.onRetainNonConfigurationInstance();
	}

	/** Used to save the list display offset and selection index. */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Also saves the track-info fetch and dialog state and the spinner flags under the keys
		// onCreate reads. The dialog's scroll position is read only while it is showing.
		super.onSaveInstanceState(outState);
		savedListState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", savedListState);
        if (pendingItem != null) {
        	outState.putParcelable("GettingTrackInfo", pendingItem);
        }
       	outState.putString("LastBad7Html", lastBadHtml);
        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
       	if (showingTrackInfo && (trackInfoView != null)) {
       		View scrollView = trackInfoView.findViewById(R.id.scrollview);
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
        outState.putBoolean("NeedRefreshAction", refreshNeeded);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", statusText);
	}

    @Override
    protected void onStart() {
        // Binds the playback service unless it is bound or a bind is pending, binds the cache
        // service, and registers each receiver that is not registered yet. Then it refreshes the
        // playback views.
        super.onStart();
		ActivityTracker.onStart(this);
		ActionBarHelper.updateTheme(getSupportActionBar(), themeId);
		playerType = PodcastPreferences.getPlaybackMode(this);
        if (!serviceBound && !bindRequested) {
    		bindRequested = true;
        	bindService(new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this, AudioService.class)
        			.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0)
        			, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Bound on every start; onStop unbinds it on every stop.
        bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        if (audioServiceReceiver == null) {
	    	// Each receiver field is null here after onStop, so registrations pair with the
	    	// unregistrations there.
	    	IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new AudioServiceReceiver();
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
        }
        if (setRingtoneReceiver == null) {
	    	IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new SetRingtoneReceiver();
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
        }
        if (playlistManagerReceiver == null) {
	    	IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153606.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new PlaylistManagerReceiver();
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, filter);
			}
        }
        if (cacheReceiver == null) {
	    	IntentFilter filter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheReceiver = new AudioCacheServiceReceiver(this);
			registerReceiver(cacheReceiver, filter);
        }
        refreshPlaybackUi();
	}

	@Override
	protected void onStop() {
		// Saves an expandable playlist unless the manager is already saving or expanding it. Then
		// it unbinds, unregisters and clears cached views, so the next onStart looks them up
		// again.
		super.onStop();
    	if (playlistExpandable
    			&& !Audio153606_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
    	}
		if (tagLoaderTask != null) {
			tagLoaderTask.cancel(true);
			tagLoaderTask = null;
		}
		// Unbinds only when connected; clearing bindRequested lets onStart bind again.
		if (serviceBound) {
			unbindService(serviceConnection);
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
		trackTitleView = null;
		// With seekBar null, the seek ticker stops rescheduling itself.
		seekBar = null;
		hideProgressIndicator();
		ActivityTracker.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}
}
