/*
 * Screen that lists a playlist built from this screen's resource arrays and plays it through a
 * bound audio service. It has play, pause, previous and next buttons, a seek bar, and shuffle and
 * repeat indicators. When the tracks need expanding, the playlist comes from a playlist manager
 * service: it first loads a cached JSON copy and falls back to a fresh expansion. The replies, and
 * the player's state, arrive through receivers that onStart registers and onStop unregisters.
 * Those receivers update this class's package-level fields and static helpers. Repeat and shuffle
 * modes persist in shared preferences, and the list position persists in the activity's own
 * preferences. Track details for the info dialog load in the background.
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
 * Main audio activity for plain audio
 */
public class Audio153817 extends SherlockListActivity implements View.OnClickListener {

	// -------------------------------------------------------------------------
	// Constants

	private static final String PREFS_NAME = "com.fennorex.design.studio.ahmad.zahir.AudioActivity";
	/**
	 * Keys under which the repeat and play-order enum names are stored; getRepeatMode and
	 * getPlaylistMode turn them back with valueOf.
	 */
	private static final String PREF_REPEAT_MODE = "REPEAT_MODE";
	private static final String PREF_PLAYLIST_MODE = "PLAYLIST_MODE";

	/**
	 * Dialog ids for showDialog, onCreateDialog and onPrepareDialog. DIALOG_GET_TRACK_INFO shows a
	 * spinner while details load, and DIALOG_TRACK_INFO shows the result.
	 */
	private static final int DIALOG_ABOUT = 0;
	private static final int DIALOG_TRACK_INFO = 2;
	private static final int DIALOG_GET_TRACK_INFO = 3;

	// Context menu groups
	private static final int GROUP_RINGTONE = 1;
	/**
	 * Context menu group ids matched in onContextItemSelected. Each menu item's id is the adapter
	 * position of the long-pressed row.
	 */
	private static final int GROUP_NOTIFICATION_SOUND = 2;
	private static final int GROUP_ALARM_SOUND = 3;
	private static final int GROUP_SHARE = 4;
	private static final int GROUP_TRACK_INFO = 6;
	private static final int GROUP_DOWNLOAD_AND_PLAY = 11;
	private static final int GROUP_DOWNLOAD_TRACK = 12;
	private static final int GROUP_CANCEL_DOWNLOAD = 13;
	private static final int GROUP_PLAY = 14;
	private static final int GROUP_PLAY_FROM_HERE = 15;
	private static final int GROUP_PAUSE = 16;
	private static final int GROUP_STOP = 17;
	private static final int GROUP_RESTART = 18;
	private static final int GROUP_REMOVE_DOWNLOAD = 19;

	// -------------------------------------------------------------------------
	// Private class variables
	
	static boolean defaultEnabled = true;
	
	// Handler for posting track info results
	private final Handler uiHandler = new Handler();
	
	// Receiver for broadcasts from the audio service
	private Audio153817$AudioServiceReceiver audioServiceReceiver;

	// Receiver for broadcasts from the playlist manager
	private Audio153817$PlaylistManagerReceiver playlistManagerReceiver;
	/**
	 * Starts the cache-sync task once the cache service reports that this screen's cache file is
	 * loaded.
	 */
	private Audio153817$AudioCacheServiceReceiver cacheReceiver;

	// Receiver for broadcasts from SetRingtoneService
	private Audio153817$SetRingtoneReceiver setRingtoneReceiver;
	
	// Playlist the activity is currently displaying
	Playlist playlist;
	
	/**
	 * True when the tracks must be expanded by the playlist manager. It then controls reloads in
	 * onRestart and the save in onStop.
	 */
	private boolean playlistExpandable;
	/**
	 * When set, updateListAdapter may start track 0 and then clears the flag.
	 */
	boolean playlistNeedsLoad;
	boolean hasNowPlaying = false;
	
	/**
	 * True between onRetainNonConfigurationInstance and the next onPause.
	 */
	private boolean configChanging;

	// View showing track information
	private View trackInfoView;
	
	/**
	 * Decides whether the action bar's home button acts as up.
	 */
	private static HomeUpDecider buttonGridHelper = new HomeUpDecider();

	// Fields for information about the selected track
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoShoutcast;
	String trackInfoDescription;
	String trackInfoYear;

	
	/**
	 * Whether the options menu keeps the refresh item; restored from saved state.
	 */
	private boolean needRefreshAction;

	/**
	 * Null until the options menu is built, and also when there is no refresh action.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * List scroll state held from onRestoreInstanceState until onResume applies it.
	 */
	private Parcelable listState;
	/**
	 * Set when progress is asked for before the refresh item exists; onCreateOptionsMenu shows it
	 * later.
	 */
	private boolean refreshProgressPending;
	/**
	 * Last stream URI whose metadata was fetched; isNewMetadataHtml compares against it to skip a
	 * repeat fetch.
	 */
	volatile String lastMetadataHtml;
	/**
	 * Copy of the title text, kept even when the title view is missing, so it can be saved and
	 * compared with the no-track string.
	 */
	String statusText;
	
	/**
	 * Track info state: whether the info dialog is showing, and the item whose details are being
	 * fetched.
	 */
	boolean receiverRegistered;
	boolean showingTrackInfo;
	AudioItem trackInfoItem;
	
	/**
	 * Null until the service connection delivers the service, and null again after onDestroy, so
	 * every use checks it first.
	 */
	AudioService audioService;
	/**
	 * Bound in each onStart and unbound in each onStop; download actions fall back to intents
	 * while it is null.
	 */
	AudioCacheService audioCacheService;
	
	// Listeners for the audio service and audio cache service
	private ServiceConnection audioServiceConnection = new PlaybackServiceConnection153817(this);
	/**
	 * Connection objects reused for each bind and unbind, so unbindService gets the same instance
	 * that was bound.
	 */
	private ServiceConnection cacheServiceConnection = new CacheServiceConnection153817(this);
	
	/**
	 * Switches for the context menu entries. With these values only the share and track-info
	 * entries are offered.
	 */
	private boolean ringtoneEnabled = false;
	private boolean notificationEnabled = false;
	private boolean alarmEnabled = false;
	private boolean shareEnabled = true;

	/**
	 * When false, the share item is taken out of the options menu.
	 */
	private boolean shareProviderEnabled = true;

	/**
	 * Screen rotation read in onCreate; -1 until then.
	 */
	private int displayRotation = -1;
	
	// --- Music controls ---

	TextView trackTitleView;
	/**
	 * Looked up again on each updateSeekBar call and cleared in onStop, so it is never reused
	 * across a restart.
	 */
	SeekBar seekBar;

	// Background image of the activity
	private ImageView backgroundImage;
	
	/**
	 * Looked up lazily; exactly one of the two is visible at a time.
	 */
	private ImageButton playButton;
	private ImageButton pauseButton;

	TextView currentTimeView; 
	private TextView totalTimeView;
	/**
	 * The running background fetch for the track info dialog, cancelled in onDestroy.
	 */
	Loadable trackInfoLoader;
	/**
	 * Cache-sync task started by the cache receiver and cancelled in onStop.
	 */
	Audio153817CacheSyncTask trackInfoTask;
	PlaylistExpandTask pendingTask;
	/**
	 * -1 means the theme has not been read yet; onCreate fills it in once.
	 */
	private int themeId = -1;

	/**
	 * Playback mode read from preferences in each onStart.
	 */
	private PlaybackMode playerType = PlaybackMode.STREAM;
	/**
	 * Toast for showing feedback messages
	 */
	private Toast toast = null;
	/**
	 * Added to adapter positions to turn them into playlist indexes, in the click and context menu
	 * handlers.
	 */
	private int listOffset;
	/**
	 * serviceBound tracks a live binding to the audio service. serviceBindRequested stops a second
	 * bind while one is pending. onStop resets both.
	 */
	boolean serviceBound = false;
	/**
	 * Scroll offset of the track info dialog, saved and restored across recreation.
	 */
	int trackInfoScrollY;
	private boolean serviceBindRequested = false;
	
	/**
	 * Get descriptive text for a track
	 */
	private String describeItem(AudioItem item) {
		// Builds "Title (Artist, Album, Year)", leaving out empty parts and their commas, then
		// wraps the result in the listening-to string. For example, title "Song", no artist, album
		// "A" and year "2001" give "Song (A, 2001)". An item with no title uses its URI instead,
		// without the extra details. A null item wraps "".
		String title = "";
		if (item != null) {
			title = item.getTitle();
			if (title == null || title.length() <= 0) {
				title = item.getUri();
				if (title != null && title.length() > 0) {
					title = item.getUri();
				} else {
					title = "";
				}
			} else {
				String trackArtist = item.getArtist();
				String trackAlbum = item.getAlbum();
				String trackYear = item.getYear();
				if ((trackArtist == null || trackArtist.length() <= 0) &&
					(trackAlbum == null || trackAlbum.length() <= 0) &&
					(trackYear == null || trackYear.length() <= 0)) {
					// Nothing to add to the title.
				} else {
					StringBuilder sb = new StringBuilder();
					sb.append(title);
					sb.append(" (");
					boolean nonEmpty = false;
					if (trackArtist != null && trackArtist.length() > 0) {
						sb.append(trackArtist);
						nonEmpty = true;
					}
					if (trackAlbum != null && trackAlbum.length() > 0) {
						if (nonEmpty) {
							sb.append(", ");
						}
						sb.append(trackAlbum);
						nonEmpty = true;
					}
					if (trackYear != null && trackYear.length() > 0) {
						if (nonEmpty) {
							sb.append(", ");
						}
						sb.append(trackYear);
					}
					sb.append(")");
					title = sb.toString();
				}
				
				// Shareable items also carry their URI after the description, separated by one
				// space.
				if (item.shouldShareUri()) {
					StringBuilder sb = new StringBuilder(title);
					if (sb.length() > 0) { 
						sb.append(" ");
					}
					sb.append(item.getUri());
					title = sb.toString();
				}
			}
		}		

		title = getString(R.string.listening_to, title);
		return title;		
	}
	
	/**
	 * Set a playlist item as a ringtone, notification or alarm
	 *
	 * @param id	index of the track in the playlist
	 * @param ringtoneType	type of ringtone
	 */
	private void setAsRingtone(int id, int ringtoneType) {
		// The ringtone service needs external storage, so nothing is sent when it is not mounted.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (playlist != null) {
				// An out-of-range index gives null, which is reported below rather than thrown.
				AudioItem item = (playlist.isValidIndex(id) ? playlist.getItem(id) : null);
				if (item != null) {
					// Live streams have no file to copy, so they are refused with the type's name
					// in the message.
					if (item.getTrackType().isLiveStream()) {
						Toast.makeText(
							this,
							getString(R.string.unable_to_set_live_stream, getRingtoneTypeName(ringtoneType)),
							Toast.LENGTH_LONG
						).show();
					} else {
						// A ringtone is refused on devices with no phone radio; notification and
						// alarm sounds are allowed anywhere.
						if (isPhoneDevice() || ringtoneType != RingtoneManager.TYPE_RINGTONE) {
							// The service gets the item, its playlist folder and the ringtone
							// type, and reports back by broadcast to SetRingtoneReceiver.
							Intent intent = new Intent(this, SetRingtoneService.class);
							intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
							intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
							intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
							startService(intent);
						} else {
							Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(
				this,
				getString(R.string.unable_to_set_no_external_storage, getRingtoneTypeName(ringtoneType)),
				Toast.LENGTH_LONG
			).show();
		}
	}
	
	private void loadPlaylist(long maxAge) {
		// Asks the playlist manager to read the cached playlist file if it is no older than maxAge
		// milliseconds. It replies with PLAYLIST_LOADED or PLAYLIST_NOT_LOADED, and the second
		// makes the receiver expand the playlist. 24 * 3600 * 1000 is 86,400,000 ms, or one day.
		Intent svcIntent = new Intent(
			"com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.LOAD",
			null,
			this,
			Audio153817_PlaylistManager.class
		);
		svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", 
				"Audio153817_playlist.json");
		svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(svcIntent);
	}

	/**
	 * Update the list adapter with the current playlist
	 *
	 * @param listView	list view showing the playlist
	 */
	private void updateListAdapter(ListView listView) {
		if (listView != null) {
            // The first call creates the adapter; later calls only swap the playlist into the
            // existing one.
            if (getListAdapter() == null) {
            	setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153817));
            } else {
            	PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
            	if (adapter != null) {
            		adapter.setPlaylist(playlist);
            	}
            }
            
            // Restores the scroll position that savePlaybackState stored: the first visible row
            // and its pixel offset.
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            if (prefs != null) {
	            int track = prefs.getInt("listIndex", 0);
	            int top = prefs.getInt("listTop", 0);
	            getListView().setSelectionFromTop(track, top);
            }
            
            // Auto-start: the && binds tighter, so track 0 plays when the service is idle, or when
            // it is paused on a different playlist. The flag is then cleared so this happens at
            // most once per request.
            if (playlistNeedsLoad && playlist != null && audioService != null) {
				boolean alreadyLoaded = playlist.isSamePlaylist(audioService.getPlaylist());
				if (audioService.isIdle() || audioService.isPaused() && !alreadyLoaded) {
					playTrack(0);
				}
				playlistNeedsLoad = false;
            }
		}
	}

	/**
	 * Static entry point used by the playlist manager receiver.
	 */
	static void refreshListAdapter(Audio153817 activity, ListView listView) {
		activity.updateListAdapter(listView);
	}

	/**
	 * Fill the track info fields from an item and its stream metadata
	 */
	static void fillTrackInfo(Audio153817 activity, AudioItem item, TrackMetadata metadata) {
		// Uses the stream metadata only when it is not the shared empty instance; this is a
		// reference comparison. The song title goes under the item title after a blank line. The
		// status block lists online or offline, listeners, peak, maximum and bitrate, one per
		// line.
		if (metadata != null && metadata != TrackMetadata.empty()) {
			String lineSeparator = System.getProperty("line.separator");
			// getSongTitle is assumed non-null here, since its length is read directly.
			if (metadata.getSongTitle().length() > 0) {
				activity.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
			} else {
				activity.trackInfoTitle = item.getTitle();
			}
			activity.trackInfoShoutcast = new StringBuilder()
				.append(metadata.getStreamStatus() != 0
					? activity.getString(R.string.metadata_status_online)
					: activity.getString(R.string.metadata_status_offline))
				.append(lineSeparator)
				.append(activity.getString(R.string.metadata_current_listeners,
					Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners())))
				.append(lineSeparator)
				.append(activity.getString(R.string.metadata_peak_listeners,
					Integer.valueOf(metadata.getPeakListeners())))
				.append(lineSeparator)
				.append(activity.getString(R.string.metadata_max_listeners,
					Integer.valueOf(metadata.getMaxListeners())))
				.append(lineSeparator)
				.append(activity.getString(R.string.metadata_bitrate,
					Integer.valueOf(metadata.getBitrate())))
				.toString();
		} else {
			activity.trackInfoTitle = item.getTitle();
			activity.trackInfoShoutcast = "";
		}
		// Artist, album and year are always cleared here; only the description comes from the
		// item.
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoDescription = item.getDescription();
	}

	/**
	 * Play the selected track
	 *
	 * @param position	position of the track to play
	 */
	void playTrack(int position) {
		// The index is set before syncing so the service starts at this track.
		if (playlist != null) {
			playlist.setCurrentIndex(position);
		}
		
		// Relies on the adapter existing and the position being in range for getItem.
		AudioItem item = (AudioItem)getListAdapter().getItem(position);
		if (item != null) {
			// With no service yet, only the current index changes and nothing plays.
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.syncPlaylist();
				audioService.setAutoResume(false);
				
				// The play action is sent as a start command carrying the track index.
				Intent startServiceIntent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				startServiceIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", position);
				startService(startServiceIntent);
				// Cleared so the next setTrackTitle looks the view up again.
				trackTitleView = null;
			
				// If not yet bound, binds with the same intent and waits for the connection;
				// otherwise the seek bar is refreshed now.
				if (!serviceBound) {
					serviceBindRequested = true;
					bindService(startServiceIntent, audioServiceConnection, Context.BIND_AUTO_CREATE);
				} else {
					updateSeekBar();
				}
			}
		}
	}

	/**
	 * Static entry point for other classes to start the first track.
	 */
	static void playFirstTrack(Audio153817 activity) {
		activity.playTrack(0);
	}

	final void setCurrentTime(String currentTime) {
		// The view is found lazily, so calls before the controls exist, or after onStop, do
		// nothing visible.
		if (currentTimeView == null) {
			currentTimeView = (TextView)findViewById(R.id.time_current);
		}
		if (currentTimeView != null) {
			currentTimeView.setText(currentTime);
		}
	}

	final void expandPlaylist() {
		// Builds an empty named playlist with the current modes and makes it the manager's current
		// playlist. It then sends the resource array ids so the manager fills in the tracks and
		// saves them to the JSON file. The manager replies with PLAYLIST_EXPANDED or ERROR, and
		// the receiver hides the progress.
		Intent svcIntent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio153817_PlaylistManager.class);
		Playlist newPlaylist = new PlaylistExpander(this)
			.setName("Audio153817/playlist_589617_596844_153817")
			.setSource(PlaylistSource.AUTOMATIC)
			.setPlayOrder(getPlaylistMode())
			.setRepeatMode(getRepeatMode())
			.setOwnerClassName(getClass().getName())
			.build();
		if (newPlaylist != null) {
			Audio153817_PlaylistManager.setCurrentPlaylist(newPlaylist);
			svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153817_track_files);
			svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153817_track_titles);
			svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153817_track_descriptions);
			svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153817_track_types);
			svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153817_playlist.json");
			svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(svcIntent);
			showRefreshProgress();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			updateListAdapter(getListView());
		}
	}

	/**
	 * Sets the name of the playing track in the music controls area.
	 *
	 * @param title	title to display
	 */
	final void setTrackTitle(String title) {
		// Stored before the view lookup so the text survives, and is saved, even when no title
		// view exists.
		statusText = title;
		if (trackTitleView == null) {
			trackTitleView = (TextView)findViewById(R.id.track_title);
		}
		if (trackTitleView != null) {
			trackTitleView.setText(title);
		}
	}
	
	final RepeatMode getRepeatMode() {
		RepeatMode mode = null;
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			// Stored names that are not RepeatMode constants make valueOf throw. The fallback
			// chain below runs only when preferences are unavailable.
			String sRepeatMode = prefs.getString(PREF_REPEAT_MODE, RepeatMode.OFF.name());
			mode = RepeatMode.valueOf(sRepeatMode);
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
	
	final PlayOrder getPlaylistMode() {
		PlayOrder order = null;
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			// Defaults to SEQUENTIAL when nothing has been stored, and throws on an unknown stored
			// name.
			String sPlaylistMode = prefs.getString(PREF_PLAYLIST_MODE, PlayOrder.SEQUENTIAL.name());
			order = PlayOrder.valueOf(sPlaylistMode);
		}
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

	/**
	 * Save the list position and the current playback state in our
	 * preferences.
	 */
	private void savePlaybackState() {
		// Index and pixel offset of the top row. For example, with row 5 at the top and 12 px
		// scrolled off, this stores listIndex 5 and listTop -12, which setSelectionFromTop
		// restores.
		int index = getListView().getFirstVisiblePosition();
		View ch = getListView().getChildAt(0);
		int top = (ch == null ? 0 : ch.getTop());
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor =  prefs.edit();
			if (editor != null) {
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);
				// Playback state and current track are stored only when a playlist exists.
				if (playlist != null) {
					editor.putString("playerState", playlist.getPlaybackState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	final boolean isPlayingPlaylist() {
		// True only when the service is bound and holds this screen's playlist; the controls and
		// receiver updates depend on it.
		boolean is = (audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist()));
		return is;
	}

	/**
	 * Stop the blinking of the current time and show it.
	 */
	static void stopBlinking(Audio153817 activity) {
		// Makes the time visible again, since the blinker may have left it hidden.
		if (activity.timeBlinker != null && activity.currentTimeView != null) {
			activity.timeBlinker.stop();
			activity.currentTimeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Set the shuffle indicator.
	 *
	 * @param order	current play order
	 */
	private void updateShuffleIndicator(PlayOrder order) {
		ImageView indicator = (ImageView)findViewById(R.id.indicator_shuffle);
		if (indicator != null) {
			// Any order other than SHUFFLE shows the off icon.
			switch (order) {
				case SEQUENTIAL:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				case SHUFFLE:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				default:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}
	
	/**
	 * Set the shuffle mode in the preferences, the current playlist and the
	 * audio service
	 *
	 * @param order	play order to set
	 * @param message	message to show, or null
	 */
	private void setPlaylistMode(PlayOrder order, String message) {
		// The local playlist is reshuffled each time SHUFFLE is chosen.
		if (playlist != null) {
			playlist.setPlayOrder(order);
			if (order == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		
		Playlist svcPlaylist = (audioService != null ? audioService.getPlaylist() : null);
		if (svcPlaylist != null) {
			svcPlaylist.setPlayOrder(order);
			// The service's own playlist is shuffled only when it does not hold the same tracks as
			// the local one, or when there is no local playlist.
			if (order == PlayOrder.SHUFFLE 
				&& (playlist != null ? !svcPlaylist.hasSameTracks(playlist) : true)
			) {
				svcPlaylist.shuffle();
			}
		}

		// Change button image on display
		updateShuffleIndicator(order);

		// Persisted so the mode survives restarts and feeds getPlaylistMode and new playlists.
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(PREF_PLAYLIST_MODE, order.name());
				editor.commit();
			}
		}
		// Callers pass null to change the mode silently, as the options menu does.
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	/**
	 * Sets the repeat indicator
	 *
	 * @param mode	repeat mode
	 */
	private void updateRepeatIndicator(RepeatMode mode) {
		ImageView indicator = (ImageView)findViewById(R.id.indicator_repeat);
		if (indicator != null) {
			// Each repeat mode has its own icon; anything unknown shows off.
			switch (mode) {
				case OFF:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				case ONE_TRACK:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				default:
					indicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}

	/**
	 * Set the repeat mode in the preferences, the current playlist and the
	 * audio service
	 *
	 * @param mode	repeat mode to set
	 * @param message	message to show, or null
	 */
	private void setRepeatMode(RepeatMode mode, String message) {
		// The service and the playlist are both updated, then the mode is persisted for
		// getRepeatMode.
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		
		updateRepeatIndicator(mode);
		
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(PREF_REPEAT_MODE, mode.name());
				editor.commit();
			}
		}
		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	/**
	 * Show or hide the play and pause buttons.
	 *
	 * @param playing	whether to show the pause button
	 */
	private void updatePlayPauseButtons(boolean playing) {
		// Pause is shown only when playing and the service plays this playlist; otherwise play is
		// shown.
		boolean showPause = playing && isPlayingPlaylist();
		
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null) {
			if (showPause) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (showPause) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Static entry point used by the receivers.
	 */
	static void showPlayPause(Audio153817 activity, boolean playing) {
		activity.updatePlayPauseButtons(playing);
	}

	static boolean isStateLoggingEnabled() {
		return true;
	}

	/**
	 * Is the given file already in the audio cache?
	 */
	static boolean isCached(Audio153817 activity, String uri) {
		// True only when the cache service is bound, the URI is non-empty and the cached file
		// exists on disk.
		return activity.audioCacheService != null && uri != null && uri.length() > 0
			&& new File(activity.audioCacheService.getFilePath(uri)).exists();
	}
	
	/**
	 * Do we have new metadata for the track info dialog?
	 *
	 * @param html	current metadata HTML
	 * @return	true if the new metadata is new and different from the old metadata
	 */
	private boolean isNewMetadataHtml(String html) {
		// Null is never new. For streams, onPrepareDialog passes the item URI, so the same stream
		// is not fetched twice in a row.
		boolean rc = (html != null && !html.equals(lastMetadataHtml));
		return rc;
	}

	static void deliverTrackInfo(Audio153817 activity, AudioItem item, TrackMetadata metadata) {
		activity.postTrackInfo(item, metadata);
	}

	/**
	 * Bring the service's playlist in line with the given playlist.
	 */
	static void syncServicePlaylist(Audio153817 activity, Playlist playlist) {
		// Does nothing without a service or playlist. If the service holds no playlist, the given
		// one is simply handed over.
		if (activity.audioService != null && playlist != null) {
			Playlist svcPlaylist = activity.audioService.getPlaylist();
			if (svcPlaylist != null) {
				// When the service holds a different instance of the same playlist, its current
				// track and state are carried over; a different playlist makes the method return
				// without touching the service.
				if (!svcPlaylist.isSameInstance(activity.playlist)) {
					if (!svcPlaylist.isSamePlaylist(playlist)) {
						return;
					}
					int track = svcPlaylist.getCurrentIndex();
					// The service's index is trusted only if it still points at the item the
					// service plays. Otherwise that item is looked up in the new list, first by
					// identity and then by URI. For example, if the service sits at index 3 but
					// its current item is now at 5, the index becomes 5.
					if (track == -1 || !AudioItem.isSameItem(svcPlaylist.getItem(track), activity.audioService.getCurrentItem())) {
						AudioItem current = activity.audioService.getCurrentItem();
						if (current != null) {
							track = playlist.indexOf(current);
							if (track == -1) {
								track = playlist.indexOfUri(current.getUri());
							}
						} else {
							track = -1;
						}
					}
					// -1 or any out-of-range result leaves the new playlist's index unchanged.
					if (playlist.isValidIndex(track)) {
						playlist.setCurrentIndex(track);
					}
				}
				playlist.setPlaybackState(activity.audioService.getState());
			}
			activity.audioService.setPlaylist(playlist);
			activity.audioService.syncPlaylist();
		}
	}
	
	/**
	 * Post a message 
	 *
	 * @param message	message to display
	 */
	private void showToast(String message) {
		// One toast is reused, so a new message replaces the one showing instead of queuing behind
		// it.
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

	static boolean isPositionLoggingEnabled() {
		return false;
	}

	static boolean hasNewMetadataHtml(Audio153817 holder) {
		return false;
	}
	
	/**
	 * Set the text of the total time indicator in the seek bar area.
	 *
	 * @param time	total time to display
	 */
	private void setTotalTime(String time) {
		// Found lazily like the other control views.
		if (totalTimeView == null) {
			totalTimeView = (TextView)findViewById(R.id.time_total);
		}
		if (totalTimeView != null) {
			totalTimeView.setText(time);
		}
	}

	static boolean isTextLoggingEnabled() {
		return true;
	}

	/**
	 * Static helpers for collaborating classes; each clears one field and returns the cleared
	 * value.
	 */
	static int resetTrackInfoScroll(Audio153817 activity) {
		activity.trackInfoScrollY = 0;
		return 0;
	}

	static boolean isCacheLoggingEnabled() {
		return false;
	}

	static AudioItem clearTrackInfoItem(Audio153817 activity) {
		activity.trackInfoItem = null;
		return null;
	}

	static Loadable clearTrackInfoLoader(Audio153817 activity) {
		activity.trackInfoLoader = null;
		return null;
	}

	static String formatTime(int time) {
		// Formats a time value through TimeFormatter, used for the current-time text.
		return TimeFormatter.formatTime(time);
	}
	
	// Blinks the current time while playback is paused
	ProgressController timeBlinker = new ProgressController(
		new VisibilityRunnable(this)
	);
	/**
	 * Posted from updateSeekBar one second later while playing, to move the bar along.
	 */
	Runnable seekUpdater = new SeekUpdateRunnable(this);
	
	/**
	 * Get the name of the given RingtoneManager type, for presenting to the user.
	 * 
	 * @param ringtoneType	one of the RingtoneManager.TYPE_X constants; should
	 * 						never be RingtoneManager.TYPE_ALL.
	 * @return	the name of the ringtone type (e.g. "alarm sound")
	 */
	private String getRingtoneTypeName(int ringtoneType) {
		String result;
		// Only the three single types have names; any other value throws.
		switch (ringtoneType) {
			case RingtoneManager.TYPE_RINGTONE:
				result = getString(R.string.ringtone);
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				result = getString(R.string.notification_sound);
				break;
			case RingtoneManager.TYPE_ALARM:
				result = getString(R.string.alarm_sound);
				break;
			default:
				throw new IllegalArgumentException("Invalid type: " + ringtoneType);
		}
		return result;
	}
	
	private boolean isPhoneDevice() {
		// A missing telephony manager counts as a phone, so ringtones stay allowed.
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		return (tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}

	/**
	 * Build the intent for sharing what the user is listening to.
	 */
	private Intent createShareIntent() {
		// Prefers the service's now-playing text once it is prepared, leaving out the no-track
		// text, and adds the URI for shareable items. Without a prepared service it describes the
		// current playlist item. With nothing to say, it falls back to the app name.
		String text = "";
		if (audioService != null && audioService.isPrepared()) {
			String nowPlaying = audioService.getNowPlayingText();
			if (nowPlaying != null && nowPlaying.length() > 0
					&& !nowPlaying.equals(getString(R.string.no_track))) {
				text = getString(R.string.listening_to, nowPlaying);
			}
			AudioItem item = audioService.getCurrentItem();
			if (item != null && item.shouldShareUri()) {
				if (text.length() > 0) {
					text = text + " ";
				}
				text = text + item.getUri();
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			text = describeItem(playlist.getCurrentItem());
		}
		String shareText = text.length() == 0
				? getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeId))
				: text;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		return intent;
	}

	/**
	 * Show the progress indicator in the refresh action, or remember to do so
	 * once the action exists.
	 */
	private void showRefreshProgress() {
		// If the menu is not built yet, the request is remembered and applied in
		// onCreateOptionsMenu.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			refreshProgressPending = false;
		} else {
			refreshProgressPending = true;
		}
	}

	static void resetSeekBar(Audio153817 activity) {
		// Looks the bar up if needed, then puts it and the time back to zero.
		if (activity.seekBar == null) {
			activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
		}
		if (activity.seekBar != null) {
			activity.seekBar.setProgress(0);
		}
		activity.setCurrentTime("0:00");
	}

	final void hideRefreshProgress() {
		// The pending flag is cleared even when no item exists, so a later menu build shows no
		// spinner.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		refreshProgressPending = false;
	}

	/**
	 * Bring the seek bar, times and play/pause buttons up to date with the
	 * audio service.
	 */
	final void updateSeekBar() {
		// Looked up each time, since onStop clears the field.
		seekBar = (SeekBar)findViewById(R.id.seekbar);
		if (seekBar != null) {
			// The bar is usable only while the service plays this playlist; otherwise it is
			// disabled.
			if (audioService != null && isPlayingPlaylist()) {
				seekBar.setEnabled(true);
				if (audioService.isPrepared()) {
					seekBar.setMax(audioService.getDuration());
					// Fills the title from the service when playTrack or onStop has cleared the
					// view.
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}
					int position = audioService.getCurrentPosition();
					// A position of -1 from the service means no position, shown as 0:00.
					if (position != -1) {
						seekBar.setProgress(position);
						setCurrentTime(TimeFormatter.formatTime(position));
					} else {
						seekBar.setProgress(0);
						setCurrentTime("0:00");
					}
					int duration = audioService.getDuration();
					if (duration != -1) {
						setTotalTime(TimeFormatter.formatTime(duration));
					} else {
						setTotalTime("0:00");
					}
					// Keeps the bar moving only while playing; the runnable is posted one second
					// later.
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekUpdater, 1000L);
					}
				} else {
					seekBar.setProgress(0);
				}
				// A new listener is set each call, replacing the previous one.
				seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener153817(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * Save a playlist file
	 */
	final void savePlaylist() {
		Intent svcIntent = new Intent("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.action.SAVE", null, this, Audio153817_PlaylistManager.class);
		svcIntent.putExtra("com.fennorex.design.studio.ahmad.zahir.PlaylistManager.extra.FILENAME", "Audio153817_playlist.json");
		// The manager saves whatever is its current playlist, so this playlist is set there before
		// the request is sent.
		Audio153817_PlaylistManager.setCurrentPlaylist(playlist);
		startService(svcIntent);
	}

	/**
	 * Starts the blinking of the current time; stopBlinking restores it.
	 */
	static void startBlinking(Audio153817 activity) {
		if (activity.timeBlinker != null) {
			activity.timeBlinker.start();
		}
	}

	static void updateIndicators(Audio153817 activity) {
		// Both indicators follow the stored modes, not the playlist's own fields.
		activity.updateShuffleIndicator(activity.getPlaylistMode());
		activity.updateRepeatIndicator(activity.getRepeatMode());
	}

	static boolean clearPlaylistNeedsLoad(Audio153817 activity) {
		activity.playlistNeedsLoad = false;
		return false;
	}

	static PlaylistExpandTask clearPendingTask(Audio153817 activity) {
		activity.pendingTask = null;
		return null;
	}

	// -------------------------------------------------------------------------
	// Public or protected methods
	
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent intent) {
		super.onActivityResult(reqCode, resultCode, intent);
	}
	
		
	/**
	 * Handle the back button.
	 */
	@Override
	public void onBackPressed() {
		// The tracker is told before the default back handling runs.
		ActivityTracker.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Handle click events.
	 */
	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
				case R.id.play:
					if (audioService != null) {
						audioService.setPlaylist(playlist);
						audioService.syncPlaylist();
						Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
						// Plays from the playlist's current index, or 0 when there is no playlist.
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", (playlist != null ? playlist.getCurrentIndex() : 0));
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
					// Previous and next go to the service when it plays this playlist. Otherwise
					// they only move the local current index and redraw the list, without starting
					// playback.
					if (isPlayingPlaylist()) {
						startService(new Intent(audioService.getPreviousAction(), null, this, audioService.getClass()));
					} else if (playlist != null) {
						playlist.previous();
						ListAdapter adapter = getListAdapter();
						if (adapter != null) {
							((BaseAdapter)adapter).notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.next:
					if (isPlayingPlaylist()) {
						startService(new Intent(audioService.getNextAction(), null, this, audioService.getClass()));
					} else if (playlist != null) {
						playlist.advance(AdvanceReason.MANUAL);
						ListAdapter adapter = getListAdapter();
						if (adapter != null) {
							((BaseAdapter)adapter).notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
					break;
				case R.id.indicator_shuffle_box:
					// Toggles between SEQUENTIAL and SHUFFLE, with a toast naming the new state.
					if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
						setPlaylistMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
					} else {
						setPlaylistMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
					}
					break;
				case R.id.indicator_repeat_box:
					RepeatMode repeatMode = getRepeatMode();
					// Repeat cycles OFF, then ONE_TRACK, then ALL_TRACKS, then back to OFF.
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
	
	/**
	 * Handle a long click on a list item.
	 *
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = true;
		int superGet = item.getItemId();
		// Item id -1 marks an item that is not ours, so it goes to the default handling.
		if (superGet == -1) {
			handled = super.onContextItemSelected(item);
		} else {
			// The item id holds the adapter position; adding listOffset gives the playlist index.
			int id = listOffset + superGet;
			switch (item.getGroupId()) {
				case GROUP_RINGTONE:
					// Each ringtone action runs only if its switch is on, even when the item was
					// chosen.
					if (ringtoneEnabled) {
						setAsRingtone(id, RingtoneManager.TYPE_RINGTONE);
					}
					break;
				case GROUP_NOTIFICATION_SOUND:
					if (notificationEnabled) {
						setAsRingtone(id, RingtoneManager.TYPE_NOTIFICATION);
					}
					break;
				case GROUP_ALARM_SOUND:
					if (alarmEnabled) {
						setAsRingtone(id, RingtoneManager.TYPE_ALARM);
					}
					break;
				case GROUP_SHARE:
					if (shareEnabled) {
						Intent intent = null;
						if (playlist != null) {
							AudioItem audioItem = playlist.getItem(id);
							if (audioItem != null) {
								String title = describeItem(audioItem);
								String text = title.length() == 0
									? getString(R.string.listening_to, ActionBarHelper.getAppName(this, themeId))
									: title;
								// Starts a plain-text share whose text comes from describeItem.
								intent = new Intent(android.content.Intent.ACTION_SEND); 
								intent.setType("text/plain"); 
								intent.putExtra(android.content.Intent.EXTRA_TEXT, text); 
							} else {
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
						}
						if (intent != null) {
							startActivity(intent); 
						}
					}
				break;
				case GROUP_TRACK_INFO:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(id);
						if (audioItem != null) {
							audioItem.getTrackType().isLiveStream();
							// Remembered so onPrepareDialog knows which item to fetch details for.
							trackInfoItem = audioItem;
							showDialog(DIALOG_GET_TRACK_INFO);
						}
					}
				break;
				
				case GROUP_DOWNLOAD_AND_PLAY:
				{
					if (playlist != null) {
						AudioItem toDownload = playlist.getItem(id);
						if (toDownload != null && 
							toDownload.isDownloadable() &&
							!toDownload.getTrackType().isLiveStream()
						) {
							// Downloads through the bound cache service if there is one, or else
							// by a start intent. AUTOPLAY, and the last startDownload argument,
							// tell it to play once done.
							if (audioCacheService != null) {
								audioCacheService.startDownload(toDownload.getUri(), false, true);
							} else {
								Intent cacheIntent = new Intent(
									"com.example.audioplayer.AudioCache.action.DOWNLOAD",
									null,
									getApplicationContext(),
									AudioCacheService.class
								);
								cacheIntent.putExtra("com.example.audioplayer.extra.FROM_URI", toDownload.getUri());
								cacheIntent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
								startService(cacheIntent);
							}
						}
					}
				}
				break;
				
				case GROUP_DOWNLOAD_TRACK:
				{
					if (playlist != null) {
						AudioItem toDownload = playlist.getItem(id);
						if (toDownload != null && 
							toDownload.isDownloadable() &&
							!toDownload.getTrackType().isLiveStream()
						) {
							if (audioCacheService != null) {
								audioCacheService.startDownload(toDownload.getUri(), false, false);
							} else {
								Intent cacheIntent = new Intent(
									"com.example.audioplayer.AudioCache.action.DOWNLOAD",
									null,
									getApplicationContext(),
									AudioCacheService.class
								);
								cacheIntent.putExtra("com.example.audioplayer.extra.FROM_URI", toDownload.getUri());
								cacheIntent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
								startService(cacheIntent);
							}
						}
					}
				}
				break;

				case GROUP_CANCEL_DOWNLOAD:
				{
					if (playlist != null && audioCacheService != null) {
						AudioItem toCancel = playlist.getItem(id);
						if (toCancel != null) {
							audioCacheService.cancelDownload(toCancel.getUri());
						}
					}
				}
				break;

				case GROUP_PLAY:
					playTrack(id);
					break;
				case GROUP_PLAY_FROM_HERE:
					playTrack(id);
					break;
				case GROUP_PAUSE:
					if (audioService != null && playlist != null) {
                        Playlist svcList = audioService.getPlaylist();
                        // Pause, stop and restart act on the player only when the row is the
                        // service's current track of this playlist.
                        if (playlist.isSamePlaylist(svcList) && playlist.isCurrentIndex(id)) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
							startService(intent);
						}
					}
					break;
				case GROUP_STOP:
					if (audioService != null && playlist != null) {
                        Playlist svcList = audioService.getPlaylist();
                        if (playlist.isSamePlaylist(svcList) && playlist.isCurrentIndex(id)) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
							startService(intent);
						}
					}
					break;
				case GROUP_RESTART:
					if (audioService != null && playlist != null) {
	                    Playlist svcList = audioService.getPlaylist();
	                    boolean doRestart = (playlist.isSamePlaylist(svcList) && playlist.isCurrentIndex(id));
	                    boolean changed;
	                    
	                    // Restarting the current track seeks to 0 and resets its saved progress.
	                    // For another track only the cached progress is reset. Either change
	                    // redraws the list.
	                    if (doRestart) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							audioService.seekTo(0);
							if (audioCacheService != null) {
								audioCacheService.setProgress(
									playlist.getItemUri(id), 
									0
								);
							}
							changed = true;
	                    } else if (audioCacheService != null) {
							audioCacheService.setProgress(playlist.getItemUri(id), 0);
							changed = true;
	                    } else {
							changed = false;
	                    }
	                    if (changed) {
							BaseAdapter adapter = (BaseAdapter)getListAdapter();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
	                    }
					}
					break;
				case GROUP_REMOVE_DOWNLOAD:
				{
					if (playlist != null) {
						AudioItem toRemove = playlist.getItem(id);
						if (toRemove != null) {
							// Deletes the cached file through the bound service, or else by a
							// start intent.
							if (audioCacheService != null) {
								audioCacheService.deleteItem(toRemove.getUri());
							} else {
								Intent cacheIntent = new Intent(
									"com.example.audioplayer.AudioCache.action.DELETE",
									null,
									getApplicationContext(),
									AudioCacheService.class
								);
								cacheIntent.putExtra("com.example.audioplayer.extra.FROM_URI", toRemove.getUri());
								startService(cacheIntent);
							}
						}
					}
				}
				break;
					 
				default:
					handled = super.onContextItemSelected(item);
					break;
			}
		}
		return handled;
	}
	
	/**
	 * Create the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The controls come from a ViewStub. If inflation yields nothing, the stub is hidden.
		setContentView(R.layout.audio_list);
		
		ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			stub.setInflatedId(-1);
			View controls = stub.inflate();
			if (controls == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView title = (TextView)controls.findViewById(R.id.track_title);
				if (title != null) {
					try {
						// An IllegalArgumentException from parseColor is swallowed, leaving the
						// default text color.
						title.setTextColor(ColorParser.parseColor("#ffffff"));
					} catch (IllegalArgumentException ex) {
					}
				}
			}
		}
		
		// Each control is wired only if its view exists in the layout.
		if (playButton == null) {
			playButton = (ImageButton)findViewById(R.id.play);
		}
		if (playButton != null) {
			playButton.setOnClickListener(this);
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton)findViewById(R.id.pause);
		}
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
		
		View shuffleButton = findViewById(R.id.indicator_shuffle_box);
		if (shuffleButton != null) {
			shuffleButton.setOnClickListener(this);
		}
		
		View repeatButton = findViewById(R.id.indicator_repeat_box);
		if (repeatButton != null) {
			repeatButton.setOnClickListener(this);
		}
		
		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId((Context)this);
		}
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, buttonGridHelper.shouldUseHomeAsUp(this, "button_grid"));
			ActionBarHelper.applyTheme(this, actionBar, themeId);
		}
		
		ListView listView = getListView();
		registerForContextMenu(listView);
		
		backgroundImage = (ImageView)findViewById(R.id.background_image);
		if (backgroundImage != null) {
			ImageLoader.loadImage(
				backgroundImage,
				getResources(),
				R.drawable.audio153817_background_image
			);
		}
		
		boolean gettingTrackInfo = false;
		// Restores the track info state and flags saved in onSaveInstanceState. A pending fetch
		// item, or a visible dialog, counts as getting track info.
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			lastMetadataHtml = savedInstanceState.getString("LastBad7Html");
			trackInfoItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
			gettingTrackInfo = (trackInfoItem != null ? true : showingTrackInfo);
			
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
			refreshProgressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");			
		}
		// Nothing plays automatically on creation.
		playlistNeedsLoad = false;

		// If the manager is already loading or expanding for this screen, its broadcast will
		// deliver the playlist, so no new request is made.
		boolean initialLoad = !Audio153817_PlaylistManager.isLoadingOrExpanding(this);
		if (initialLoad) {
			playlistExpandable = 
				Playlist.isExpandable(this, R.array.Audio153817_track_types, R.array.Audio153817_track_files);
			if (!playlistExpandable) {
				// Tracks that need no expanding are built straight from the resource arrays and
				// shown at once.
				playlist = new PlaylistExpander(this)
					.setName("Audio153817/playlist_589617_596844_153817")
					.setTrackResources(
						this,
						R.array.Audio153817_track_files,
						R.array.Audio153817_track_titles,
						R.array.Audio153817_track_descriptions,
						R.array.Audio153817_track_types
					)
					.setSource(PlaylistSource.AUTOMATIC)
					.setPlayOrder(getPlaylistMode())
					.setRepeatMode(getRepeatMode())
					.setOwnerClassName(getClass().getName())
					.build();
				updateListAdapter(listView);
			} else {
				// The playlist needs to be expanded. Accept a cached copy that is
				// less than 24 hours old, unless track info is being shown.
				
				needRefreshAction = true;
				
				// Passes 0 instead of one day when the track info dialog is showing or pending.
				loadPlaylist(showingTrackInfo || gettingTrackInfo ? 0 : 24 * 3600 * 1000);
			}
		} else {
			// While the manager is busy, only a fresh start reads whether the playlist is
			// expandable; a recreated activity keeps its saved values.
			if (savedInstanceState == null) {
				playlistExpandable = 
					Playlist.isExpandable(this, R.array.Audio153817_track_types, R.array.Audio153817_track_files);
				needRefreshAction = playlistExpandable;
			}
			if (Audio153817_PlaylistManager.isExpanding(this)) {
				showRefreshProgress();
			}
		}
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		ActivityTracker.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));
		ScreenHelper.setupScreen(this);
		
		// Stores the rotation for later use; the display can be null.
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			this.displayRotation = display.getRotation();
		}
	}
	
	/**
	 * Set up the context menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		// Adapter position plus offset gives the playlist index. Items store the adapter position,
		// and onContextItemSelected adds the offset again.
		int awp = info.position + listOffset;
		if (playlist != null && playlist.isValidIndex(awp)) {
			AudioItem selected = playlist.getItem(awp);
			
			if (selected != null) {
				// A found item puts its title in the header and offers track info. Otherwise a
				// generic header is used.
				menu.setHeaderTitle(selected.getTitle());
				menu.add(
					GROUP_TRACK_INFO, 
					info.position, 
					0, 
					R.string.audio_context_menu_track_info
				);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			if (ringtoneEnabled && isPhoneDevice()) {
				menu.add(GROUP_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);
			}
			if (notificationEnabled) {
				menu.add(GROUP_NOTIFICATION_SOUND, info.position, 0, R.string.audio_context_menu_notification_sound);
			}
			if (alarmEnabled) {
				menu.add(GROUP_ALARM_SOUND, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}			
			if (shareEnabled) {
				menu.add(GROUP_SHARE, info.position, 0, R.string.audio_context_menu_share);
			}
		}
	}
	
	/**
	 * Create a dialog when requested 
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			// The spinner's cancel listener is given the activity.
			case DIALOG_GET_TRACK_INFO: {
				ProgressDialog d = new ProgressDialog(this);
				dialog = d;
				d.setMessage(getString(R.string.getting_track_info));
				d.setIndeterminate(true);
				d.setOnCancelListener(new TaskCancelListener153817(this));
				break;
			}
			case DIALOG_TRACK_INFO:
				// The inflated view is kept so onPrepareDialog and onSaveInstanceState can reach
				// its fields.
				trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
				dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.track_info_dialog_title)
					.setView(trackInfoView)
					.setPositiveButton(
						android.R.string.ok, 
						new DialogClickListener153817(this)
					)
					.setOnCancelListener(new DialogCancelListener153817(this))
					.create();
				break;
			case DIALOG_ABOUT:
				dialog= AboutDialog.createDialog(this);
				break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	
	/**
	 * Create the options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getSupportMenuInflater();
		mi.inflate(R.menu.audio_list_options_menu, menu);
		
		// The share provider's intent is built now, so it reflects playback at the time the menu
		// is created.
		if (shareProviderEnabled) {
			MenuItem shareItem = menu.findItem(R.id.share);
			if (shareItem != null) {
				ShareActionProvider sap = (ShareActionProvider)shareItem.getActionProvider();
				if (sap != null) {
					sap.setShareHistoryFileName("share_history.xml");
					sap.setShareIntent(createShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		
		mi.inflate(R.menu.default_options_menu, menu);
		
		// With a refresh action, the item is kept and any progress asked for earlier is shown now.
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (refreshProgressPending) {
				showRefreshProgress();
			}
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Clean up on exit.
	 */
	@Override
	protected void onDestroy() {
		ActivityTracker.onDestroy(this);

		super.onDestroy();
		AudioService audioService = this.audioService;
		// The running fetch is cancelled so it does not post into a destroyed activity.
		if (trackInfoLoader != null) {
			trackInfoLoader.cancel(true);
			trackInfoLoader = null;
		}
		trackInfoItem = null;
		this.audioService = null;

		// Drops the background drawables so the image can be freed.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}
	
	/**
	 * Handle a click on a list item.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Adapter position plus offset; only non-negative indexes are played.
		int superPos = position + listOffset;
		if (superPos >= 0) {
			playTrack(superPos);
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Handler for item clicks on the options menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case R.id.stop:
				if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(intent);
				}
				handled = true;
				break;

			case R.id.refresh:
				// The scroll position is saved first, then the playlist is rebuilt from the
				// resources.
				savePlaybackState();
				expandPlaylist();
				handled = true;
				break;
				
			case R.id.share:
				startActivity(createShareIntent()); 
				handled = true;
				break;
				
			case R.id.shuffle_mode_on:
				setPlaylistMode(PlayOrder.SHUFFLE, null);
				break;
			case R.id.shuffle_mode_off:
				setPlaylistMode(PlayOrder.SEQUENTIAL, null);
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
					AudioService service = audioService;
				}
				// No current track - nothing to jump to.
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				handled = true;
				break;
				
		}
		// Items not handled here go to the action bar helper, then to the default handling.
		if (!handled) {
			handled = ActionBarHelper.handleOptionsItem(this, item);
		}
		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Handle pausing the activity.
	 */
	@Override
	protected void onPause() {
		ActivityTracker.onPause(this);
		
		super.onPause();
		// The list position and playback state are saved on each pause.
		savePlaybackState();
		configChanging = false;
	}

	/**
	 * Set up the track info dialog.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
			case DIALOG_TRACK_INFO:
				// The fields are filled only while showing is set and the view exists.
				if (showingTrackInfo && trackInfoView != null) {
					TextView titleText = (TextView)trackInfoView.findViewById(R.id.title_text);
					if (titleText != null) {
						if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
							titleText.setText(trackInfoTitle);
						} else {
							titleText.setText(getString(R.string.track_has_no_title));
						}
					}
					
					// Each section's heading, rule and text are shown only when its value is
					// non-empty, and hidden otherwise.
					View heading = null;
					View line = null;
					TextView text = null;

					heading = trackInfoView.findViewById(R.id.artist_heading);
					line = trackInfoView.findViewById(R.id.artist_line);
					text = (TextView)trackInfoView.findViewById(R.id.artist_text);
					
					if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
						if (heading != null) heading.setVisibility(View.VISIBLE);
						if (line != null) line.setVisibility(View.VISIBLE);
						if (text != null) {
							text.setText(trackInfoArtist);
							text.setVisibility(View.VISIBLE);
						}
					} else {
						if (heading != null) heading.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (text != null) {
							text.setVisibility(View.GONE);
						}
					}

					heading = trackInfoView.findViewById(R.id.album_heading);
					line = trackInfoView.findViewById(R.id.album_line);
					text = (TextView)trackInfoView.findViewById(R.id.album_text);
					
					if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
						if (heading != null) heading.setVisibility(View.VISIBLE);
						if (line != null) line.setVisibility(View.VISIBLE);
						if (text != null) {
							text.setText(trackInfoAlbum);
							text.setVisibility(View.VISIBLE);
						}
					} else {
						if (heading != null) heading.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (text != null) {
							text.setVisibility(View.GONE);
						}
					}
					
					heading = trackInfoView.findViewById(R.id.year_heading);
					line = trackInfoView.findViewById(R.id.year_line);
					text = (TextView)trackInfoView.findViewById(R.id.year_text);
					
					if (trackInfoYear != null && trackInfoYear.length() > 0) {
						if (heading != null) heading.setVisibility(View.VISIBLE);
						if (line != null) line.setVisibility(View.VISIBLE);
						if (text != null) {
							text.setText(trackInfoYear);
							text.setVisibility(View.VISIBLE);
						}
					} else {
						if (heading != null) heading.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (text != null) {
							text.setVisibility(View.GONE);
						}
					}
					
					heading = trackInfoView.findViewById(R.id.shoutcast_heading);
					line = trackInfoView.findViewById(R.id.shoutcast_line);
					text = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
					if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
						if (heading != null) heading.setVisibility(View.VISIBLE);
						if (line != null) line.setVisibility(View.VISIBLE);
						if (text != null) {
							text.setText(trackInfoShoutcast);
							text.setVisibility(View.VISIBLE);
						}
					} else {
						if (heading != null) heading.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (text != null) {
							text.setVisibility(View.GONE);
						}
					}

					heading = trackInfoView.findViewById(R.id.description_heading);
					line = trackInfoView.findViewById(R.id.description_line);
					text = (TextView)trackInfoView.findViewById(R.id.description_text);
					if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
						if (heading != null) heading.setVisibility(View.VISIBLE);
						if (line != null) line.setVisibility(View.VISIBLE);
						if (text != null) {
							text.setText(trackInfoDescription);
							text.setVisibility(View.VISIBLE);
							ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
							if (scrollView != null) {
								// Scrolling is posted so it runs after the dialog lays out the new
								// text.
								scrollView.post(new ScrollToEndTask153817(this, scrollView));
							}

						}
					} else {
						if (heading != null) heading.setVisibility(View.GONE);
						if (line != null) line.setVisibility(View.GONE);
						if (text != null) {
							text.setVisibility(View.GONE);
						}
					}
				}
				break;
				
			case DIALOG_GET_TRACK_INFO:
				{
					AudioItem item = trackInfoItem;
					if (item != null) {
						// Streams fetch status only for a URI not already fetched; a repeat posts
						// empty metadata at once.
						if (item.getTrackType().isLiveStream()) {
							if (isNewMetadataHtml(item.getUri())) {
								trackInfoItem = item;
								
								OnlineMetadataCallback cb = new OnlineMetadataCallback(this, item);
								StreamStatusTask task = new StreamStatusTask(cb);
								trackInfoLoader = task;
								task.execute(item.getUri());
							} else {
								postTrackInfo(item, TrackMetadata.empty());
							}
						} else {
							
							// First try opening the file from assets.
							trackInfoItem = item;
							TrackInfoCallback153817 cb = 
								new TrackInfoCallback153817(this, item);
							// Asset tracks open a file descriptor inside the playlist folder. For
							// example, folder "tracks" and URI "a.mp3" open "tracks/a.mp3". Other
							// tracks are read from their URI.
							if (item.isAsset()) {
								MetadataTask task = new MetadataTask(cb);
								trackInfoLoader = task;
								try {
									String url = item.getUri();
									String path = (playlist != null ? playlist.getFolder() : null);

									// Asset paths are relative to the playlist folder when it is
									// set. Without a playlist the uri is used as it is.
									if (path != null && !"".equals(path)) {
										url = path + "/" + url;
									}
									AssetFileDescriptor fd = getAssets().openFd(url);
									task.execute(fd);
								} catch (IOException ex) {
									ex.printStackTrace();
									trackInfoLoader = null;
									trackInfoItem = null;
									if (uiHandler != null) {
										uiHandler.post(new InfoFailureRunnable(this, item));
									}				
								}
							} else {
								MetadataLoader loader = new MetadataLoader(cb);
								trackInfoLoader = loader;
								loader.execute(item.getUri());
							}
						}
					} else {
						// With no item, a runnable is posted to clear the info.
						if (uiHandler != null) {
							uiHandler.post(new ClearInfoRunnable(this));
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Check and update the available items in the shuffle and repeat menus.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
		if (shuffleItem != null) {
			SubMenu shuffleMenu = shuffleItem.getSubMenu();
			if (shuffleMenu != null) {
				// Checks the submenu entries that match the stored modes, so the menu shows the
				// current choice.
				MenuItem shuffleItemToCheck = shuffleMenu.findItem(
					getPlaylistMode() == PlayOrder.SEQUENTIAL ?
						R.id.shuffle_mode_off :
						R.id.shuffle_mode_on
				);
				if (shuffleItemToCheck != null) {
					shuffleItemToCheck.setChecked(true);
				}
			}
		}
		
		MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
		if (repeatItem != null) {
			SubMenu repeatMenu = repeatItem.getSubMenu();
			if (repeatMenu != null) {
				int repeatItemId = R.id.repeat_mode_off;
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
				MenuItem repeatItemToCheck = repeatMenu.findItem(repeatItemId);
				if (repeatItemToCheck != null) {
					repeatItemToCheck.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On return, an expandable playlist is expanded again if the manager left it expanded, or
		// reloaded with a one-day limit if it was saved.
		if (playlistExpandable) {
			ActivityTracker.onRestart();
			PlaylistStatus status = Audio153817_PlaylistManager.getStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(24 * 3600 * 1000);
			}
		}
	}
	
	/**
	 * Restore the list state.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		// Applied in onResume, after the list exists.
		listState = state.getParcelable("listState");		
	}
	
	/**
	 * Resume the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Restored once and then cleared, so later resumes keep the user's scroll position.
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		ActivityTracker.onResume(this);
	}
	
	/**
	 * Called when the configuration is changing (orientation, screen 
	 * locked or unlocked, etc.)
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Marks a configuration change in progress; onPause clears it.
		configChanging = true;
		return super.onRetainNonConfigurationInstance();
	}
	
	/**
	 * Save the activity state when the activity is being stopped.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys here must match those onCreate and onRestoreInstanceState read.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);

		if (trackInfoItem != null) {
			outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		outState.putString("LastBad7Html", lastMetadataHtml);
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		
		// The dialog's scroll offset is saved only while it is showing.
		if (showingTrackInfo && trackInfoView != null) {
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
		
		outState.putBoolean("StartProgressWhenActionReady", refreshProgressPending);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}
	
	/**
	 * Configure our UI and connect to the audio service.
	 */
	@Override
	protected void onStart() {

		super.onStart();
		ActivityTracker.onStart(this);
		
		ActionBarHelper.updateTheme(getSupportActionBar(), themeId);
		playerType = PodcastPreferences.getPlaybackMode(this);

		// The audio service is bound only once, until onStop unbinds it.
		if (!serviceBound) {
			if (!serviceBindRequested) {
				serviceBindRequested = true;
					
				Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this, AudioService.class);
				intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
				bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
					
			}
		}
		// The cache service is bound on every start, to match the unbind in every onStop.
		bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
		
		// Each receiver is registered only if not already registered, and onStop unregisters and
		// clears it.
		if (audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio153817$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}
			
		if (setRingtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			setRingtoneReceiver = new Audio153817$SetRingtoneReceiver(this);
			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
		}

		if (playlistManagerReceiver == null) {
			IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.Audio153817.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio153817$PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, filter);
			}
		}
		if (cacheReceiver == null) {
			IntentFilter filter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheReceiver = new Audio153817$AudioCacheServiceReceiver(this);
			registerReceiver(cacheReceiver, filter);
		}
		
		// Brings the controls in line with any service that is already bound.
		updateSeekBar();
		
	}
	
	/**
	 * Handle the activity being stopped
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The playlist is saved unless the manager is busy saving or expanding.
		if (playlistExpandable && !Audio153817_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}
		
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}		
		
		// The unbind goes through the same connection object and resets both flags, so the next
		// onStart binds again.
		if (serviceBound) {
			unbindService(audioServiceConnection);
			serviceBound = false;
			serviceBindRequested = false;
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
		
		// Views are dropped so they are looked up afresh after a restart.
		trackTitleView = null;
		seekBar = null;
		hideRefreshProgress();
		ActivityTracker.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		// Reads the service reference and does nothing further with it.
		AudioService service = audioService;
	}

	void postTrackInfo(AudioItem item, TrackMetadata md) {
		// Clears the pending state first, so a saved state no longer records an open fetch, then
		// posts the result to the UI thread.
		trackInfoLoader = null;
		trackInfoItem = null;
		if (uiHandler != null) {
			uiHandler.post(new TrackInfoPostRunnable(this, item, md));
		}
	}

}
