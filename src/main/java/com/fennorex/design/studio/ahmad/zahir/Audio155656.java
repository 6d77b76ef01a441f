/*
 * Drives a screen that lists the tracks of one fixed set of audio resources, with play, pause,
 * seek and mode controls backed by a bound playback service and a bound cache service. onCreate
 * builds or requests the playlist. onStart binds both services and registers the four receivers,
 * and onStop undoes all of that. The receivers, the connection objects and the runnables built in
 * the constructor call back into this class's package-private fields and methods. Shuffle and
 * repeat choices live in shared preferences and are pushed to both the screen's playlist and the
 * service's. Track info is fetched in the background when the progress dialog opens, and the
 * results fill the info dialog.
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

public class Audio155656 extends SherlockListActivity
		implements View.OnClickListener
{
	/**
	 * These resource array ids are handed to PlaylistExpander and to the playlist manager, so
	 * either one can build the track list from resources.
	 */
	static final int FILES_RES_ID = R.array.Audio155656_track_files;
	static final int TITLES_RES_ID = R.array.Audio155656_track_titles;
	static final int TYPES_RES_ID = R.array.Audio155656_track_types;
	static final int DESCRIPTIONS_RES_ID = R.array.Audio155656_track_descriptions;

	boolean showingTrackInfo;
	/**
	 * Compared with a live stream's URI in isNewTrackHtml, and saved and restored across
	 * recreation. It is volatile, so a write from another thread is seen by the UI thread.
	 */
	volatile String lastHtml;
	/**
	 * The track whose info is being fetched. Context menu group 6 sets it before showDialog(3),
	 * and postTrackInfo clears it. It is saved in the instance state, so a recreated screen knows
	 * a fetch was under way.
	 */
	AudioItem pendingItem;
	/**
	 * The running info fetch. onDestroy cancels it.
	 */
	Loadable metadataTask;
	String trackTitle;
	String trackArtist;
	String trackAlbum;
	String trackYear;
	String trackShoutcast;
	String trackDescription;
	/**
	 * The scroll offset of the info dialog, read from its scroll view in onSaveInstanceState and
	 * restored in onCreate.
	 */
	int trackInfoScrollY;
	Audio155656CacheSyncTask trackInfoTask;
	private View trackInfoView;

	/**
	 * Added to adapter positions to get playlist indexes. This class never assigns it, so it stays
	 * 0 and positions equal indexes.
	 */
	private int listOffset;
	/**
	 * When true, refreshList starts track 0 if the service is idle, or paused on another playlist,
	 * and then clears the flag.
	 */
	boolean needsScroll;

	private int rotation = -1;
	int themeIndex = -1;
	static boolean shouldRefresh = true;
	private static HomeUpDecider themeHelper = new HomeUpDecider();

	Playlist playlist;
	PlaylistExpandTask nowPlayingSource;
	AudioService audioService;
	AudioCacheService audioCacheService;
	/**
	 * Reloaded from PodcastPreferences in each onStart.
	 */
	private PlaybackMode streamType = PlaybackMode.STREAM;

	private Toast toast = null;
	private ImageView backgroundImage;
	private ImageButton playButton;
	private ImageButton pauseButton;
	TextView currentTimeView;
	SeekBar seekBar;
	private TextView totalTimeView;
	private TextView titleView;
	boolean playerReady;
	/**
	 * serviceBound and serviceStarting together stop onStart and playTrack from binding the
	 * playback service twice. onStop resets both.
	 */
	boolean serviceBound = false;
	boolean pendingRefresh = false;
	private boolean serviceStarting = false;
	/**
	 * True when the playlist comes from the manager's saved or expanded file rather than being
	 * built directly from resources. It decides whether onRestart reloads and whether onStop
	 * saves.
	 */
	private boolean playlistExpandable;
	String statusText;
	/**
	 * These flags gate the set-as-sound entries in onCreateContextMenu and onContextItemSelected.
	 */
	private boolean ringtoneEnabled = false;
	private boolean notificationEnabled = false;
	private boolean alarmEnabled = false;

	/**
	 * Whether the options menu keeps its refresh item. onCreate sets it for expandable playlists.
	 */
	private boolean needRefreshAction;
	private MenuItem refreshMenuItem;
	/**
	 * Records a request to show progress made before the refresh menu item existed.
	 * onCreateOptionsMenu replays it.
	 */
	private boolean progressPending;
	private boolean shareEnabled = true;
	private boolean shareMenuEnabled = true;

	private Audio155656$AudioServiceReceiver serviceReceiver;
	private Audio155656$SetRingtoneReceiver ringtoneReceiver;
	private Audio155656$PlaylistManagerReceiver playlistReceiver;
	private Audio155656$AudioCacheServiceReceiver cacheReceiver;

	private final Handler handler;
	/**
	 * Set in onRetainNonConfigurationInstance and cleared in onPause.
	 */
	private boolean retainingConfig;
	/**
	 * The list scroll state saved in onSaveInstanceState, held from onRestoreInstanceState until
	 * onResume applies it.
	 */
	private Parcelable listState;

	private String describeTrack(AudioItem audioItem)
	{
		// Example: title "Song", artist "A" and year "1999" give "Song (A, 1999)". When the item
		// allows sharing its URI, " " and the URI are added. With no title, the URI alone is used,
		// or "" if there is none. The result is always wrapped in the listening_to string.
		String track = "";
		if (audioItem != null) {
			String title = audioItem.getTitle();
			if ((title != null) && (title.length() > 0)) {
				track = title;
				String artist = audioItem.getArtist();
				String album = audioItem.getAlbum();
				String year = audioItem.getYear();

				boolean hasArtist = (artist != null) && (artist.length() > 0);
				boolean hasAlbum = (album != null) && (album.length() > 0);
				boolean hasYear = (year != null) && (year.length() > 0);

				// The parentheses appear only if at least one of artist, album or year is
				// non-empty, and the parts are joined by ", " in that order.
				if (hasArtist || hasAlbum || hasYear) {
					track = track + " (";
					if (hasArtist) {
						track = track + artist;
						if (hasAlbum) {
							track = track + ", " + album;
						}
						if (hasYear) {
							track = track + ", " + year;
						}
					} else if (hasAlbum) {
						track = track + album;
						if (hasYear) {
							track = track + ", " + year;
						}
					} else if (hasYear) {
						track = track + year;
					}
					track = track + ")";
				}
				if (audioItem.shouldShareUri()) {
					if (track.length() > 0) {
						track = track + " ";
					}
					track = track + audioItem.getUri();
				}
			} else {
				String uri = audioItem.getUri();
				if ((uri != null) && (uri.length() > 0)) {
					track = audioItem.getUri();
				} else {
					track = "";
				}
			}
		}
		return getString(R.string.listening_to, new Object[] { track });
	}

	/**
	 * The type codes are 1 for ringtone, 2 for notification and 4 for alarm, the same codes
	 * getTypeLabel accepts. The checks run in order: external storage mounted, playlist present,
	 * valid index, not a live stream, and telephony present when a ringtone is asked for. Only
	 * then is SetRingtoneService started with the item, the folder and the type. A duration of 1
	 * is Toast.LENGTH_LONG.
	 */
	private void setAsSound(int index, int type)
	{
		Intent intent;
		String state = Environment.getExternalStorageState();
		if ("mounted".equals(state)) {
			AudioItem audioItem = null;
			if (playlist != null) {
				if (playlist.isValidIndex(index)) {
					audioItem = playlist.getItem(index);
				}
				if (audioItem != null) {
					if (audioItem.getTrackType().isLiveStream()) {
						// getTypeLabel is called only on this path and on the storage path. A type
						// other than 1, 2 or 4 throws IllegalArgumentException there.
						Toast.makeText(this, getString(R.string.unable_to_set_live_stream,
								new Object[] { getTypeLabel(type) }), 1)
								.show();
					} else if ((!hasTelephony()) && (type == 1)) {
						Toast.makeText(this,
								R.string.unable_to_set_ringtone_on_wifi, 1)
								.show();
					} else {
						intent = new Intent(this, SetRingtoneService.class);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", audioItem);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
						startService(intent);
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, 1).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, 1).show();
			}
		} else {
			Toast.makeText(this,
					getString(R.string.unable_to_set_no_external_storage, new Object[] { getTypeLabel(type) }), 1)
					.show();
		}
	}

	/**
	 * Asks the manager to load the saved JSON playlist. timeSince is passed as the maximum age in
	 * milliseconds; onCreate passes 0 or 86400000 (24 hours). The outcome arrives as
	 * PLAYLIST_LOADED or PLAYLIST_NOT_LOADED in the playlist receiver.
	 */
	private void loadPlaylist(long timeSince) {
		Intent intent = new Intent(
				"com.example.player.Audio155656.PlaylistManager.action.LOAD", null, this,
				Audio155656_PlaylistManager.class);
		intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME",
				"Audio155656_playlist.json");
		intent.putExtra("com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS", timeSince);

		startService(intent);
	}

	void refreshList(ListView listView) {
		if (listView == null) {
			return;
		}

		// The adapter is created on the first call. Later calls swap the playlist into the
		// existing PlaylistAdapter, so the list keeps its adapter.
		if (getListAdapter() == null) {
			setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio155656));
		} else {
			PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
			if (adapter != null) {
				adapter.setPlaylist(playlist);
			}
		}

		// Restores the first visible row and its pixel offset written by savePositionState. Both
		// default to 0, the top of the list.
		SharedPreferences preferences = getPreferences(0);
		if (preferences != null) {
			int listIndex = preferences.getInt("listIndex", 0);
			int listTop = preferences.getInt("listTop", 0);

			ListView list = getListView();
			list.setSelectionFromTop(listIndex, listTop);
		}
		// This block runs only with both a playlist and the service. Example: a paused service
		// playing another screen's list starts this list's track 0, while a pause on this list is
		// left alone.
		if ((needsScroll) && (playlist != null) && (audioService != null)) {
			boolean isFromPlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
			if ((audioService.isIdle()) || ((audioService.isPaused()) && (!isFromPlaylist))) {
				playTrack(0);
			}
			needsScroll = false;
		}
	}

	/**
	 * Fills the fields that onPrepareDialog(2) shows. With real metadata, the title becomes the
	 * item title, two line separators and the stream's song title, and a listener and bitrate
	 * block is built, reporting online when the status is not 0. Artist, album and year are always
	 * cleared, so those sections hide. A null or empty metadata object keeps only the title and
	 * the description.
	 */
	void showTrackInfo(AudioItem audioItem, TrackMetadata metadata) {
		if ((metadata != null) && (metadata != TrackMetadata.empty())) {
			String separator = System.getProperty("line.separator");

			int status = metadata.getStreamStatus();

			if (metadata.getSongTitle().length() > 0) {
				trackTitle = audioItem.getTitle() + separator + separator + metadata.getSongTitle();
			} else {
				trackTitle = audioItem.getTitle();
			}
			String statusString = status != 0 ? getString(R.string.metadata_status_online)
					: getString(R.string.metadata_status_offline);
			trackShoutcast = (statusString + separator + getString(R.string.metadata_current_listeners, new Object[] {
					Integer.valueOf(metadata.getCurrentListeners()), Integer.valueOf(metadata.getUniqueListeners()) }) + separator
					+ getString(R.string.metadata_peak_listeners, new Object[] { Integer.valueOf(metadata.getPeakListeners()) })
					+ separator
					+ getString(R.string.metadata_max_listeners, new Object[] { Integer.valueOf(metadata.getMaxListeners()) })
					+ separator
					+ getString(R.string.metadata_bitrate, new Object[] { Integer.valueOf(metadata.getBitrate()) }));
		} else {
			trackTitle = audioItem.getTitle();

			trackShoutcast = "";
		}

		trackArtist = "";
		trackAlbum = "";
		trackYear = "";

		trackDescription = audioItem.getDescription();
	}

	void postTrackInfo(AudioItem audioItem, TrackMetadata metadata)
	{
		// Both are cleared before posting, so a save that happens in between does not record a
		// finished fetch as still running.
		pendingItem = null;
		metadataTask = null;
		// The runnable is posted through the handler made in the constructor, so the dialog update
		// runs on that handler's thread.
		if (handler != null)
			handler.post(new Audio155656PlayTrackRunnable(this, audioItem, metadata));
	}

	private void updateShuffleIcon(PlayOrder playOrder)
	{
		ImageView shuffleIcon = (ImageView)findViewById(R.id.indicator_shuffle);
		if (shuffleIcon != null) {
			switch (playOrder) {
				case SEQUENTIAL:
					shuffleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				case SHUFFLE:
					shuffleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				default:
					shuffleIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
			}
		}
	}

	/**
	 * Shuffling the screen's list reorders it right away. The service's list is shuffled on its
	 * own only when there is no screen list or its tracks differ from the screen's. When the
	 * tracks match, only its play order is set. The mode is stored under PLAYLIST_MODE, where
	 * getShuffleMode reads it back.
	 */
	private void setShuffleMode(PlayOrder shuffleMode, String message) {
		if (playlist != null) {
			playlist.setPlayOrder(shuffleMode);
			if (shuffleMode == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}

		Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
		if (servicePlaylist != null) {
			servicePlaylist.setPlayOrder(shuffleMode);
			if ((shuffleMode == PlayOrder.SHUFFLE) && ((playlist == null) || (!servicePlaylist.hasSameTracks(playlist)))) {
				servicePlaylist.shuffle();
			}
		}
		updateShuffleIcon(shuffleMode);
		SharedPreferences preferences = getSharedPreferences("com.example.player.AudioActivity", 0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", shuffleMode.name());
				// commit writes synchronously, so a getShuffleMode call right after sees the new
				// value.
				editor.commit();
			}
		}
		if ((message != null) && (message.length() > 0))
			showToast(message);
	}

	private void updateRepeatIcon(RepeatMode repeatMode)
	{
		ImageView repeatIcon = (ImageView)findViewById(R.id.indicator_repeat);
		if (repeatIcon != null) {
			switch (repeatMode) {
				case OFF:
					repeatIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				case ONE_TRACK:
					repeatIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					repeatIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				default:
					repeatIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
			}
		}
	}

	/**
	 * Sets the mode on the service and on the screen's list when each exists, updates the icon and
	 * stores the mode under REPEAT_MODE for getRepeatMode. A null or empty message shows no toast.
	 */
	private void setRepeatMode(RepeatMode repeatMode, String message) {
		if (audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}
		updateRepeatIcon(repeatMode);
		SharedPreferences preferences = getSharedPreferences("com.example.player.AudioActivity", 0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString("REPEAT_MODE", repeatMode.name());
				editor.commit();
			}
		}
		if ((message != null) && (message.length() > 0))
			showToast(message);
	}

	void updatePlayPauseButtons(boolean isPlaying)
	{
		// The pause button shows only when playing is reported and the service holds this screen's
		// playlist. In every other case the play button shows. Both buttons are looked up lazily,
		// because onStop does not clear them but they may not be found yet.
		boolean showing = (isPlaying) && (isPlayingPlaylist());
		if (playButton == null)
			playButton = ((ImageButton)findViewById(R.id.play));
		if (playButton != null) {
			if (showing)
				playButton.setVisibility(View.GONE);
			else
				playButton.setVisibility(View.VISIBLE);
		}
		if (pauseButton == null)
			pauseButton = ((ImageButton)findViewById(R.id.pause));
		if (pauseButton != null)
			if (showing)
				pauseButton.setVisibility(View.VISIBLE);
			else
				pauseButton.setVisibility(View.GONE);
	}

	boolean isNewTrackHtml(String html)
	{
		return (html != null) && (!html.equals(lastHtml));
	}

	boolean isCached(String uri)
	{
		// True only when the cache service is bound, the URI is non-empty and a file exists at the
		// path the cache service maps that URI to.
		return (audioCacheService != null) && (uri != null) && (uri.length() > 0)
				&& new File(audioCacheService.getFilePath(uri)).exists();
	}

	/**
	 * Selects the position and reads the item through the adapter. Then it pushes this playlist to
	 * the service, turns off auto-resume and starts the service's play action with TRACK_INDEX.
	 * Nothing happens without the service or when the adapter gives no item.
	 */
	void playTrack(int position) {
		if (playlist != null) {
			playlist.setCurrentIndex(position);
		}
		AudioItem audioItem = (AudioItem)getListAdapter().getItem(position);
		if (audioItem != null)
		{
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.syncPlaylist();
				audioService.setAutoResume(false);
				Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", position);
				startService(intent);

				// Clearing the title view makes refreshSeekBar reload the now-playing text on its
				// next run.
				titleView = null;

				if (!serviceBound) {
					serviceStarting = true;
					// The same play intent is used to bind, and refreshSeekBar waits for the
					// connection in that case.
					bindService(intent, playerConnection, 1);
				} else {
					refreshSeekBar();
				}
			}
		}
	}

	// Hands a newly loaded playlist to the service, keeping the track it plays selected.
	void syncServicePlaylist(Playlist newPlaylist)
	{
		// If the service still holds this screen's old list instance, no index is carried over. If
		// it holds another list that is not the same playlist, the method returns without touching
		// the service. Otherwise the playing index is kept when its item is still the service's
		// current item. If not, the current item is searched in the new list, first as an item and
		// then by URI. Example: the service plays index 4, and after a reload the same URI sits at
		// 6, so 6 becomes current.
		if ((audioService != null) && (newPlaylist != null)) {
			Playlist servicePlaylist = audioService.getPlaylist();
			if (servicePlaylist != null) {
				if (!servicePlaylist.isSameInstance(playlist)) {
					if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
						return;
					}
					int index = servicePlaylist.getCurrentIndex();
					if ((index == -1) || (!AudioItem.isSameItem(servicePlaylist.getItem(index), audioService.getCurrentItem()))) {
						AudioItem current = audioService.getCurrentItem();
						if (current != null) {
							index = newPlaylist.indexOf(current);
							if (index == -1) {
								index = newPlaylist.indexOfUri(current.getUri());
							}
						} else {
							index = -1;
						}
					}
					// An index of -1 or any index out of range leaves the new list's selection as
					// it is.
					if (newPlaylist.isValidIndex(index)) {
						newPlaylist.setCurrentIndex(index);
					}
				}
				// The service's playback state is copied onto the new list before the service
				// adopts it, so its rows show the right state.
				newPlaylist.setPlaybackState(audioService.getState());
			}
			audioService.setPlaylist(newPlaylist);
			audioService.syncPlaylist();
		}
	}

	private void showToast(String message)
	{
		if ((message == null) || (message.length() <= 0)) {
			return;
		}
		// A single Toast is reused, so a new message replaces the text of the one showing instead
		// of queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, "", 0);
		}
		if (toast != null) {
			toast.setText(message);
			toast.show();
		}
	}

	private String getTypeLabel(int type)
	{
		switch (type) {
			case 1:
				return getString(R.string.ringtone);
			case 2:
				return getString(R.string.notification_sound);
			case 4:
				return getString(R.string.alarm_sound);
		}
		// Codes 1, 2 and 4 are the only valid values. Anything else throws.
		throw new IllegalArgumentException("Invalid type: " + type);
	}

	private void setTotalTime(String text) {
		if (totalTimeView == null) {
			totalTimeView = ((TextView)findViewById(R.id.time_total));
		}
		if (totalTimeView != null)
			totalTimeView.setText(text);
	}

	final void setCurrentTime(String text)
	{
		if (currentTimeView == null) {
			currentTimeView = ((TextView)findViewById(R.id.time_current));
		}
		if (currentTimeView != null)
			currentTimeView.setText(text);
	}

	void stopBlinking()
	{
		// Does nothing until the time view has been looked up. Otherwise it stops the controller
		// and forces the time visible.
		if ((progressController != null) && (currentTimeView != null)) {
			progressController.stop();
			currentTimeView.setVisibility(View.VISIBLE);
		}
	}

	void resetSeekBar()
	{
		if (seekBar == null)
			seekBar = ((SeekBar)findViewById(R.id.seekbar));
		if (seekBar != null)
			seekBar.setProgress(0);
		setCurrentTime("0:00");
	}

	/**
	 * The progress controller runs the blink runnable built in the constructor. refreshSeekBar's
	 * update loop is separate.
	 */
	void startBlinking()
	{
		if (progressController != null)
			progressController.start();
	}

	void updateModeIcons()
	{
		updateShuffleIcon(getShuffleMode());
		updateRepeatIcon(getRepeatMode());
	}

	/**
	 * Builds a playlist shell through PlaylistExpander without track resources and parks it in the
	 * manager's static holder. It then asks the manager to expand it from the resource arrays and
	 * save it to the JSON file, and shows progress until PLAYLIST_EXPANDED or an ERROR arrives. If
	 * the build gives null, a toast appears and the current list is redrawn instead.
	 */
	final void expandPlaylist() {
		Intent intent = new Intent(
				"com.example.player.Audio155656.PlaylistManager.action.EXPAND", null,
				getApplicationContext(), Audio155656_PlaylistManager.class);
		PlaylistExpander playlistExpander = new PlaylistExpander(this);

		Playlist newPlaylist = playlistExpander.setName("Audio155656/playlist_589617_596844_155656")
				.setSource(PlaylistSource.AUTOMATIC).setPlayOrder(getShuffleMode()).setRepeatMode(getRepeatMode())
				.setOwnerClassName(getClass().getName()).build();

		if (newPlaylist != null) {
			Audio155656_PlaylistManager.setPlaylist(newPlaylist);

			intent.putExtra("com.example.player.PlaylistManager.extra.FILES_RES_ID",
					FILES_RES_ID);
			intent.putExtra("com.example.player.PlaylistManager.extra.TITLES_RES_ID",
					TITLES_RES_ID);
			intent.putExtra("com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					DESCRIPTIONS_RES_ID);
			intent.putExtra("com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					TYPES_RES_ID);
			intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME",
					"Audio155656_playlist.json");
			intent.putExtra("com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);

			showProgressIndicator();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, 1).show();
			refreshList(getListView());
		}
	}

	final void setTrackTitle(String trackTitle)
	{
		// statusText keeps the last title for the Stopped checks in the service receiver and for
		// saving the instance state.
		statusText = trackTitle;
		if (titleView == null)
			titleView = ((TextView)findViewById(R.id.track_title));
		if (titleView != null)
			titleView.setText(trackTitle);
	}

	/**
	 * The stored name wins, and OFF is used when the key is absent. valueOf throws if a stored
	 * name is not a RepeatMode constant. The playlist, then the service, then OFF are consulted
	 * only when no preference value was obtained.
	 */
	final RepeatMode getRepeatMode() {
		RepeatMode repeatMode = null;
		SharedPreferences preferences = getSharedPreferences("com.example.player.AudioActivity", 0);
		if (preferences != null) {
			repeatMode = RepeatMode.valueOf(preferences.getString("REPEAT_MODE", RepeatMode.OFF.name()));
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
	 * Mirrors getRepeatMode, reading PLAYLIST_MODE with SEQUENTIAL as the default when the key is
	 * absent.
	 */
	final PlayOrder getShuffleMode() {
		PlayOrder shuffleMode = null;
		SharedPreferences preferences = getSharedPreferences("com.example.player.AudioActivity", 0);
		if (preferences != null) {
			shuffleMode = PlayOrder.valueOf(preferences.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
		}
		if (shuffleMode == null) {
			if (playlist != null) {
				shuffleMode = playlist.getPlayOrder();
			} else if (audioService != null) {
				shuffleMode = audioService.getPlayOrder();
			} else {
				shuffleMode = PlayOrder.SEQUENTIAL;
			}
		}
		return shuffleMode;
	}

	/**
	 * Stores the first visible position and the top pixel offset of the first child, 0 when the
	 * list is empty. refreshList feeds these back into setSelectionFromTop. The playback state and
	 * the current index are written too when a playlist exists.
	 */
	private void savePositionState()
	{
		int index = getListView().getFirstVisiblePosition();
		int top = 0;

		View view = getListView().getChildAt(0);
		if (view != null)
			top = view.getTop();
		SharedPreferences preferences = getPreferences(0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putInt("listIndex", index);
				editor.putInt("listTop", top);

				if (playlist != null) {
					editor.putString("playerState", playlist.getPlaybackState().name());
					editor.putInt("currentTrack", playlist.getCurrentIndex());
				}
				editor.commit();
			}
		}
	}

	/**
	 * Compares this screen's playlist with the one the service holds. It is false when either is
	 * missing.
	 */
	final boolean isPlayingPlaylist()
	{
		boolean isPlayingPlaylist = false;
		if ((audioService != null) && (playlist != null) &&
				(playlist.isSamePlaylist(audioService.getPlaylist()))) {
			isPlayingPlaylist = true;
		}
		return isPlayingPlaylist;
	}

	private boolean hasTelephony() {
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService("phone");
		// Phone type 0 is TelephonyManager.PHONE_TYPE_NONE. A null manager counts as having
		// telephony.
		return (telephonyManager == null) || (telephonyManager.getPhoneType() != 0);
	}

	/**
	 * A prepared service supplies the text: its now-playing text (unless it is the no-track
	 * placeholder) plus the item's URI when sharing is allowed. Without a prepared service, the
	 * playlist's selected item goes through describeTrack. If the text is still empty, the app
	 * name is shared instead.
	 */
	private Intent buildShareIntent()
	{
		String track = "";
		if ((audioService != null) && (audioService.isPrepared()))
		{
			String albumTitle = audioService.getNowPlayingText();
			if ((albumTitle != null) && (albumTitle.length() > 0) &&
					(!albumTitle.equals(getString(R.string.no_track))))
				track = getString(R.string.listening_to, new Object[] { albumTitle });
			AudioItem audioItem = audioService.getCurrentItem();
			if ((audioItem != null) && (audioItem.shouldShareUri())) {
				if (track.length() > 0) {
					track = track + " ";
				}
				track = track + audioItem.getUri();
			}
		} else if ((playlist != null) && (playlist.getCurrentIndex() != -1)) {
			AudioItem audioItem = playlist.getCurrentItem();
			track = describeTrack(audioItem);
		}
		if (track.length() == 0)
		{
			track = getString(R.string.listening_to, new Object[] { ActionBarHelper.getAppName(this, themeIndex) });
		}

		Intent intent = new Intent(
				"android.intent.action.SEND");
		intent.setType("text/plain");
		intent.putExtra("android.intent.extra.TEXT", track);
		return intent;
	}

	/**
	 * Before onCreateOptionsMenu has run there is no refresh item, so the request is only recorded
	 * in progressPending and replayed when the menu is built.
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
		if (refreshMenuItem != null)
			refreshMenuItem.setActionView(null);
		progressPending = false;
	}

	final void refreshSeekBar()
	{
		// The bar is looked up again on every call because onStop clears the field.
		seekBar = ((SeekBar)findViewById(R.id.seekbar));
		if (seekBar != null) {
			// Seeking is enabled only while the service holds this screen's playlist.
			boolean enabled = (audioService != null) && (isPlayingPlaylist());
			seekBar.setEnabled(enabled);
			if (enabled) {
				if (audioService.isPrepared()) {
					// The maximum is the service duration, so positions broadcast to the service
					// receiver must use the same units.
					seekBar.setMax(audioService.getDuration());

					if (titleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}
					int position = audioService.getCurrentPosition();
					// A position or duration of -1 is shown as 0 and 0:00.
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
					if (audioService.isPlaying()) {
						// The update runnable is first scheduled 1000 ms ahead, and only while the
						// service is playing.
						seekBar.postDelayed(positionUpdater, 1000L);
					}
				} else {
					seekBar.setProgress(0);
				}
				seekBar.setOnSeekBarChangeListener(new Audio155656ProgressSeekListener(this));
				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * The manager's holder must hold the playlist before the SAVE intent starts, so the order of
	 * these two calls matters.
	 */
	final void savePlaylist() {
		Intent intent = new Intent("com.example.player.Audio155656.PlaylistManager.action.SAVE", null,
				this, Audio155656_PlaylistManager.class);

		intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME",
				"Audio155656_playlist.json");

		Audio155656_PlaylistManager.setPlaylist(playlist);
		startService(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed()
	{
		ActivityTracker.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Play hands the playlist and its selected index to the service, or index 0 without a
	 * playlist. Prev and next ask the service to move when it holds this playlist. Otherwise they
	 * only move the local selection and redraw. The shuffle box toggles SEQUENTIAL and SHUFFLE.
	 * The repeat box cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF.
	 */
	public void onClick(View view)
	{
		if (view == null) {
			return;
		}

		int id = view.getId();
		if (id == R.id.play) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.syncPlaylist();
				Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
				intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);

				intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
				startService(intent);
			}
		} else if (id == R.id.pause) {
			if (audioService != null) {
				Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
				startService(intent);
			}
		} else if (id == R.id.stop) {
			if (audioService != null) {
				Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				startService(intent);
			}
		} else if (id == R.id.prev) {
			if (isPlayingPlaylist()) {
				Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
				startService(intent);
			} else if (playlist != null) {
				playlist.previous();
				BaseAdapter adapter = (BaseAdapter)getListAdapter();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, R.string.error_no_playlist, 1).show();
			}
		}
		else if (id == R.id.next) {
			if (isPlayingPlaylist()) {
				Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
				startService(intent);
			} else if (playlist != null) {
				playlist.advance(AdvanceReason.MANUAL);
				BaseAdapter adapter = (BaseAdapter)getListAdapter();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, R.string.error_no_playlist, 1).show();
			}
		}
		else if (id == R.id.indicator_shuffle_box) {
			if (getShuffleMode() == PlayOrder.SEQUENTIAL) {
				setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
			} else {
				setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
			}
		} else if (id == R.id.indicator_repeat_box) {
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
		}
		}
	}

	/**
	 * Item ids are adapter positions, as set by onCreateContextMenu, and adding listOffset turns
	 * them into playlist indexes. Groups: 1 ringtone, 2 notification, 3 alarm (type 4), 4 share, 6
	 * track info, 11 and 12 download with and without autoplay, 13 cancel download, 14 and 15
	 * play, 16 pause, 17 stop, 18 restart from zero, 19 delete the cached copy. Unknown groups and
	 * id -1 go to the superclass.
	 */
	public boolean onContextItemSelected(android.view.MenuItem menuItem)
	{
		boolean handled = false;
		int index = menuItem.getItemId();
		if (index != -1) {
			index += listOffset;
			switch (menuItem.getGroupId()) {
				case 1:
					// Even when the feature flag is off, groups 1 to 4 are reported as handled.
					if (ringtoneEnabled)
						setAsSound(index, 1);
					handled = true;
					break;
				case 2:
					if (notificationEnabled)
						setAsSound(index, 2);
					handled = true;
					break;
				case 3:
					if (alarmEnabled)
						setAsSound(index, 4);
					handled = true;
					break;
				case 4:
					if (shareEnabled) {
						Intent intent = null;
						if (playlist != null) {
							AudioItem audioItem = playlist.getItem(index);
							if (audioItem != null) {
								String track = describeTrack(audioItem);
								if (track.length() == 0) {
									track = getString(R.string.listening_to, new Object[] { ActionBarHelper.getAppName(this, themeIndex) });
								}
								intent = new Intent("android.intent.action.SEND");
								intent.setType("text/plain");
								intent.putExtra("android.intent.extra.TEXT", track);
							} else {
								Toast.makeText(this, R.string.error_could_not_get_selected_item, 1).show();
							}
						}
						else {
							Toast.makeText(this, R.string.error_no_playlist, 1).show();
						}

						if (intent != null) {
							startActivity(intent);
						}
					}
					handled = true;
					break;
				case 6:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null) {
							audioItem.getTrackType().isLiveStream();
							// Group 6 records the item and opens dialog 3. onPrepareDialog(3) then
							// starts the fetch for pendingItem.
							pendingItem = audioItem;
							showDialog(3);
						}
					}
					handled = true;
					break;
				case 11:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if ((audioItem != null) && (audioItem.isDownloadable()) && (!audioItem.getTrackType().isLiveStream()))
						{
							// A bound cache service is called directly. Otherwise the same request
							// is sent as a DOWNLOAD intent, with AUTOPLAY matching the direct
							// call's last argument.
							if (audioCacheService != null) {
								audioCacheService.startDownload(audioItem.getUri(), false, true);
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD",
										null, getApplicationContext(), AudioCacheService.class);

								intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem
										.getUri());
								intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
								startService(intent);
							}
						}
					}
					handled = true;
					break;
				case 12:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if ((audioItem != null) && (audioItem.isDownloadable()) && (!audioItem.getTrackType().isLiveStream()))
						{
							if (audioCacheService != null) {
								audioCacheService.startDownload(audioItem.getUri(), false, false);
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD",
										null, getApplicationContext(), AudioCacheService.class);

								intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem
										.getUri());
								intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
								startService(intent);
							}
						}
					}
					handled = true;
					break;
				case 13:
					if ((playlist != null) && (audioCacheService != null)) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null) {
							audioCacheService.cancelDownload(audioItem.getUri());
						}
					}
					handled = true;
					break;
				case 14:
					playTrack(index);
					handled = true;
					break;
				case 15:
					playTrack(index);
					handled = true;
					break;
				case 16:
					// Pause and stop act only when the chosen row is the current track of the list
					// the service holds.
					if ((audioService != null) && (playlist != null) &&
							((playlist.isSamePlaylist(audioService.getPlaylist())) && (playlist.isCurrentIndex(index)))) {
						audioService.syncPlaylist();
						audioService.setAutoResume(false);
						Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
						startService(intent);
					}
					handled = true;
					break;
				case 17:
					if ((audioService != null) && (playlist != null) &&
							((playlist.isSamePlaylist(audioService.getPlaylist())) && (playlist.isCurrentIndex(index)))) {
						audioService.syncPlaylist();
						audioService.setAutoResume(false);
						Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
						startService(intent);
					}
					handled = true;
					break;
				case 18:
					if ((audioService != null) && (playlist != null)) {
						boolean doRefresh = false;
						// For the playing track, the service seeks to 0 and the saved cache
						// progress is reset. For any other row, only the cache progress is reset,
						// and only when the cache service is bound. The list is redrawn only if
						// something changed.
						if ((playlist.isSamePlaylist(audioService.getPlaylist())) && (playlist.isCurrentIndex(index))) {
							audioService.syncPlaylist();
							audioService.setAutoResume(false);
							audioService.seekTo(0);
							if (audioCacheService != null)
								audioCacheService.setProgress(playlist.getItemUri(index), 0);
							doRefresh = true;
						} else if (audioCacheService != null) {
							audioCacheService.setProgress(playlist.getItemUri(index), 0);

							doRefresh = true;
						}
						if (doRefresh) {
							BaseAdapter adapter = (BaseAdapter)getListAdapter();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						}
					}
					handled = true;
					break;
				case 19:
					if (playlist != null) {
						AudioItem audioItem = playlist.getItem(index);
						if (audioItem != null) if (audioCacheService != null) {
							audioCacheService.deleteItem(audioItem.getUri());
						} else {
							Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DELETE",
									null, getApplicationContext(), AudioCacheService.class);

							intent.putExtra("com.example.audioplayer.extra.FROM_URI", audioItem
									.getUri());
							startService(intent);
						}
					}
					handled = true;
					break;
				default:
					return super.onContextItemSelected(menuItem);
			}
		}
		else {
			handled = super.onContextItemSelected(menuItem);
		}
		return handled;
	}

	/**
	 * Inflates the control bar, wires the buttons and the action bar, and restores the saved
	 * state. It then gets a playlist in one of three ways: loading it from the manager's file when
	 * the track set is expandable, building it straight from resources otherwise, or waiting for a
	 * broadcast when the manager is already busy.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_list);

		ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			// An inflated id of -1 is View.NO_ID, so the inflated layout keeps its own id.
			stub.setInflatedId(-1);
			View inflated = stub.inflate();
			if (inflated == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView)inflated.findViewById(R.id.track_title);
				if (trackTitle != null)
					try {
						// A parse failure of the title colour is ignored and the layout's colour
						// stays.
						trackTitle.setTextColor(ColorParser.parseColor("#ffffff"));
					}
					catch (IllegalArgumentException iae) {
					}
			}
		}
		if (playButton == null)
			playButton = ((ImageButton)findViewById(R.id.play));
		if (playButton != null)
			playButton.setOnClickListener(this);

		if (pauseButton == null)
			pauseButton = ((ImageButton)findViewById(R.id.pause));
		if (pauseButton != null)
			pauseButton.setOnClickListener(this);

		ImageButton button = (ImageButton)findViewById(R.id.prev);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = (ImageButton)findViewById(R.id.next);
		if (button != null) {
			button.setOnClickListener(this);
		}

		View view = findViewById(R.id.indicator_shuffle_box);
		if (view != null) {
			view.setOnClickListener(this);
		}

		view = findViewById(R.id.indicator_repeat_box);
		if (view != null) {
			view.setOnClickListener(this);
		}

		boolean needDisplayTrackInfo = false;
		if (themeIndex == -1) {
			themeIndex = ActionBarHelper.getThemeId(this);
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false, themeHelper.shouldUseHomeAsUp(this, "button_grid"));

			ActionBarHelper.applyTheme(this, actionBar, themeIndex);
		}

		ListView listView = getListView();
		registerForContextMenu(listView);

		backgroundImage = ((ImageView)findViewById(R.id.background_image));
		if (backgroundImage != null) {
			ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio155656_background_image);
		}

		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			lastHtml = savedInstanceState.getString("LastBad7Html");

			// A restored pending item means a fetch was running, so the load below asks for a 0 ms
			// maximum age instead of 86400000 ms (24 hours).
			pendingItem = ((AudioItem)savedInstanceState.getParcelable("GettingTrackInfo"));
			if (pendingItem != null) {
				needDisplayTrackInfo = true;
			}

			trackTitle = savedInstanceState.getString("TrackInfoTitle");
			trackAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackArtist = savedInstanceState.getString("TrackInfoArtist");
			trackYear = savedInstanceState.getString("TrackInfoYear");
			trackShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

			statusText = savedInstanceState.getString("StatusText");
			if (statusText != null) {
				setTrackTitle(statusText);
			}
			progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		needsScroll = false;
		// While the manager is loading or expanding, its result arrives through the playlist
		// receiver. Only the flags and the progress indicator are set up here.
		if (!Audio155656_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this, TYPES_RES_ID, FILES_RES_ID);
			if (playlistExpandable) {
				needRefreshAction = true;
				loadPlaylist(showingTrackInfo || needDisplayTrackInfo ? 0L : 86400000L);
			}
			else {
				// A non-expandable set is built synchronously from the four resource arrays with
				// the stored modes, and drawn at once.
				PlaylistExpander playlistExpander = new PlaylistExpander(this);
				playlist = playlistExpander.setName("Audio155656/playlist_589617_596844_155656")
						.setTrackResources(this, FILES_RES_ID, TITLES_RES_ID, DESCRIPTIONS_RES_ID, TYPES_RES_ID)
						.setSource(PlaylistSource.AUTOMATIC).setPlayOrder(getShuffleMode()).setRepeatMode(getRepeatMode())
						.setOwnerClassName(getClass().getName()).build();

				refreshList(listView);
			}
		} else {
			if (savedInstanceState == null) {
				playlistExpandable = Playlist.isExpandable(this, TYPES_RES_ID, FILES_RES_ID);
				needRefreshAction = playlistExpandable;
			}

			if (Audio155656_PlaylistManager.isExpanding(this)) {
				showProgressIndicator();
			}
		}

		// Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys control music volume on this
		// screen.
		setVolumeControlStream(3);

		ActivityTracker.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));

		ScreenHelper.setupScreen(this);

		Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
		if (display != null) {
			// The rotation is read once here and not used elsewhere in this class.
			rotation = display.getRotation();
		}
	}

	/**
	 * Each item uses the adapter position as its item id, which onContextItemSelected reads back.
	 * An invalid index returns before any item or header is added. The track info item is added
	 * only for a real item, and the ringtone item also needs telephony.
	 */
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		int index = info.position + listOffset;
		if ((playlist == null) || (!playlist.isValidIndex(index))) {
			return;
		}
		AudioItem audioItem = playlist.getItem(index);
		if (audioItem != null) {
			menu.setHeaderTitle(audioItem.getTitle());

			menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
		} else {
			menu.setHeaderTitle(R.string.audio_context_menu_title);
		}

		if (ringtoneEnabled) {
			if (hasTelephony()) {
				menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
			}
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

	/**
	 * Dialog 0 is the about box. Dialog 2 is the track info view, kept in trackInfoView for
	 * onPrepareDialog and onSaveInstanceState. Dialog 3 is the indeterminate progress shown while
	 * info loads, whose cancel listener handles an abandoned fetch.
	 */
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id) {
			case 0:
				dialog = AboutDialog.createDialog(this);

				break;
			case 2:
				LayoutInflater inflater = LayoutInflater.from(this);
				trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.track_info_dialog_title).setView(trackInfoView)
						.setPositiveButton(android.R.string.ok, new ClearFlagOnButtonClickListener(this))
						.setOnCancelListener(new ClearFlagOnCancelListener(this)).create();

				dialog = alertDialog;

				break;
			case 3:
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.getting_track_info));
				progressDialog.setIndeterminate(true);

				progressDialog.setOnCancelListener(new CancelTaskOnDialogCancelListener(this));

				break;
			default:
				dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.audio_list_options_menu, menu);

		if (shareMenuEnabled) {
			MenuItem menuItem = menu.findItem(R.id.share);
			if (menuItem != null) {
				// The share provider gets an intent built when the menu is created, so it reflects
				// the track at that moment.
				ShareActionProvider shareActionProvider = (ShareActionProvider)menuItem.getActionProvider();
				if (shareActionProvider != null) {
					shareActionProvider.setShareHistoryFileName("share_history.xml");
					shareActionProvider.setShareIntent(buildShareIntent());
				}
			}
		} else {
			menu.removeItem(R.id.share);
		}
		menuInflater.inflate(R.menu.default_options_menu, menu);

		// The refresh item is kept only for expandable playlists. A pending progress request is
		// replayed now that the item exists.
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressPending)
				showProgressIndicator();
		} else {
			refreshMenuItem = null;
			menu.removeItem(R.id.refresh);
		}
		return super.onCreateOptionsMenu(menu);
	}

	protected void onDestroy() {
		ActivityTracker.onDestroy(this);
		super.onDestroy();

		// The local copy is never read.
		AudioService audioService = this.audioService;

		// The fetch is cancelled and the pending item dropped, so no result is posted into a
		// destroyed screen.
		if (metadataTask != null) {
			metadataTask.cancel(true);
			metadataTask = null;
		}
		pendingItem = null;
		this.audioService = null;

		// The background drawables and the view reference are cleared when the screen is
		// destroyed.
		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	protected void onListItemClick(ListView listView, View view, int position, long id)
	{
		int index = position + listOffset;
		if (index >= 0) {
			playTrack(index);
		}
		super.onListItemClick(listView, view, position, id);
	}

	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean handled = false;
		// The shuffle items leave handled false, so ActionBarHelper and then the superclass still
		// see them. The repeat items count as handled only when a playlist exists.
		switch (menuItem.getItemId()) {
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
					AudioService audioService = this.audioService;
				}
				// goto_current_track shows the no-current-track toast whether or not a playlist
				// exists.
				Toast.makeText(this, R.string.no_current_track, 1).show();
				handled = true;
				break;
			case R.id.share:
				startActivity(buildShareIntent());
				handled = true;
				break;
			case R.id.refresh:
				// The scroll position is saved before expanding, so refreshList can restore it
				// when the new list arrives.
				savePositionState();
				expandPlaylist();
				handled = true;
				break;
			case R.id.stop:
				if (audioService != null) {
					Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(intent);
				}
				handled = true;
				break;
		}

		if ((handled) || (ActionBarHelper.handleOptionsItem(this, menuItem))) {
			handled = true;
		}
		else {
			handled = super.onOptionsItemSelected(menuItem);
		}
		return handled;
	}

	protected void onPause()
	{
		ActivityTracker.onPause(this);
		super.onPause();
		// Saving on every pause lets refreshList restore the scroll position whenever the list is
		// rebuilt.
		savePositionState();

		retainingConfig = false;
	}

	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);

		// Dialog 2 shows the title, or a no-title text. Artist, album, year, listener info and
		// description each show their heading, line and text only when the field is non-empty, and
		// are hidden otherwise. All of this happens only while showingTrackInfo is set.
		if (id == 2) {
			if ((showingTrackInfo) && (trackInfoView != null)) {
				TextView textView = null;

				textView = (TextView)trackInfoView.findViewById(R.id.title_text);
				if (textView != null) {
					if ((trackTitle != null) && (trackTitle.length() > 0))
						textView.setText(trackTitle);
					else
						textView.setText(getString(R.string.track_has_no_title));
				}

				View heading = trackInfoView.findViewById(R.id.artist_heading);
				View separator = trackInfoView.findViewById(R.id.artist_line);
				textView = (TextView)trackInfoView.findViewById(R.id.artist_text);
				if ((trackArtist != null) && (trackArtist.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (separator != null)
						separator.setVisibility(View.VISIBLE);
					if (textView != null) {
						textView.setText(trackArtist);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (separator != null)
						separator.setVisibility(View.GONE);
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
				heading = trackInfoView.findViewById(R.id.album_heading);
				separator = trackInfoView.findViewById(R.id.album_line);
				textView = (TextView)trackInfoView.findViewById(R.id.album_text);
				if ((trackAlbum != null) && (trackAlbum.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (separator != null)
						separator.setVisibility(View.VISIBLE);
					if (textView != null) {
						textView.setText(trackAlbum);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (separator != null)
						separator.setVisibility(View.GONE);
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
				heading = trackInfoView.findViewById(R.id.year_heading);
				separator = trackInfoView.findViewById(R.id.year_line);
				textView = (TextView)trackInfoView.findViewById(R.id.year_text);
				if ((trackYear != null) && (trackYear.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (separator != null)
						separator.setVisibility(View.VISIBLE);
					if (textView != null) {
						textView.setText(trackYear);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (separator != null)
						separator.setVisibility(View.GONE);
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
				heading = trackInfoView.findViewById(R.id.shoutcast_heading);
				separator = trackInfoView.findViewById(R.id.shoutcast_line);
				textView = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
				if ((trackShoutcast != null) && (trackShoutcast.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (separator != null)
						separator.setVisibility(View.VISIBLE);
					if (textView != null) {
						textView.setText(trackShoutcast);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (separator != null)
						separator.setVisibility(View.GONE);
					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
				heading = trackInfoView.findViewById(R.id.description_heading);
				separator = trackInfoView.findViewById(R.id.description_line);
				textView = (TextView)trackInfoView.findViewById(R.id.description_text);
				if ((trackDescription != null) && (trackDescription.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (separator != null)
						separator.setVisibility(View.VISIBLE);
					if (textView != null) {
						textView.setText(trackDescription);
						textView.setVisibility(View.VISIBLE);

						ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
						if (scrollView != null)
							scrollView.post(new DelayedScrollRunnable(this, scrollView));
					}
				}
				else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (separator != null)
						separator.setVisibility(View.GONE);
					if (textView != null)
						textView.setVisibility(View.GONE);
				}
			}
		}
		else if (id == 3) {
			// Dialog 3 starts the fetch for pendingItem. A live stream whose URI differs from
			// lastHtml gets a stream status task. One that matches lastHtml posts empty metadata
			// at once. Assets are opened through the asset manager, and other tracks are read by
			// MetadataLoader from their URI.
			AudioItem audioItem = pendingItem;
			if (audioItem != null) {
				if (audioItem.getTrackType().isLiveStream()) {
					if (isNewTrackHtml(audioItem.getUri())) {
						pendingItem = audioItem;
						Audio155656TrackLoadListener listener = new Audio155656TrackLoadListener(this, audioItem);

						StreamStatusTask task = new StreamStatusTask(listener);

						metadataTask = task;
						task.execute(new String[] { audioItem.getUri() });
					} else {
						postTrackInfo(audioItem, TrackMetadata.empty());
					}
				} else {
					pendingItem = audioItem;
					Audio155656TrackInfoCallback callback = new Audio155656TrackInfoCallback(this, audioItem);

					if (audioItem.isAsset()) {
						MetadataTask task = new MetadataTask(callback);

						metadataTask = task;
						try {
							String audioFilename = audioItem.getUri();
							String baseFolder = playlist != null ? playlist.getFolder() : null;
							// Example: folder "audio" and URI "a.mp3" open "audio/a.mp3". A null
							// or empty folder uses the URI as it is.
							if ((baseFolder != null) && (!"".equals(baseFolder))) {
								audioFilename = baseFolder + "/" + audioFilename;
							}
							task.execute(new AssetFileDescriptor[] { getAssets().openFd(audioFilename) });
						}
						catch (IOException e) {
							e.printStackTrace();
							metadataTask = null;
							pendingItem = null;
							if (handler != null)
								handler.post(new Audio155656ShowTrackInfoRunnable(this, audioItem));
						}
					} else {
						MetadataLoader loaderTask = new MetadataLoader(callback);

						metadataTask = loaderTask;
						loaderTask.execute(new String[] { audioItem.getUri() });
					}
				}
			} else if (handler != null)
				handler.post(new ShowTrackInfoErrorRunnable(this));
		}
	}

	/**
	 * Checks the submenu items that match the stored shuffle and repeat modes each time the menu
	 * is shown. An unknown repeat mode checks OFF.
	 */
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem menuItem = menu.findItem(R.id.shuffle_mode);
		int subMenuItemId;
		if (menuItem != null) {
			SubMenu subMenu = menuItem.getSubMenu();
			if (subMenu != null) {
				subMenuItemId = getShuffleMode() == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;

				MenuItem subMenuItem = subMenu.findItem(subMenuItemId);
				if (subMenuItem != null) {
					subMenuItem.setChecked(true);
				}
			}
		}

		menuItem = menu.findItem(R.id.repeat_mode);
		if (menuItem != null) {
			SubMenu subMenu = menuItem.getSubMenu();
			if (subMenu != null) {
				RepeatMode repeatMode = getRepeatMode();
				switch (repeatMode) {
					case OFF:
						subMenuItemId = R.id.repeat_mode_off;
				break;
					case ONE_TRACK:
						subMenuItemId = R.id.repeat_mode_single;
				break;
					case ALL_TRACKS:
						subMenuItemId = R.id.repeat_mode_all;
				break;
					default:
						subMenuItemId = R.id.repeat_mode_off;
				}

				MenuItem subMenuItem = subMenu.findItem(subMenuItemId);
				if (subMenuItem != null) {
					subMenuItem.setChecked(true);
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	protected void onRestart()
	{
		super.onRestart();

		// Only manager-backed playlists are refreshed on restart. EXPANDED status triggers a new
		// expansion, and SAVED status triggers a load with a 24 hour maximum age.
		if (playlistExpandable) {
			ActivityTracker.onRestart();
			PlaylistStatus status = Audio155656_PlaylistManager.readStatus(this);
			if (status == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			}
			else if (status == PlaylistStatus.SAVED) {
				loadPlaylist(86400000L);
			}
		}
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		listState = savedInstanceState.getParcelable("listState");
	}

	protected void onResume() {
		super.onResume();
		// The scroll state is applied once and then cleared, so a later resume does not jump back.
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
		ActivityTracker.onResume(this);
	}

	public Object onRetainNonConfigurationInstance()
	{
		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}

	/**
	 * The keys written here are the ones onCreate and onRestoreInstanceState read back. The
	 * dialog's scroll offset is taken from the live view only while the info dialog is showing.
	 */
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);

		if (pendingItem != null) {
			outState.putParcelable("GettingTrackInfo", pendingItem);
		}
		outState.putString("LastBad7Html", lastHtml);
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		if ((showingTrackInfo) && (trackInfoView != null)) {
			View scrollView = trackInfoView.findViewById(R.id.scrollview);
			if (scrollView != null) {
				trackInfoScrollY = scrollView.getScrollY();
				outState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}

		outState.putString("TrackInfoTitle", trackTitle);
		outState.putString("TrackInfoAlbum", trackAlbum);
		outState.putString("TrackInfoArtist", trackArtist);
		outState.putString("TrackInfoYear", trackYear);
		outState.putString("TrackInfoShoutcast", trackShoutcast);
		outState.putString("TrackInfoDescription", trackDescription);
		outState.putBoolean("StartProgressWhenActionReady", progressPending);

		outState.putBoolean("NeedRefreshAction", needRefreshAction);
		outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		outState.putString("StatusText", statusText);
	}

	protected void onStart()
	{
		super.onStart();
		ActivityTracker.onStart(this);
		ActionBarHelper.updateTheme(getSupportActionBar(), themeIndex);

		streamType = PodcastPreferences.getPlaybackMode(this);

		// Binding is skipped while a bind is bound or already in flight. The cache service is
		// bound on every start, and onStop unbinds it on every stop.
		if ((!serviceBound) && (!serviceStarting)) {
			serviceStarting = true;
			Intent intent = new Intent(
					"com.fennorex.design.studio.ahmad.zahir.audio.action.START",
					null, this, AudioService.class);

			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
			bindService(intent, playerConnection, 1);
		}
		bindService(new Intent(this, AudioCacheService.class), playlistConnection, 1);

		// Each receiver is registered only when its field is null. onStop unregisters it and
		// clears the field, so a start and stop pair never registers one twice.
		if (serviceReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");

			intentFilter
					.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
			intentFilter
					.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
			intentFilter.addCategory("android.intent.category.DEFAULT");
			serviceReceiver = new Audio155656$AudioServiceReceiver(this);
			if (serviceReceiver != null)
				registerReceiver(serviceReceiver, intentFilter);
		}
		IntentFilter intentFilter;
		if (ringtoneReceiver == null) {
			intentFilter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");

			intentFilter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
			intentFilter.addCategory("android.intent.category.DEFAULT");
			ringtoneReceiver = new Audio155656$SetRingtoneReceiver(this);
			if (ringtoneReceiver != null)
				registerReceiver(ringtoneReceiver, intentFilter);
		}

		if (playlistReceiver == null) {
			intentFilter = new IntentFilter(
					"com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_LOADED");

			intentFilter
					.addAction("com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			intentFilter
					.addAction("com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_SAVED");

			intentFilter
					.addAction("com.example.player.Audio155656.PlaylistManager.broadcast.PLAYLIST_EXPANDED");

			intentFilter.addAction("com.example.player.Audio155656.PlaylistManager.broadcast.ERROR");

			intentFilter.addCategory("android.intent.category.DEFAULT");
			playlistReceiver = new Audio155656$PlaylistManagerReceiver(this);
			if (playlistReceiver != null)
				registerReceiver(playlistReceiver, intentFilter);
		}
		if (cacheReceiver == null) {
			IntentFilter cacheFilter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
			cacheFilter.addCategory("android.intent.category.DEFAULT");
			cacheReceiver = new Audio155656$AudioCacheServiceReceiver(this);
			registerReceiver(cacheReceiver, cacheFilter);
		}
		// Runs last so the bar reflects whatever state the service already has.
		refreshSeekBar();
	}

	protected void onStop()
	{
		super.onStop();

		// The playlist is saved unless the manager is already saving or expanding.
		if ((playlistExpandable) && (!Audio155656_PlaylistManager.isSavingOrExpanding(this))) {
			savePlaylist();
		}

		// The cache sync task that the cache receiver starts is cancelled, so it can't act on a
		// stopped screen.
		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}

		if (serviceBound) {
			unbindService(playerConnection);
			serviceBound = false;
			serviceStarting = false;
		}

		if (serviceReceiver != null) {
			unregisterReceiver(serviceReceiver);
			serviceReceiver = null;
		}

		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}

		if (playlistReceiver != null) {
			unregisterReceiver(playlistReceiver);
			playlistReceiver = null;
		}
		unbindService(playlistConnection);
		if (cacheReceiver != null) {
			unregisterReceiver(cacheReceiver);
			cacheReceiver = null;
		}

		// The cached views are cleared, so the next start looks them up again.
		titleView = null;
		seekBar = null;
		hideProgressIndicator();

		ActivityTracker.onStop(this);
	}

	protected void onUserLeaveHint()
	{
		AudioService audioService = this.audioService;
	}

	 /**
	  * The handler is tied to the thread that constructs the activity. The connections and
	  * runnables all receive this instance to call back into it.
	  */
	 public Audio155656()
	{
		handler = new Handler();

		playerConnection = new Audio155656PlaybackServiceConnection(this);

		playlistConnection = new Audio155656CacheServiceConnection(this);

		progressController = new ProgressController(new Audio155656BlinkRunnable(this));

		positionUpdater = new Audio155656ProgressUpdateRunnable(this); }

	/**
	 * These connections are built once and reused for every bindService and unbindService call,
	 * because unbinding needs the same object that was bound.
	 */
	private ServiceConnection playerConnection;
	private ServiceConnection playlistConnection;
	ProgressController progressController;
	/**
	 * refreshSeekBar schedules this runnable on the seek bar 1000 ms ahead while the service
	 * plays.
	 */
	Runnable positionUpdater;
}
