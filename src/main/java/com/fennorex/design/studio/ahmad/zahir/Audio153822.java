/*
 * Shows a fixed list of audio tracks, plays them through a bound AudioService, and offers per-row
 * caching, ringtone, share and track-info actions. The playlist is either built at once from
 * resource arrays or, when those arrays make it expandable, obtained from the playlist manager
 * service. That service loads a saved JSON copy or expands the arrays and answers by broadcast to
 * PlaylistManagerReceiver. onStart binds the audio and cache services and registers four
 * receivers, and onStop undoes both. Playback state reaches the screen through
 * AudioServiceReceiver, which calls back into the package-visible fields and methods here. Shuffle
 * and repeat modes persist in shared preferences and are pushed to both this screen's playlist and
 * the service's.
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
import android.text.format.DateUtils;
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

public class Audio153822 extends SherlockListActivity implements View.OnClickListener {
	/**
	 * The same file name goes to the manager for load, save and expand, so all three act on one
	 * saved copy.
	 */
	private static final String JSON_PLAYLIST_FILENAME = "Audio153822_playlist.json";
	/**
	 * Given to PlaylistExpander in both onCreate and expandPlaylist, so both build paths name the
	 * list the same way.
	 */
	private static final String PLAYLIST_ID = "Audio153822/playlist_589617_596844_153822";
	private static HomeUpDecider homeUpDecider = new HomeUpDecider();
	/**
	 * -1 means not yet resolved. onCreate fills it once from ActionBarHelper, and onStart
	 * reapplies it.
	 */
	int themeStyle = -1;
	static boolean defaultFlag = true;

	// Preference keys.
	private static final String PLAYLIST_MODE_KEY = "PLAYLIST_MODE";
	private static final String REPEAT_MODE_KEY = "REPEAT_MODE";

	// Playlist-related activity state.
	private PlaybackMode playbackMode = PlaybackMode.STREAM;
	/**
	 * Shared with the receivers, which replace it when the manager delivers a loaded or expanded
	 * list.
	 */
	Playlist playlist;// holds Track Info (Audio Items)
	// Toast that we reuse to avoid showing multiple.
	private Toast toast = null;

	// Audio service related activity state.
	boolean bound = false;
	/**
	 * Set once a bind has been asked for. onStart binds only while both this and bound are false,
	 * and onStop clears both after unbinding.
	 */
	private boolean bindRequested = false;
	/**
	 * Null until the connection supplies it, and cleared in onDestroy. Callers test it for null,
	 * or call hasPlaylistPlaying, which does, before use.
	 */
	AudioService audioService;
	boolean cacheBound;
	/**
	 * When this is null, the download and delete actions fall back to starting AudioCacheService
	 * with an intent instead of calling it directly.
	 */
	AudioCacheService cacheService;
	// Intent filters and broadcast receivers.
	private Audio153822$AudioServiceReceiver audioServiceReceiver;
	private Audio153822$SetRingtoneReceiver ringtoneReceiver;
	private Audio153822$PlaylistManagerReceiver playlistManagerReceiver;
	private Audio153822$AudioCacheServiceReceiver cacheReceiver;

	// Context menu preferences.
	private boolean ringtoneAllowed = false;
	/**
	 * These flags gate both which rows onCreateContextMenu adds and whether onContextItemSelected
	 * acts. With the values set here, the menu offers only track info and share.
	 */
	private boolean notificationAllowed = false;
	private boolean alarmAllowed = false;
	private boolean shareAllowed = true;
	/**
	 * Decides in onCreateOptionsMenu whether the share action provider is wired up or the share
	 * item is removed.
	 */
	private boolean shareMenuEnabled = true;

	// Playback activity related activity state.
	boolean hasPendingUpdate = false;
	/**
	 * Mirrors the last text passed to setTrackTitle. It is saved across recreation and compared
	 * against the no-track placeholder.
	 */
	String statusText;
	/**
	 * Created with the activity, so runnables posted through it run on the UI thread even when
	 * they come from background tasks.
	 */
	private final Handler handler = new Handler();
	SeekBar seekBar;
	private ImageButton playButton;
	private ImageButton pauseButton;
	private TextView trackTitle;
	TextView timeCurrent;
	private TextView timeTotal;
	ProgressController progressController = new ProgressController(new Audio153822BlinkRunnable(this));
	/**
	 * updateSeekBar posts this one second later while the service is playing.
	 */
	Runnable seekRunnable = new Audio153822ProgressUpdateRunnable(this);
	private ImageView backgroundImage;

	// List state.
	private int listOffset = 0;
	/**
	 * Taken in onRestoreInstanceState and applied once in onResume, then cleared so a later resume
	 * does not jump back.
	 */
	private Parcelable listState;

	// Track info "View Details" dialog-related state.
	private View trackInfoView;
	boolean showingTrackInfo;
	int trackInfoScrollY;
	/**
	 * Compared with a live stream's URI in isNewBadHtml, and carried across recreation in the
	 * saved bundle.
	 */
	volatile String lastBad7Html;
	// Track info fields shown in the track info dialog.
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	// Track info tasks.
	Loadable metadataTask;
	private TrackInfoTask trackInfoTask;
	// AudioItem for which we are currently getting track info.
	AudioItem gettingTrackInfo;

	/**
	 * True from onRetainNonConfigurationInstance until the next onPause.
	 */
	private boolean retainingInstance;
	private int displayRotation = -1;

	// Playlist expander and progress indicator.
	PlaylistExpandTask expandTask;
	/**
	 * Null until onCreateOptionsMenu keeps the refresh item. showRefreshProgress needs it before
	 * it can show the spinner.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * Records a spinner request that arrived before the menu existed. onCreateOptionsMenu honours
	 * it, and it is saved across recreation.
	 */
	private boolean progressPending;
	/**
	 * Decides whether the refresh item stays in the options menu. It is set only for expandable
	 * playlists.
	 */
	private boolean needRefreshAction;
	private boolean playlistExpandable;
	/**
	 * When true, the next updateListAdapter with a bound service may start playback from the first
	 * track and then resets the flag.
	 */
	boolean listNeedsRefresh;

	private ServiceConnection audioConnection = new Audio153822PlaybackServiceConnection(this);
	private ServiceConnection cacheConnection = new Audio153822CacheServiceConnection(this);

	// Playlist methods.
	/**
	 * Plays the track at the specified index.
	 * <p/>
	 * This method updates the current track index in the playlist before
	 * starting the playback service. If the service is not already bound, this
	 * method requests the binding.
	 *
	 * @param index the index of the track to play
	 */
	void playTrack(int index) {
		// The index is set before the service gets the list, so the play intent and the service's
		// copy agree on the track.
		if (playlist != null) {
			playlist.setCurrentIndex(index);
		}
		// Requires the list adapter to be set, because the row item is read from it.
		AudioItem item = (AudioItem) getListAdapter().getItem(index);
		// Without a row item and a bound service nothing is started, so an unbound first tap has
		// no effect.
		if (item != null && audioService != null) {
			audioService.setPlaylist(playlist);
			audioService.syncPlaylist();
			// Autoresume is turned off before an explicit play request.
			audioService.setAutoResume(false);
			Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
			startService(intent);
			// Clearing the cached view makes updateSeekBar treat the next update as a first run
			// and fetch the now-playing title from the service.
			trackTitle = null;
			// A tap made before the service connected asks for the bind with the same intent. Once
			// bound, the seek bar is refreshed straight away.
			if (!bound) {
				bindRequested = true;
				bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
			} else {
				updateSeekBar();
			}
		}
	}

	// Ringtone and media methods.

	private void setRingtone(int position, int type) {
		String state = Environment.getExternalStorageState();
		// Ringtone files need mounted external storage. Otherwise a toast names the requested type
		// and nothing is started.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (playlist == null) {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				return;
			}
			// An out-of-range position gives a null item and the could-not-get-item toast.
			AudioItem item = playlist.isValidIndex(position) ? playlist.getItem(position) : null;
			if (item != null) {
				if (item.getTrackType().isLiveStream() == true) {
					Toast.makeText(this, getString(R.string.unable_to_set_live_stream, ringtoneTypeName(type)),
							Toast.LENGTH_LONG).show();
					return;
				}
				// Only the ringtone type needs a phone radio. Notification and alarm sounds go
				// ahead on devices without telephony.
				if (hasTelephony() == false && type == RingtoneManager.TYPE_RINGTONE) {
					Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
				} else {
					// SetRingtoneService gets the item, the playlist folder and the type. Its
					// outcome returns as a broadcast to SetRingtoneReceiver.
					Intent intent = new Intent(this, SetRingtoneService.class);
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER",
							playlist.getFolder());
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
					startService(intent);
				}
			} else {
				Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, ringtoneTypeName(type)),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Convert the code for a ringtone type into a user-friendly string.
	 *
	 * @param type one of RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, or RingtoneManager.TYPE_ALARM
	 * @return a user-friendly string for the given type
	 */
	private String ringtoneTypeName(int type) {
		// Accepts only the three RingtoneManager types that the context menu passes. Any other
		// value throws IllegalArgumentException.
		switch (type) {
			case RingtoneManager.TYPE_RINGTONE:
				return getString(R.string.ringtone);
			case RingtoneManager.TYPE_NOTIFICATION:
				return getString(R.string.notification_sound);
			case RingtoneManager.TYPE_ALARM:
				return getString(R.string.alarm_sound);
			default:
				throw new IllegalArgumentException("Invalid type: " + type);
		}
	}

	// Playlist manager methods.
	private void requestPlaylistLoad(long maxAge) {
		// The manager replies with PLAYLIST_LOADED or PLAYLIST_NOT_LOADED. maxAge is in
		// milliseconds: one day is 86,400,000, and onCreate passes 0 while track info is being
		// shown or fetched.
		Intent intent = new Intent("com.example.player.Audio153822.PlaylistManager.action.LOAD", null,
				this, Audio153822_PlaylistManager.class);
		intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", JSON_PLAYLIST_FILENAME);
		intent.putExtra("com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}

	void updateListAdapter(ListView listView) {
		// A null view leaves both the adapter and the scroll position untouched.
		if (listView != null) {
			// The first call creates the adapter with the row layout, and later calls only swap in
			// the new playlist, so listeners on the adapter stay attached.
			if (getListAdapter() == null) {
				PlaylistAdapter adapter = new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153822);
				setListAdapter(adapter);
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}
			// Restores the index and pixel offset written by saveListPosition. Both default to 0,
			// the top of the list.
			SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
			if (settings != null) {
				int index = settings.getInt("listIndex", 0);
				int top = settings.getInt("listTop", 0);
				getListView().setSelectionFromTop(index, top);
			}
			// The flag is cleared only when the playlist and service are both present, so a
			// refresh asked for before binding waits for a later call.
			if (listNeedsRefresh && playlist != null && audioService != null) {
				// Whether the service plays this playlist.
				boolean isSame = playlist.isSamePlaylist(audioService.getPlaylist());
				// Restarts from track 0 only when the service is idle, or paused on another
				// playlist, so a track already playing from this list is left alone.
				if (audioService.isIdle() || (audioService.isPaused() && !isSame)) {
					// Start playing the list from the top.
					playTrack(0);
				}
				listNeedsRefresh = false;
			}
		}
	}

	/**
	 * Hands the loaded playlist to the audio service, keeping the service's
	 * current track selected in it when both lists hold the same tracks.
	 */
	void syncServicePlaylist(Playlist loadedPlaylist) {
		if (audioService != null && loadedPlaylist != null) {
			Playlist serviceList = audioService.getPlaylist();
			if (serviceList != null) {
				// When the service already holds this exact instance, its index is already right
				// and only the state and hand-over below apply.
				if (!serviceList.isSameInstance(playlist)) {
					// A service playing a different playlist keeps it, and the loaded list is not
					// handed over at all.
					if (!serviceList.isSamePlaylist(loadedPlaylist)) {
						return;
					}
					// The service's own index is kept while it still points at the item being
					// played. Otherwise the playing item is looked up in the loaded list, first as
					// an item and then by URI. For example, a stale index 3 with the playing item
					// at position 5 of the loaded list gives 5.
					int index = serviceList.getCurrentIndex();
					if (index == -1 || !AudioItem.isSameItem(serviceList.getItem(index),
							audioService.getCurrentItem())) {
						AudioItem nowPlaying = audioService.getCurrentItem();
						if (nowPlaying != null) {
							index = loadedPlaylist.indexOf(nowPlaying);
							if (index == -1) {
								index = loadedPlaylist.indexOfUri(nowPlaying.getUri());
							}
						} else {
							index = -1;
						}
					}
					// -1, from a missing or not-found item, leaves the loaded list's index as it
					// was.
					if (loadedPlaylist.isValidIndex(index)) {
						loadedPlaylist.setCurrentIndex(index);
					}
				}
				// The loaded list takes over the service's playback state, so rows show the right
				// play or pause state after the swap.
				loadedPlaylist.setPlaybackState(audioService.getState());
			}
			audioService.setPlaylist(loadedPlaylist);
			audioService.syncPlaylist();
		}
	}

	// Track info/metadata methods.
	void postTrackInfo(final AudioItem audioItem, final TrackMetadata trackMetadata) {
		// The task markers are cleared before posting, so a new fetch can start as soon as this
		// one reports.
		metadataTask = null;
		gettingTrackInfo = null;
		if (handler != null) {
			// The dialog update runs through the handler on the UI thread, because this is reached
			// from fetch callbacks.
			handler.post(new Audio153822PrepareTrackRunnable(this, audioItem, trackMetadata));
		}
	}

	/**
	 * Fills the track info fields from the given item and its stream metadata.
	 */
	void setTrackInfo(AudioItem audioItem, TrackMetadata trackMetadata) {
		// The empty metadata is compared by reference, so only the exact instance from
		// TrackMetadata.empty() counts as no data.
		if (trackMetadata != null && trackMetadata != TrackMetadata.empty()) {
			String lineSeparator = System.getProperty("line.separator");
			if (trackMetadata.getSongTitle().length() > 0) {
				// The stream's current song is put below the item title, separated by two line
				// separators.
				trackInfoTitle = audioItem.getTitle() + lineSeparator + lineSeparator + trackMetadata.getSongTitle();
			} else {
				trackInfoTitle = audioItem.getTitle();
			}
			// A zero stream status shows offline, and any other value shows online. Listener
			// counts and bitrate follow on separate lines.
			trackInfoShoutcast = new StringBuilder()
					.append(trackMetadata.getStreamStatus() != 0
							? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(lineSeparator)
					.append(getString(R.string.metadata_current_listeners,
							trackMetadata.getCurrentListeners(), trackMetadata.getUniqueListeners()))
					.append(lineSeparator)
					.append(getString(R.string.metadata_peak_listeners, trackMetadata.getPeakListeners()))
					.append(lineSeparator)
					.append(getString(R.string.metadata_max_listeners, trackMetadata.getMaxListeners()))
					.append(lineSeparator)
					.append(getString(R.string.metadata_bitrate, trackMetadata.getBitrate())).toString();
		} else {
			trackInfoTitle = audioItem.getTitle();
			trackInfoShoutcast = "";
		}
		// Always blanked, so onPrepareDialog hides the artist, album and year sections after this
		// runs.
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = audioItem.getDescription();
	}

	boolean isNewBadHtml(String html) {
		// False for a null URI or one equal to lastBad7Html. onPrepareDialog then skips the stream
		// status fetch and posts empty metadata instead.
		return !(html == null || html.equals(lastBad7Html));
	}

	/**
	 * Returns whether the cache service holds a downloaded file for the given URI.
	 */
	boolean isCached(String uri) {
		// Needs a bound cache service and a non-empty URI. The answer is whether a file exists at
		// the path the service gives for that URI.
		return cacheService != null && uri != null && uri.length() > 0
				&& new File(cacheService.getFilePath(uri)).exists();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
	}

	@Override
	public void onBackPressed() {
		ActivityTracker.onBackPressed(this);
		super.onBackPressed();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Button clicks reach here because onCreate set this activity as the listener for each
		// control found in the layout.
		if (v != null) {
			final int id = v.getId();
			// Play sends the current playlist index, or 0 when there is no playlist. The list is
			// handed over first, so the service plays this screen's tracks.
			if (id == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.syncPlaylist();
					Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX",
							playlist != null ? playlist.getCurrentIndex() : 0);
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
					startService(intent);
				}
			} else if (id == R.id.pause) {
				if (audioService != null) {
					Intent intent = new Intent(audioService.getPauseAction(), null, this,
							audioService.getClass());
					startService(intent);
				}
			} else if (id == R.id.stop) {
				if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null, this,
							audioService.getClass());
					startService(intent);
				}
			} else if (id == R.id.prev) {
				// While the service plays this list, it moves to the previous track. Otherwise
				// only the local index moves and the rows redraw, and nothing starts playing.
				if (hasPlaylistPlaying()) {
					Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
					startService(intent);
				} else {
					if (playlist != null) {
						playlist.previous();
						BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
			} else if (id == R.id.next) {
				if (hasPlaylistPlaying()) {
					Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
					startService(intent);
				} else {
					if (playlist != null) {
						playlist.advance(AdvanceReason.MANUAL);
						BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
						if (listAdapter != null) {
							listAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
					}
				}
			} else if (id == R.id.indicator_shuffle_box) {
				// Any order other than SEQUENTIAL toggles back to SEQUENTIAL.
				PlayOrder mode = getPlayOrder();
				if (mode == PlayOrder.SEQUENTIAL) {
					setPlayOrder(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setPlayOrder(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (id == R.id.indicator_repeat_box) {
				RepeatMode mode = getRepeatMode();
				// Each tap moves one step along the cycle OFF, ONE_TRACK, ALL_TRACKS and back to
				// OFF.
				switch (mode) {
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

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		final int menuItemId = item.getItemId();
		// The item id is the adapter position given in onCreateContextMenu. Adding listOffset
		// turns it back into a playlist index.
		if (menuItemId != -1) {
			int position = listOffset + menuItemId;
			int groupId = item.getGroupId();
			switch (groupId) {
				case 1: // ringtone
					if (ringtoneAllowed) {
						setRingtone(position, RingtoneManager.TYPE_RINGTONE);
						handled = true;
					}
					break;
				case 2: // notification
					if (notificationAllowed) {
						setRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
						handled = true;
					}
					break;
				case 3: // alarm
					if (alarmAllowed) {
						setRingtone(position, RingtoneManager.TYPE_ALARM);
						handled = true;
					}
					break;
				case 4: // share
					if (shareAllowed) {
						Intent intent = null;
						if (playlist != null) {
							AudioItem audioItem = playlist.getItem(position);
							if (audioItem != null) {
								String status = buildListeningText(audioItem);
								if (status.length() == 0) {
									status = getString(R.string.listening_to,
											ActionBarHelper.getAppName(this, themeStyle));
								}
								intent = new Intent(Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_TEXT, status);
							} else {
								Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
						}
						if (intent != null) {
							startActivity(intent);
							handled = true;
						}
					}
					break;
				case 6: { // view details
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null) {
							// Track info is fetched by onPrepareDialog for dialog 3, which reads
							// gettingTrackInfo, so the item has to be set before showDialog.
							audioItem.getTrackType().isLiveStream();
							// Set AudioItem, then show dialog.
							gettingTrackInfo = audioItem;
							showDialog(3);
							handled = true;
						}
					}
				}
				break;
				case 11: { // download, autoplay
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(position);
						// Live streams and items that cannot be downloaded are skipped without a
						// message. The third argument to startDownload, and the AUTOPLAY extra,
						// are true here and false in the plain download case.
						if (audioItem != null && audioItem.isDownloadable()
								&& audioItem.getTrackType().isLiveStream() == false) {
							// Direct call while the cache service is bound. Otherwise a DOWNLOAD
							// intent starts the service with the same URI and autoplay choice.
							if (cacheService != null) {
								cacheService.startDownload(audioItem.getUri(), false, true);
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD",
										null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
								intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
								startService(intent);
							}
						}
					}
				}
				break;
				case 12: { // download
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null && audioItem.isDownloadable()
								&& audioItem.getTrackType().isLiveStream() == false) {
							if (cacheService != null) {
								cacheService.startDownload(audioItem.getUri(), false, false);
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD",
										null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
								intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
								startService(intent);
							}
						}
					}
				}
				break;
				case 13: { // cancel
					if (playlist != null) {
						if (cacheService != null) {
							AudioItem audioItem = playlist.getItem(position);
							if (audioItem != null) {
								cacheService.cancelDownload(audioItem.getUri());
							}
						}
					}
				}
				break;
				case 14: { // play
					playTrack(position);
				}
				break;
				case 15: // play
					playTrack(position);
					break;
				case 16: { // pause
					if (audioService != null && playlist != null) {
						// Acts only when the row is the service's current track in this same
						// playlist. Pausing or stopping another row does nothing.
						if (playlist.isSamePlaylist(audioService.getPlaylist())
								&& playlist.isCurrentIndex(position)) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							Intent intent = new Intent(audioService.getPauseAction(), null, this,
									audioService.getClass());
							startService(intent);
						}
					}
				}
				break;
				case 17: { // stop
					if (audioService != null && playlist != null) {
						if (playlist.isSamePlaylist(audioService.getPlaylist())
								&& playlist.isCurrentIndex(position)) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							Intent intent = new Intent(audioService.getStopAction(), null, this,
									audioService.getClass());
							startService(intent);
						}
					}
				}
				break;
				case 18: { // uncache
					if (audioService != null && playlist != null) {
						boolean updateList = false;
						// For the track in play, playback is rewound to 0 and the list redraws
						// even when the cache service is not bound.
						if (playlist.isSamePlaylist(audioService.getPlaylist())
								&& playlist.isCurrentIndex(position)) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							audioService.seekTo(0);
							updateList = true;
							if (cacheService != null) {
								cacheService.setProgress(playlist.getItemUri(position), 0);
							}
						} else {
							if (cacheService != null) {
								// For other rows the list redraws only when the cache progress was
								// actually reset.
								cacheService.setProgress(playlist.getItemUri(position), 0);
								updateList = true;
							}
						}
						if (updateList) {
							// Refresh the list.
							BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
							if (listAdapter != null) {
								listAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
				case 19: { // delete
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(position);
						if (audioItem != null) {
							if (cacheService != null) {
								cacheService.deleteItem(audioItem.getUri());
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DELETE",
										null, getApplicationContext(), AudioCacheService.class);
								intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem.getUri());
								startService(intent);
							}
						}
					}
				}
				break;
				default:
					return super.onContextItemSelected(item);
			}
			// Reached for every listed group, so those events are consumed and never passed to
			// super.
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set activity content view.
		setContentView(R.layout.audio_list);

		// Inflate ViewStub with music controls.
		ViewStub viewStub = (ViewStub) findViewById(R.id.music_controls);
		if (viewStub != null) {
			viewStub.setLayoutResource(R.layout.music_controls);
			viewStub.setInflatedId(-1);
			// The controls layout replaces the stub. If inflation gives nothing, the stub is
			// hidden so no empty space remains.
			View inflated = viewStub.inflate();
			if (inflated == null) {
				viewStub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView) inflated.findViewById(R.id.track_title);
				if (trackTitle != null) {
					try {
						// If the colour cannot be parsed, the title keeps the colour from its
						// layout.
						int color = ColorParser.parseColor("#ffffff");
						trackTitle.setTextColor(color);
					} catch (IllegalArgumentException e) {
						// Do nothing.
					}
				}
			}
		}

		// The buttons are cached because updatePlayPauseButtons toggles their visibility on every
		// state change.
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
		View shuffleIndicator = findViewById(R.id.indicator_shuffle_box);
		if (shuffleIndicator != null) {
			shuffleIndicator.setOnClickListener(this);
		}
		View repeatIndicator = findViewById(R.id.indicator_repeat_box);
		if (repeatIndicator != null) {
			repeatIndicator.setOnClickListener(this);
		}

		if (themeStyle == -1) {
			themeStyle = ActionBarHelper.getThemeId(this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// ActionBarHelper gets the result of homeUpDecider for "button_grid" when setting up
			// the action bar.
			ActionBarHelper.setupActionBar(actionBar, false, homeUpDecider.shouldUseHomeAsUp(this, "button_grid"));
			ActionBarHelper.applyTheme(this, actionBar, themeStyle);
		}

		// Get list view and register it for context menus.
		ListView listView = (ListView) getListView();
		// Without this registration, long presses on rows would not open the menu built in
		// onCreateContextMenu.
		registerForContextMenu(listView);

		backgroundImage = (ImageView) findViewById(R.id.background_image);
		if (backgroundImage != null) {
			ImageLoader
					.loadImage(backgroundImage, getResources(), R.drawable.audio153822_background_image);
		}

		// A pending track-info fetch from before recreation means the playlist load below must use
		// a max age of 0.
		boolean trackInfoExists = false;

		// Restore saved activity state, if any.
		if (savedInstanceState != null) {
			// Get track info state.
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			lastBad7Html = savedInstanceState.getString("LastBad7Html");
			gettingTrackInfo = savedInstanceState.getParcelable("GettingTrackInfo");
			if (gettingTrackInfo != null) {
				trackInfoExists = true;
			}
			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

			// Get title text.
			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				// setTrackTitle stores the text again in statusText and puts it in the title view
				// if one is found.
				setTrackTitle(statusText);
			}

			// Get progress activity state.
			progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		// Nothing in onCreate sets this back to true, so a fresh screen does not start playback on
		// its own.
		listNeedsRefresh = false;

		// Create a new playlist or get the saved playlist for playback.
		boolean isLoadingOrExpanding = Audio153822_PlaylistManager.isLoadingOrExpanding(this);
		// When the manager is idle, an expandable list is requested from it with a max age of 0 or
		// one day (86,400,000 ms). A non-expandable list is built here from the four resource
		// arrays and shown at once.
		if (!isLoadingOrExpanding) {
			playlistExpandable = Playlist.isExpandable(this, R.array.Audio153822_track_types,
					R.array.Audio153822_track_files);
			if (playlistExpandable) {
				needRefreshAction = true;
				requestPlaylistLoad(showingTrackInfo || trackInfoExists ? 0 : 1
						* DateUtils.DAY_IN_MILLIS);
			} else {
				PlaylistExpander expander = new PlaylistExpander(this);
				playlist = expander.setName(PLAYLIST_ID)
						.setTrackResources(this, R.array.Audio153822_track_files, R.array.Audio153822_track_titles,
								R.array.Audio153822_track_descriptions,
								R.array.Audio153822_track_types).setSource(PlaylistSource.AUTOMATIC)
						.setPlayOrder(getPlayOrder())
						.setRepeatMode(getRepeatMode()).setOwnerClassName(this.getClass().getName()).build();
				updateListAdapter(listView);
			}
		} else {
			// While the manager is busy, its broadcast will deliver the list. Expandability is
			// worked out again only on a fresh start, because otherwise it came from the saved
			// bundle.
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this, R.array.Audio153822_track_types,
						R.array.Audio153822_track_files);
				needRefreshAction = playlistExpandable;
			}
			if (Audio153822_PlaylistManager.isExpanding(this)) {
				// If the menu does not exist yet, this only records the request in
				// progressPending.
				showRefreshProgress();
			}
		}

		// Make it so that the hardware volume controls work during playback in this activity.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActivityTracker.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		ScreenHelper.setupScreen(this);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display != null) {
			displayRotation = display.getRotation();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// listOffset maps the adapter row to a playlist index. The menu items themselves carry the
		// adapter row as their id.
		int position = contextMenuInfo.position + listOffset;
		// Nothing is added for an invalid index, so no menu items appear for such a row.
		if (playlist != null && playlist.isValidIndex(position)) {
			AudioItem audioItem = playlist.getItem(position);
			if (audioItem != null) {
				menu.setHeaderTitle(audioItem.getTitle());

				// Group ids here match the cases in onContextItemSelected: 6 is details, 1
				// ringtone, 2 notification, 3 alarm and 4 share.
				menu.add(6, contextMenuInfo.position, Menu.NONE,
						R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			// The ringtone entry also needs telephony, just as setRingtone does.
			if (ringtoneAllowed && hasTelephony() == true) {
				menu.add(1, contextMenuInfo.position, Menu.NONE,
						R.string.audio_context_menu_ringtone);
			}
			if (notificationAllowed) {
				menu.add(2, contextMenuInfo.position, Menu.NONE,
						R.string.audio_context_menu_notification_sound);
			}
			if (alarmAllowed) {
				menu.add(3, contextMenuInfo.position, Menu.NONE,
						R.string.audio_context_menu_alarm_sound);
			}
			if (shareAllowed) {
				menu.add(4, contextMenuInfo.position, Menu.NONE,
						R.string.audio_context_menu_share);
			}
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 0: // about
				return AboutDialog.createDialog(this);
			// The track info view is inflated and kept in trackInfoView, which onPrepareDialog
			// fills each time the dialog is shown.
			case 2: { // track info
				// Inflate the track info view.
				LayoutInflater factory = LayoutInflater.from(this);
				trackInfoView = factory.inflate(R.layout.audio_track_info, null);
				// Construct the dialog builder.
				dialog = (new AlertDialog.Builder(this))
						.setTitle(R.string.track_info_dialog_title)
						.setView(trackInfoView)
						.setPositiveButton(android.R.string.ok, new InfoOkListener(this))
						.setOnCancelListener(new InfoCancelListener(this)).create();
			}
			break;
			// Dialog 3 is an indeterminate progress dialog. Its cancel listener is where an
			// abandoned fetch is handled.
			case 3: {
				ProgressDialog progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getString(R.string.getting_track_info));
				progressDialog.setIndeterminate(true);
				progressDialog.setOnCancelListener(new Audio153822ProgressCancelListener(this));
				dialog = progressDialog;
			}
			break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu from XML resource
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);
		if (shareMenuEnabled) {
			// Get a reference to the ShareActionProvider
			final MenuItem shareMenu = menu.findItem(R.id.share);
			if (shareMenu != null) {
				// The share intent is built when the menu is created, so it reflects the track at
				// that moment.
				ShareActionProvider shareProvider = (ShareActionProvider) shareMenu
						.getActionProvider();
				if (shareProvider != null) {
					// Set the share history file.
					shareProvider.setShareHistoryFileName("share_history.xml");
					// Set default intent.
					Intent shareIntent = buildShareIntent();
					shareProvider.setShareIntent(shareIntent);
				}
			}
		} else {
			// Remove share option from menu.
			menu.removeItem(R.id.share);
		}
		inflater.inflate(R.menu.default_options_menu, menu);
		// The refresh item stays only for playlists that need it. A spinner requested before the
		// menu existed is shown now.
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressPending) {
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
		AudioService service = audioService;
		// The fetch is cancelled, so its callback does not post into an activity that is being
		// destroyed.
		if (metadataTask != null) {
			metadataTask.cancel(true);
			metadataTask = null;
		}
		gettingTrackInfo = null;
		audioService = null;

		// The background image's drawables are released with the activity.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// listOffset is 0 here, so the row position is the playlist index.
		int index = position + listOffset;
		if (index >= 0) {
			playTrack(index);
		}
		super.onListItemClick(l, v, position, id);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.actionbarsherlock.app.SherlockListActivity#onOptionsItemSelected(com
	 * .actionbarsherlock.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		final int menuItemId = item.getItemId();
		switch (menuItemId) {
			case R.id.stop:
				if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null, this,
							audioService.getClass());
					startService(intent);
				}
				handled = true;
				break;
			case R.id.refresh:
				// The scroll position is saved first, so updateListAdapter can restore it when the
				// expanded list arrives.
				saveListPosition();
				expandPlaylist();
				handled = true;
				break;
			case R.id.share:
				Intent intent = buildShareIntent();
				startActivity(intent);
				handled = true;
				break;
			// The shuffle cases leave handled false, so ActionBarHelper.handleOptionsItem is still
			// consulted. The method returns true unless both that and super decline.
			case R.id.shuffle_mode_on:
				setPlayOrder(PlayOrder.SHUFFLE, null);
				break;
			case R.id.shuffle_mode_off:
				setPlayOrder(PlayOrder.SEQUENTIAL, null);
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
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				handled = true;
				break;
		}
		if (!handled && !ActionBarHelper.handleOptionsItem(this, item)) {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		ActivityTracker.onPause(this);
		super.onPause();
		// The scroll position and the playlist state are written on every pause, so
		// updateListAdapter can restore them later.
		saveListPosition();
		retainingInstance = false;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 2) {
			// Dialog 2 is filled from the track info fields. Each optional section shows its
			// heading, divider and text only when its text is non-empty, and otherwise all three
			// are GONE.
			if (showingTrackInfo && trackInfoView != null) {
				TextView textView;
				// Fill the dialog from the track info fields.
				textView = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (textView != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						textView.setText(trackInfoTitle);
					} else {
						// An empty title shows the no-title string instead of a blank line.
						textView.setText(getString(R.string.track_has_no_title));
					}
				}

				View heading;
				View line;
				heading = trackInfoView.findViewById(R.id.artist_heading);
				line = trackInfoView.findViewById(R.id.artist_line);
				textView = (TextView) trackInfoView.findViewById(R.id.artist_text);
				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoArtist);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.album_heading);
				line = trackInfoView.findViewById(R.id.album_line);
				textView = (TextView) trackInfoView.findViewById(R.id.album_text);
				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoAlbum);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.year_heading);
				line = trackInfoView.findViewById(R.id.year_line);
				textView = (TextView) trackInfoView.findViewById(R.id.year_text);
				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoYear);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.shoutcast_heading);
				line = trackInfoView.findViewById(R.id.shoutcast_line);
				textView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoShoutcast);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				heading = trackInfoView.findViewById(R.id.description_heading);
				line = trackInfoView.findViewById(R.id.description_line);
				textView = (TextView) trackInfoView.findViewById(R.id.description_text);
				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (textView != null) {
						textView.setText(trackInfoDescription);
						textView.setVisibility(View.VISIBLE);
						final ScrollView trackInfoScrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
						if (trackInfoScrollView != null) {
							// The scroll offset is applied in a posted runnable, after the text
							// has been laid out.
							trackInfoScrollView.post(new Audio153822ScrollRunnable(this, trackInfoScrollView));
						}
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == 3) {
			if (gettingTrackInfo != null) {
				AudioItem audioItem = gettingTrackInfo;
				// A live stream gets a stream status task on its URI. If that URI matches
				// lastBad7Html, empty metadata is posted straight away instead.
				if (audioItem.getTrackType().isLiveStream()) {
					if (isNewBadHtml(audioItem.getUri())) {
						gettingTrackInfo = audioItem;
						Audio153822TrackLoadListener proxy2 = new Audio153822TrackLoadListener(this, audioItem);
						StreamStatusTask streamTask = new StreamStatusTask(proxy2);
						metadataTask = streamTask;
						streamTask.execute(audioItem.getUri());
					} else {
						postTrackInfo(audioItem, TrackMetadata.empty());
					}
				} else {
					gettingTrackInfo = audioItem;
					MediaCallback proxy = new MediaCallback(this, audioItem);
					// Asset tracks are opened from the APK assets, with the playlist folder as
					// prefix. For example, folder "audio" and URI "a.mp3" give "audio/a.mp3",
					// while an empty folder uses the URI alone.
					if (audioItem.isAsset()) {
						MetadataTask assetTask = new MetadataTask(proxy);
						metadataTask = assetTask;
						try {
							AssetFileDescriptor fd = null;
							String audioFile = audioItem.getUri();
							String relativeFolder = playlist != null ? playlist.getFolder() : null;
							if (relativeFolder != null && !"".equals(relativeFolder)) {
								audioFile = relativeFolder + "/" + audioFile;
							}
							fd = getAssets().openFd(audioFile);
							assetTask.execute(fd);
						} catch (IOException e) {
							e.printStackTrace();
							metadataTask = null;
							gettingTrackInfo = null;
							// Report the failure on the UI thread.
							if (handler != null) {
								handler.post(new ErrorRunnable(this, audioItem));
							}
						}
					} else {
						// Tracks that are neither live streams nor assets get their metadata from
						// a MetadataLoader run on the URI.
						MetadataLoader loader = new MetadataLoader(proxy);
						metadataTask = loader;
						loader.execute(audioItem.getUri());
					}
				}
			} else {
				// With no item to fetch, the no-item runnable is posted on the UI thread.
				if (handler != null) {
					handler.post(new Audio153822NoItemRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Checks the submenu entry that matches the stored mode, so the menu reflects the
		// preference each time it opens.
		MenuItem mi = menu.findItem(R.id.shuffle_mode);
		if (mi != null) {
			SubMenu submenu = mi.getSubMenu();
			if (submenu != null) {
				MenuItem item;
				if (getPlayOrder() == PlayOrder.SEQUENTIAL) {
					item = submenu.findItem(R.id.shuffle_mode_off);
				} else {
					item = submenu.findItem(R.id.shuffle_mode_on);
				}
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		mi = menu.findItem(R.id.repeat_mode);
		if (mi != null) {
			SubMenu submenu = mi.getSubMenu();
			if (submenu != null) {
				MenuItem item;
				RepeatMode mode = getRepeatMode();
				switch (mode) {
					case OFF:
						item = submenu.findItem(R.id.repeat_mode_off);
						break;
					case ONE_TRACK:
						item = submenu.findItem(R.id.repeat_mode_single);
						break;
					case ALL_TRACKS:
						item = submenu.findItem(R.id.repeat_mode_all);
						break;
					default:
						// Any repeat mode without its own entry shows as off.
						item = submenu.findItem(R.id.repeat_mode_off);
						break;
				}
				if (item != null) {
					item.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Only expandable playlists react. EXPANDED status expands again, SAVED reloads with a
		// one-day max age, and any other status does nothing.
		if (playlistExpandable) {
			ActivityTracker.onRestart();
			PlaylistStatus status = Audio153822_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (status == PlaylistStatus.SAVED) {
				requestPlaylistLoad(1 * DateUtils.DAY_IN_MILLIS);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Kept until onResume, which applies it to the list view once.
		listState = savedInstanceState.getParcelable("listState");
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		ActivityTracker.onResume(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onRetainNonConfigurationInstance()
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the list view state and the track-info and progress fields are saved here. The
		// playlist itself is not saved in the bundle.
		super.onSaveInstanceState(outState);

		// Save list view state.
		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);

		// Save the item whose track info is being retrieved, if any.
		if (gettingTrackInfo != null) {
			outState.putParcelable("GettingTrackInfo", gettingTrackInfo);
		}

		outState.putString("LastBad7Html", lastBad7Html);
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll offset is read only while the info dialog is showing. Otherwise the last
		// captured value stays in the field.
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

		outState.putBoolean("StartProgressWhenActionReady", progressPending);
		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);

		outState.putString("StatusText", statusText);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ActivityTracker.onStart(this);
		ActionBarHelper.updateTheme(getSupportActionBar(), themeStyle);

		playbackMode = PodcastPreferences.getPlaybackMode(this);

		// Bind to audio service.
		if (!bound && !bindRequested) {
			bindRequested = true;
			Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this,
					AudioService.class);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
			bindService(intent, audioConnection, Context.BIND_AUTO_CREATE);
		}
		// The cache service is bound on every onStart, and onStop unbinds it every time, so the
		// two calls stay paired.
		bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);

		// Register broadcast receivers
		if (audioServiceReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			audioServiceReceiver = new Audio153822$AudioServiceReceiver(this);
			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, intentFilter);
			}
		}
		if (ringtoneReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			ringtoneReceiver = new Audio153822$SetRingtoneReceiver(this);
			if (ringtoneReceiver != null) {
				registerReceiver(ringtoneReceiver, intentFilter);
			}
		}
		if (playlistManagerReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.example.player.Audio153822.PlaylistManager.broadcast.PLAYLIST_LOADED");
			intentFilter.addAction(
					"com.example.player.Audio153822.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			intentFilter.addAction(
					"com.example.player.Audio153822.PlaylistManager.broadcast.PLAYLIST_SAVED");
			intentFilter.addAction(
					"com.example.player.Audio153822.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			intentFilter.addAction("com.example.player.Audio153822.PlaylistManager.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			playlistManagerReceiver = new Audio153822$PlaylistManagerReceiver(this);
			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, intentFilter);
			}
		}
		if (cacheReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheReceiver = new Audio153822$AudioCacheServiceReceiver(this);
			registerReceiver(cacheReceiver, intentFilter);
		}

		// Brings the seek bar up to date with the service at once, without waiting for the next
		// broadcast.
		updateSeekBar();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The list is saved on the way out unless the manager is already saving or expanding it.
		if (playlistExpandable && !Audio153822_PlaylistManager.isSavingOrExpanding(this)) {
			requestPlaylistSave();
		}
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}
		// Unbinding only after an actual bind avoids unbinding a connection that never completed.
		if (bound) {
			unbindService(audioConnection);
			bound = false;
			bindRequested = false;
		}
		// Unregister broadcast receivers.
		if (audioServiceReceiver != null) {
			unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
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
		// The cached views are dropped so they are looked up again after a restart.
		trackTitle = null;
		seekBar = null;
		// A spinner left running would otherwise still be there when the screen comes back.
		hideRefreshProgress();
		ActivityTracker.onStop(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onUserLeaveHint()
	 */
	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}

	private boolean hasTelephony() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony manager counts as having telephony. Only PHONE_TYPE_NONE means there
		// is none.
		return (tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
	}

	final void setTimeCurrent(String s) {
		// The view is found on first use and cached, and onStop does not clear it.
		if (timeCurrent == null) {
			timeCurrent = (TextView) findViewById(R.id.time_current);
		}
		if (timeCurrent != null) {
			timeCurrent.setText(s);
		}
	}

	private void setTimeTotal(String s) {
		if (timeTotal == null) {
			timeTotal = (TextView) findViewById(R.id.time_total);
		}
		if (timeTotal != null) {
			timeTotal.setText(s);
		}
	}

	void updatePlayPauseButtons(boolean audioServicePlaying) {
		// Show the pause button only while this activity's playlist is playing.
		final boolean showPause = audioServicePlaying && hasPlaylistPlaying();
		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (showPause) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}
		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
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
	 * Example: title "Song", artist "A", no album and year "1999" give "Song (A, 1999)". An item
	 * that shares its URI adds a space and the URI. An empty title falls back to the URI or to "".
	 * The result is always wrapped in the listening_to string.
	 */
	private String buildListeningText(AudioItem audioItem) {
		String status = "";
		if (audioItem != null) {
			status = audioItem.getTitle();
			if (status != null && status.length() > 0) {
				String artist = audioItem.getArtist();
				String album = audioItem.getAlbum();
				String year = audioItem.getYear();
				boolean artistNotNull = (artist != null && artist.length() > 0);
				boolean albumNotNull = (album != null && album.length() > 0);
				boolean yearNotNull = (year != null && year.length() > 0);
				if (artistNotNull || albumNotNull || yearNotNull) {
					status += " (";
				}
				if (artistNotNull) {
					status += artist;
					if (albumNotNull) {
						status += ", " + album;
					}
					if (yearNotNull) {
						status += ", " + year;
					}
				} else if (albumNotNull) {
					status += album;
					if (yearNotNull) {
						status += ", " + year;
					}
				} else if (yearNotNull) {
					status += year;
				}
				if (artistNotNull || albumNotNull || yearNotNull) {
					status += ")";
				}
				if (audioItem.shouldShareUri()) {
					if (status.length() > 0) {
						status += " ";
					}
					status += audioItem.getUri();
				}
			} else {
				String source = audioItem.getUri();
				if (source != null && source.length() > 0) {
					status = audioItem.getUri();
				} else {
					status = "";
				}
			}
		}
		status = getString(R.string.listening_to, status);
		return status;
	}

	private Intent buildShareIntent() {
		String status = "";
		// A prepared service's now-playing text is preferred, though the no-track placeholder is
		// ignored. Without a prepared service, the local playlist's current item is used.
		if (audioService != null && audioService.isPrepared()) {
			String text = audioService.getNowPlayingText();
			if (text != null && text.length() > 0
					&& !text.equals(getString(R.string.no_track))) {
				status = getString(R.string.listening_to, text);
			}
			AudioItem item = audioService.getCurrentItem();
			if (item != null && item.shouldShareUri()) {
				if (status.length() > 0) {
					status += " ";
				}
				status += item.getUri();
			}
		} else if (playlist != null
				&& playlist.getCurrentIndex() != -1) {
			status = buildListeningText(playlist.getCurrentItem());
		}
		// When nothing else gives text, the app name goes into the listening_to string.
		if (status.length() == 0) {
			status = getString(R.string.listening_to,
					ActionBarHelper.getAppName(this, themeStyle));
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, status);
		return intent;
	}

	final PlayOrder getPlayOrder() {
		SharedPreferences settings = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
				Context.MODE_PRIVATE);
		PlayOrder order = null;
		if (settings != null) {
			// The stored name goes through PlayOrder.valueOf, which throws on an unknown name. The
			// playlist, service and default fallbacks apply only when no preferences object is
			// returned.
			String name = settings.getString(PLAYLIST_MODE_KEY, PlayOrder.SEQUENTIAL.name());
			order = PlayOrder.valueOf(name);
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

	final RepeatMode getRepeatMode() {
		SharedPreferences settings = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
				Context.MODE_PRIVATE);
		RepeatMode mode = null;
		if (settings != null) {
			// Defaults to OFF when nothing is stored. As with play order, an unknown stored name
			// throws in valueOf.
			String name = settings.getString(REPEAT_MODE_KEY, RepeatMode.OFF.name());
			mode = RepeatMode.valueOf(name);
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

	private void setPlayOrder(PlayOrder order, String toastText) {
		if (playlist != null) {
			// The local list is reshuffled on every switch to shuffle.
			playlist.setPlayOrder(order);
			if (order == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		Playlist serviceList = null;
		if (audioService != null) {
			serviceList = audioService.getPlaylist();
		}
		if (serviceList != null) {
			serviceList.setPlayOrder(order);
			if (order == PlayOrder.SHUFFLE) {// Don't shuffle the same playlist
												// twice.
				if (playlist == null || !serviceList.isSameInstance(playlist)) {
					serviceList.shuffle();
				}
			}
		}
		updateShuffleIcon(order);
		SharedPreferences settings = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
				Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString(PLAYLIST_MODE_KEY, order.name());
				// commit writes synchronously, so getPlayOrder reads the new value straight away.
				editor.commit();
			}
		}
		if (toastText != null && toastText.length() > 0) {
			showToast(toastText);
		}
	}

	private void setRepeatMode(RepeatMode mode, String toastText) {
		if (audioService != null) {
			// The service and the local list both take the mode, so playback follows it whether or
			// not the service is on this list.
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		updateRepeatIcon(mode);
		SharedPreferences settings = getSharedPreferences("com.fennorex.design.studio.ahmad.zahir.AudioActivity",
				Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString(REPEAT_MODE_KEY, mode.name());
				editor.commit();
			}
		}
		if (toastText != null && toastText.length() > 0) {
			showToast(toastText);
		}
	}

	final boolean hasPlaylistPlaying() {
		// True whenever the service holds the same playlist, whatever the play state, so a paused
		// or stopped service still counts.
		return (audioService != null && playlist != null && playlist
				.isSamePlaylist(audioService.getPlaylist()));
	}

	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			// A single Toast is reused, so rapid toggles replace its text instead of stacking
			// messages.
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(message);
				toast.show();
			}
		}
	}

	private void updateShuffleIcon(PlayOrder order) {
		ImageView shuffleView = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleView != null) {
			switch (order) {
				case SHUFFLE:
					shuffleView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				// Any order other than SHUFFLE shows the off icon.
				default:
				case SEQUENTIAL:
					shuffleView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}

	private void updateRepeatIcon(RepeatMode mode) {
		ImageView repeatView = (ImageView) findViewById(R.id.indicator_repeat);
		if (repeatView != null) {
			switch (mode) {
				case ONE_TRACK:
					repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				// Any mode other than ONE_TRACK or ALL_TRACKS shows the off icon.
				default:
				case OFF:
					repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}

	void updateShuffleIconAndRepeat() {
		updateShuffleIcon(getPlayOrder());
		updateRepeatIcon(getRepeatMode());
	}

	final void expandPlaylist() {
		Intent intent = new Intent("com.example.player.Audio153822.PlaylistManager.action.EXPAND", null,
				getApplicationContext(), Audio153822_PlaylistManager.class);
		PlaylistExpander expander = new PlaylistExpander(this);
		// The list is built without track resources and placed in the manager's static slot. The
		// manager then fills it from the resource arrays, saves it as requested, and answers with
		// PLAYLIST_EXPANDED.
		final Playlist expanded = expander.setName(PLAYLIST_ID)
				.setSource(PlaylistSource.AUTOMATIC).setPlayOrder(getPlayOrder())
				.setRepeatMode(getRepeatMode()).setOwnerClassName(this.getClass().getName()).build();
		if (expanded != null) {
			Audio153822_PlaylistManager.setCurrentPlaylist(expanded);
			intent.putExtra("com.example.player.PlaylistManager.extra.FILES_RES_ID",
					R.array.Audio153822_track_files);
			intent.putExtra("com.example.player.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Audio153822_track_titles);
			intent.putExtra("com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Audio153822_track_descriptions);
			intent.putExtra("com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Audio153822_track_types);
			intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME",
					JSON_PLAYLIST_FILENAME);
			intent.putExtra("com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showRefreshProgress();
		} else {// don't showRefreshProgress.
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			updateListAdapter(getListView());// Show at least the current
												// playlist.
		}
	}

	private void showRefreshProgress() {
		// Without the menu item the request is only recorded. onCreateOptionsMenu shows it once
		// the item exists.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		} else {
			progressPending = true;
		}
	}

	final void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
		progressPending = false;
	}

	private void saveListPosition() {
		// Saves the first visible row and the pixel offset of its top. For example, row 12
		// scrolled 30 px up gives index 12 and top -30. An empty list gives 0 and 0.
		int index = getListView().getFirstVisiblePosition();
		View v = getListView().getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);
				if (playlist != null) {
					// The playback state and current track are written next to the scroll
					// position.
					editor.putString("playerState", playlist.getPlaybackState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	final void requestPlaylistSave() {
		Intent intent = new Intent("com.example.player.Audio153822.PlaylistManager.action.SAVE", null,
				this, Audio153822_PlaylistManager.class);
		intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", JSON_PLAYLIST_FILENAME);
		// The static slot is filled before the service starts, so the manager saves this exact
		// instance.
		Audio153822_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
	}

	final void setTrackTitle(String title) {
		// statusText is updated even when the title view cannot be found, so the text is still
		// saved across recreation.
		statusText = title;
		if (trackTitle == null) {
			trackTitle = (TextView) findViewById(R.id.track_title);
		}
		if (trackTitle != null) {
			trackTitle.setText(title);
		}
	}

	final void updateSeekBar() {
		// Looked up on every call, because onStop nulls the field and the receivers rely on it.
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		if (seekBar != null) {
			if (audioService != null && hasPlaylistPlaying()) {
				seekBar.setEnabled(true);
				if (audioService.isPrepared()) {
					// The maximum is the service duration, and progress uses the same units. A
					// position or duration of -1 shows as 0:00.
					seekBar.setMax(audioService.getDuration());
					if (trackTitle == null) {
						// Get track title for first run.
						setTrackTitle(audioService.getNowPlayingText());
					}
					int pos = audioService.getCurrentPosition();
					if (pos != -1) {
						seekBar.setProgress(pos);
						setTimeCurrent(TimeFormatter.formatTime(pos));
					} else {
						seekBar.setProgress(0);
						setTimeCurrent("0:00");
					}
					int duration = audioService.getDuration();
					if (duration != -1) {
						setTimeTotal(TimeFormatter.formatTime(duration));
					} else {
						setTimeTotal("0:00");
					}
					// The periodic update is scheduled only while the service is playing.
					if (audioService.isPlaying()) {
						seekBar.postDelayed(seekRunnable, 1000);
					}
				} else {
					seekBar.setProgress(0);
				}
				// A new seek listener is attached on each call. When the service is not on this
				// list, the bar is disabled instead.
				seekBar.setOnSeekBarChangeListener(new Audio153822ProgressSeekListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}
}
