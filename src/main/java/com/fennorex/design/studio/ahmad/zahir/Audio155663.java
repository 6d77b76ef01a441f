/*
 * List screen for one audio collection built from array resources. It keeps an on-screen Playlist
 * in step with a bound playback service, a bound audio cache service and a playlist manager
 * service. onCreate builds the playlist straight from the arrays or, when it is expandable, asks
 * the manager to load a saved copy; the manager's broadcasts then replace the playlist, resync it
 * with the playback service and refresh the list. onStart binds the services and registers four
 * receivers, and onStop saves an expandable playlist, cancels the cache refresh task and undoes
 * the bindings and registrations. Track info runs through managed dialogs: preparing dialog 3
 * starts a metadata load for pendingTrackItem, and preparing dialog 2 shows the trackInfo fields,
 * which survive configuration changes through saved instance state.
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

public class Audio155663 extends SherlockListActivity implements View.OnClickListener {

	static boolean enabledFlag = true;
	/**
	 * Shared by every instance; onCreate asks it whether the action bar shows home-as-up.
	 */
	private static HomeUpDecider homeUpDecider = new HomeUpDecider();

	private PlaylistManagerReceiver playlistManagerReceiver;
	private AudioCacheServiceReceiver cacheReceiver;
	/**
	 * Task started by AudioCacheServiceReceiver once this screen's cache file has loaded; onStop
	 * cancels and clears it.
	 */
	Audio155663PlayerCacheRefreshTask trackInfoTask;
	private View trackInfoView;
	/**
	 * Vertical scroll of the track info dialog. It is captured in onSaveInstanceState only while
	 * the dialog is showing, restored in onCreate, and handed to the posted scroll runnable by
	 * onPrepareDialog.
	 */
	int trackInfoScrollY;
	/**
	 * Texts shown in the track info dialog; onPrepareDialog hides the section of any field that is
	 * null or empty. All six are saved and restored with the instance state.
	 */
	String trackInfoTitle;
	String trackInfoAlbum;
	String trackInfoArtist;
	String trackInfoYear;
	String trackInfoShoutcast;
	String trackInfoDescription;
	/**
	 * Item whose info dialog 3 is loading. It is kept in saved state, and if it is present after
	 * recreation, onCreate loads an expandable playlist with a zero maximum age.
	 */
	AudioItem pendingTrackItem;
	/**
	 * Running metadata loader; onDestroy cancels it.
	 */
	Loadable trackInfoLoader;
	/**
	 * Value that isNewHtml compares against a live stream's URI; when the two are equal, no status
	 * fetch is started. It is saved and restored with the instance state.
	 */
	volatile String lastHtml;
	private AudioServiceReceiver audioServiceReceiver;
	private boolean retainingConfig;
	/**
	 * List view state taken from the bundle in onRestoreInstanceState, applied once in onResume
	 * and then cleared.
	 */
	private Parcelable savedListState;
	/**
	 * Refresh item of the options menu. It is null until the menu is built and whenever the
	 * refresh item is removed.
	 */
	private MenuItem refreshMenuItem;
	/**
	 * Remembers a progress request made while refreshMenuItem was null; onCreateOptionsMenu
	 * replays it.
	 */
	private boolean progressPending;
	/**
	 * Decides in onCreateOptionsMenu whether the refresh item stays; it is restored from saved
	 * state.
	 */
	private boolean needRefreshAction;
	/**
	 * True while the track info dialog counts as on screen; onPrepareDialog fills dialog 2 only
	 * then.
	 */
	boolean showingTrackInfo;
	/**
	 * Added to list rows to get playlist indices in click and context-menu handling. No code in
	 * this class assigns it, so it stays 0.
	 */
	private int listOffset;
	/**
	 * The screen's playlist. The playlist manager broadcasts replace this instance, so code should
	 * re-read the field rather than hold on to an earlier reference.
	 */
	Playlist playlist;
	PlaylistExpandTask playlistLoadTask;
	/**
	 * Looked up again by updateProgressUi and by the Stopped handler, and cleared in onStop.
	 */
	SeekBar seekBar;
	TextView timeCurrentView;
	private TextView timeTotalView;
	private TextView trackTitleView;
	private ImageView backgroundImageView;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Last text passed to setTrackTitle, kept even when there is no view; it is saved and
	 * reapplied in onCreate.
	 */
	String statusText;
	AudioService audioService;
	private boolean playlistExpandable;
	/**
	 * Cleared in onCreate; when it is true, refreshList may start track 0 and then clears it.
	 */
	boolean pendingListSync;
	/**
	 * Holds a theme id despite its name. It is -1 until onCreate fetches it, then used for action
	 * bar theming and as the argument to ActionBarHelper.getAppName.
	 */
	int trackIndex = -1;
	private PlaybackMode playerType = PlaybackMode.STREAM;
	/**
	 * Single toast, created on first use by showToast and reused afterwards.
	 */
	private Toast toast = null;
	boolean serviceBound = false;
	/**
	 * Set once a playback bind has been requested, so onStart does not bind again before the
	 * connection arrives. onStop resets it together with serviceBound after unbinding.
	 */
	private boolean bindRequested = false;
	/**
	 * Feature switches for the context menu. With these values the ringtone, notification and
	 * alarm entries are not offered, while share is.
	 */
	private boolean ringtoneAllowed = false;
	private boolean notificationAllowed = false;
	private boolean alarmAllowed = false;
	private boolean shareAllowed = true;
	/**
	 * Whether the options menu keeps its share item.
	 */
	private boolean shareMenuEnabled = true;
	boolean seekUpdating = false;
	/**
	 * Created together with the activity, so runnables posted to it run on the main thread.
	 */
	private final Handler uiHandler = new Handler();
	private int displayRotation = -1;
	private SetRingtoneReceiver setRingtoneReceiver;
	/**
	 * Connection for the playback service, passed to bindService by onStart and playTrack and
	 * unbound in onStop.
	 */
	private ServiceConnection audioServiceConnection = new PlayerAltServiceConnection(this);
	boolean cacheServiceBound;
	AudioCacheService audioCacheService;
	/**
	 * Connection for the audio cache service, bound in each onStart and unbound in each onStop.
	 */
	private ServiceConnection folderServiceConnection = new CacheAltServiceConnection(this);
	/**
	 * Controller wrapping PlayerAltBlinkRunnable. It is started when playback is Paused and
	 * stopped on the other states, which also force the time label visible.
	 */
	ProgressController progressHider = new ProgressController(new PlayerAltBlinkRunnable(this));
	/**
	 * Posted one second ahead by updateProgressUi while playback runs.
	 */
	Runnable seekUpdater = new ProgressAltUpdateRunnable(this);

	/**
	 * Clears the loader state and posts the switch to the track info dialog through uiHandler, so
	 * the switch runs on the main thread whichever thread calls this.
	 */
	void postTrackInfo(AudioItem item, TrackMetadata metadata) {
		trackInfoLoader = null;
		pendingTrackItem = null;

		if (uiHandler != null) {
			uiHandler.post(new Audio155663PlayQueueRunnable(this, item, metadata));
		}
	}

	// Fills the track info fields from the item and its stream metadata.
	void applyTrackInfo(AudioItem item, TrackMetadata metadata) {
		// The comparison is by reference, so only the shared TrackMetadata.empty() instance counts
		// as no metadata. onPrepareDialog passes that instance for a live stream whose URI equals
		// lastHtml.
		if (metadata != null && metadata != TrackMetadata.empty()) {
			String lineSeparator = System.getProperty("line.separator");

			// A known song title goes after a blank line: for example, item title Radio and song
			// Tune give Radio, two line separators, then Tune.
			if (metadata.getSongTitle().length() > 0) {
				trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
			} else {
				trackInfoTitle = item.getTitle();
			}

			// Five lines: online or offline from a non-zero stream status, current and unique
			// listeners, peak listeners, maximum listeners and bitrate.
			trackInfoShoutcast = new StringBuilder()
					.append(metadata.getStreamStatus() != 0 ? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(lineSeparator)
					.append(getString(R.string.metadata_current_listeners,
							Integer.valueOf(metadata.getCurrentListeners()),
							Integer.valueOf(metadata.getUniqueListeners())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_peak_listeners,
							Integer.valueOf(metadata.getPeakListeners())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_max_listeners,
							Integer.valueOf(metadata.getMaxListeners())))
					.append(lineSeparator)
					.append(getString(R.string.metadata_bitrate, Integer.valueOf(metadata.getBitrate())))
					.toString();
		} else {
			trackInfoTitle = item.getTitle();
			trackInfoShoutcast = "";
		}

		// Artist, album and year are cleared on both paths, so the dialog hides those sections for
		// this kind of info.
		trackInfoArtist = "";
		trackInfoAlbum = "";
		trackInfoYear = "";
		trackInfoDescription = item.getDescription();
	}

	/**
	 * True only with a bound cache service, a non-empty URI and an existing file at the service's
	 * path for that URI; each call checks the file system.
	 */
	boolean isTrackCached(String uri) {
		return audioCacheService != null && uri != null && uri.length() > 0
				&& new File(audioCacheService.getFilePath(uri)).exists();
	}

	/**
	 * Null counts as not new. Any other value unequal to lastHtml counts as new, including when
	 * lastHtml is null, and lastHtml itself is not updated here.
	 */
	boolean isNewHtml(String html) {
		boolean result = false;

		if (html != null && !html.equals(lastHtml)) {
			result = true;
		}

		return result;
	}

	/**
	 * Null or empty messages are dropped. Because one Toast is reused, a new message replaces the
	 * text of the current toast instead of queueing another.
	 */
	private void showToast(String message) {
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

	/**
	 * Only SHUFFLE gets the on icon; every other order shows the off icon. Nothing happens when
	 * the indicator is not in the layout.
	 */
	void updateShuffleIcon(PlayOrder playlistMode) {
		ImageView shuffleIndicatorView = (ImageView) findViewById(R.id.indicator_shuffle);
		if (shuffleIndicatorView != null) {
			switch (playlistMode) {
			case SEQUENTIAL:
				shuffleIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			case SHUFFLE:
				shuffleIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_on));
				break;
			default:
				shuffleIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_shuffle_off));
				break;
			}
		}
	}

	// Sets the shuffle mode
	private void setShuffleMode(PlayOrder playOrder, String message) {
		// The local list is shuffled again whenever SHUFFLE is applied, even if it was already
		// shuffled.
		if (playlist != null) {
			playlist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}

		// The service's list gets the same order. It is shuffled separately only when there is no
		// local list or when it does not have the same tracks as the local list.
		Playlist servicePlaylist = (audioService != null ? audioService.getPlaylist() : null);
		if (servicePlaylist != null) {
			servicePlaylist.setPlayOrder(playOrder);
			if (playOrder == PlayOrder.SHUFFLE
					&& (playlist != null ? !servicePlaylist.hasSameTracks(playlist) : true)) {
				servicePlaylist.shuffle();
			}
		}

		// Update the shuffle indicator icon
		updateShuffleIcon(playOrder);

		// Save the value for the next time the activity is run
		SharedPreferences sp = getSharedPreferences(
				"com.example.musicapp.AudioActivity", MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) {
				ed.putString(PREF_PLAYLIST_MODE, playOrder.name());
				ed.commit();
			}
		}

		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	/**
	 * Maps OFF, ONE_TRACK and ALL_TRACKS to their three icons; nothing happens when the indicator
	 * view is missing.
	 */
	void updateRepeatIcon(RepeatMode repeatMode) {
		ImageView repeatIndicatorView = (ImageView) findViewById(R.id.indicator_repeat);

		if (repeatIndicatorView != null) {
			switch (repeatMode) {
			case OFF:
				repeatIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			case ONE_TRACK:
				repeatIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_one));
				break;
			case ALL_TRACKS:
				repeatIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_all));
				break;
			default:
				repeatIndicatorView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_indicator_repeat_off));
				break;
			}
		}
	}

	// Sets the repeat mode
	private void setRepeatMode(RepeatMode repeatMode, String message) {
		// The service, the local list, the icon and the stored preference all get the new mode;
		// getRepeatMode later reads it back from the preferences file.
		if (audioService != null) {
			audioService.setRepeatMode(repeatMode);
		}

		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
		}

		// Update the repeat indicator icon
		updateRepeatIcon(repeatMode);

		// Save the value for the next time the activity is run
		SharedPreferences sp = getSharedPreferences(
				"com.example.musicapp.AudioActivity", MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) {
				ed.putString(PREF_REPEAT_MODE, repeatMode.name());
				ed.commit();
			}
		}

		if (message != null && message.length() > 0) {
			showToast(message);
		}
	}

	private void updatePlayPauseButtons(boolean forPlay) {
		// With forPlay true and the service holding this playlist, play is hidden and pause shown.
		// Any other combination shows play and hides pause, for example while another playlist is
		// playing.
		boolean showPlay = forPlay && isServicePlayingPlaylist() ? true : false;

		if (playButton == null) {
			playButton = (ImageButton) findViewById(R.id.play);
		}
		if (playButton != null) {
			if (showPlay) {
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
			}
		}

		if (pauseButton == null) {
			pauseButton = (ImageButton) findViewById(R.id.pause);
		}
		if (pauseButton != null) {
			if (showPlay) {
				pauseButton.setVisibility(View.VISIBLE);
			} else {
				pauseButton.setVisibility(View.GONE);
			}
		}
	}

	// Plays the specified track
	void playTrack(int trackNumber) {
		// The local index moves before the item is checked. The item comes from the list adapter,
		// so the adapter must already exist.
		if (playlist != null) {
			playlist.setCurrentIndex(trackNumber);
		}

		AudioItem item = (AudioItem) getListAdapter().getItem(trackNumber);
		if (item == null)
			return;

		if (audioService != null) {
			// The whole playlist goes to the service with auto-resume off, and the chosen index
			// travels in the play intent.
			audioService.setPlaylist(playlist);
			audioService.syncPlaylist();
			audioService.setAutoResume(false);

			Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", trackNumber);
			startService(intent);

			// Force an update of the track info.
			trackTitleView = null;

			// When not yet connected, the same intent is used to bind, and bindRequested stops
			// onStart from binding a second time. When connected, updateProgressUi runs at once
			// and rereads the title because trackTitleView was just cleared.
			if (!serviceBound) {
				bindRequested = true;
				bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
			} else {
				updateProgressUi();
			}
		}
	}

	// Sets the selected track as ringtone, notification or alarm sound.
	private void setAsRingtone(int pos, int type) {
		// Each refusal ends in a long toast: no external storage, no playlist, an invalid index, a
		// live stream, or the ringtone type on a device without telephony. A type other than the
		// three RingtoneManager constants makes getRingtoneTypeLabel throw on the storage and
		// live-stream paths.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			AudioItem item = null;
			;
			if (playlist != null) {
				if (playlist.isValidIndex(pos)) {
					item = playlist.getItem(pos);
				}

				if (item != null) {
					if (item.getTrackType().isLiveStream()) {
						String message;
						message = getString(R.string.unable_to_set_live_stream, getRingtoneTypeLabel(type));
						Toast.makeText(this, message, Toast.LENGTH_LONG).show();
					} else if (!hasTelephony() && type == RingtoneManager.TYPE_RINGTONE) {
						Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi,
								Toast.LENGTH_LONG).show();
					} else {
						// The item, the playlist folder and the type go to SetRingtoneService as
						// extras. That service's result actions are the ones SetRingtoneReceiver
						// is registered for.
						Intent intent = new Intent(this, SetRingtoneService.class);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item);
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
						intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
						startService(intent);
					}
				} else {
					Toast.makeText(this, R.string.error_could_not_get_selected_item,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			}
		} else {
			String message = getString(R.string.unable_to_set_no_external_storage,
					getRingtoneTypeLabel(type));

			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Accepts only the ringtone, notification and alarm types; any other value throws
	 * IllegalArgumentException.
	 */
	private String getRingtoneTypeLabel(int type) {
		String result;

		switch (type) {
		case RingtoneManager.TYPE_RINGTONE: {
			result = getString(R.string.ringtone);
			break;
		}
		case RingtoneManager.TYPE_NOTIFICATION: {
			result = getString(R.string.notification_sound);
			break;
		}
		case RingtoneManager.TYPE_ALARM: {
			result = getString(R.string.alarm_sound);
			break;
		}
		default: {
			throw new IllegalArgumentException("Invalid type: " + type);
		}
		}

		return result;
	}

	/**
	 * Telephony counts as present unless a TelephonyManager exists and reports PHONE_TYPE_NONE; a
	 * null manager also counts as present.
	 */
	private boolean hasTelephony() {
		boolean result = true;

		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telMgr != null && telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			result = false;
		}

		return result;
	}

	// Sets the elapsed time for the seekbar
	final void setTimeCurrent(String text) {
		if (timeCurrentView == null) {
			timeCurrentView = (TextView) findViewById(R.id.time_current);
		}

		if (timeCurrentView != null) {
			timeCurrentView.setText(text);
		}
	}

	// Sets the total time for the seekbar
	private void setTimeTotal(String text) {
		if (timeTotalView == null) {
			timeTotalView = (TextView) findViewById(R.id.time_total);
		}

		if (timeTotalView != null) {
			timeTotalView.setText(text);
		}
	}

	/**
	 * statusText is updated even when the view is missing, so the text survives into saved state.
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
	 * Builds the listening_to text for an item. Without a title the URI alone is used; with a
	 * title, any available artist, album and year follow in parentheses, then the URI when
	 * shouldShareUri is true. For example, title Song, artist Ann, no album and year 1999 give
	 * Song (Ann, 1999).
	 */
	private String buildTrackLabel(AudioItem item) {
		String result = "";

		if (item != null) {
			String itemTitle = item.getTitle();
			if (itemTitle == null || itemTitle.length() <= 0) {
				itemTitle = item.getUri();
				if (itemTitle != null && itemTitle.length() > 0) {
					result = item.getUri();
				}
			} else {
				result = item.getTitle();

				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();

				boolean addedExtra = false;

				boolean hasArtist = (artist != null && artist.length() > 0);
				boolean hasAlbum = (album != null && album.length() > 0);
				boolean hasYear = (year != null && year.length() > 0);

				if (hasArtist || hasAlbum || hasYear) {
					result += " (";

					if (hasArtist) {
						addedExtra = true;
						result += artist;

						if (hasAlbum) {
							result += ", " + album;
						}

						if (hasYear) {
							result += ", " + year;
						}
					} else if (hasAlbum) {
						addedExtra = true;
						result += album;

						if (hasYear) {
							result += ", " + year;
						}
					} else if (hasYear) {
						addedExtra = true;
						result += year;
					}

					if (addedExtra)
						result += ")";
				}

				if (item.shouldShareUri()) {
					if (result.length() > 0) {
						result += " ";
					}

					result += item.getUri();
				}
			}
		}

		return getString(R.string.listening_to, result);
	}

	final void updateProgressUi() {

		// Looked up again on every call because onStop clears the field.
		seekBar = (SeekBar) findViewById(R.id.seekbar);

		if (seekBar != null) {
			// The bar is enabled and filled only while the service holds this playlist. Otherwise
			// it is just disabled and its values are left as they were.
			if (audioService != null && isServicePlayingPlaylist()) {
				int duration = 0;
				int progress = 0;
				seekBar.setEnabled(true);

				// Before the service is prepared only the progress is reset; max, labels and title
				// keep their values.
				if (audioService.isPrepared()) {
					duration = audioService.getDuration();
					seekBar.setMax(duration);

					// The title is taken from the service only while trackTitleView is null, which
					// is the case after onStop or playTrack cleared it.
					if (trackTitleView == null) {
						setTrackTitle(audioService.getNowPlayingText());
					}

					progress = audioService.getCurrentPosition();
					// A value of -1 from the service means no position and shows 0:00; the
					// duration gets the same treatment below.
					if (progress == -1) {
						seekBar.setProgress(0);
						setTimeCurrent("0:00");
					} else {
						seekBar.setProgress(progress);
						setTimeCurrent(TimeFormatter.formatTime(progress));
					}

					duration = audioService.getDuration();
					if (duration == -1) {
						setTimeTotal("0:00");
					} else {
						setTimeTotal(TimeFormatter.formatTime(duration));
					}

					if (audioService.isPlaying()) {
						// Send progress updates every second
						seekBar.postDelayed(seekUpdater, 1000);
					}
				} else {
					seekBar.setProgress(0);
				}
				// The seek listener is replaced on every call.
				seekBar.setOnSeekBarChangeListener(new PlayerAltSeekBarListener(this));

				updatePlayPauseButtons(audioService.isPlaying());
			} else {
				seekBar.setEnabled(false);
			}
		}
	}

	/**
	 * Creates the adapter on first use; otherwise it points the existing adapter at the current
	 * playlist so a replaced instance reaches the list. Nothing happens without a list view.
	 */
	private void refreshList(ListView l) {
		if (l != null) {
			if (getListAdapter() == null) {
				setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio155663));
			} else {
				PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
				if (adapter != null) {
					adapter.setPlaylist(playlist);
				}
			}

			// Restores the scroll that savePosition wrote into the per-activity preferences file,
			// which is separate from the named file used for the play modes.
			SharedPreferences sp = getPreferences(MODE_PRIVATE);
			int index = 0;
			int top = 0;
			if (sp != null) {
				index = sp.getInt("listIndex", 0);
				top = sp.getInt("listTop", 0);
				getListView().setSelectionFromTop(index, top);
			}

			// If we were waiting to sync the playlist with the
			// service playlist, do it now.
			if (pendingListSync && playlist != null && audioService != null) {
				boolean samePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());

				// Track 0 starts only when the service is idle, or when it is paused on another
				// playlist; in both cases the flag is then cleared.
				if (audioService.isIdle() || (audioService.isPaused() && !samePlaylist)) {
					playTrack(0);
				}

				pendingListSync = false;
			}
		}
	}

	// Aligns the given playlist with the service's current track and state,
	// then hands it to the service.
	private void syncWithService(Playlist newPlaylist) {
		if (audioService != null && newPlaylist != null) {
			Playlist servicePlaylist = audioService.getPlaylist();

			// With no service playlist, the new list is handed over unchanged.
			if (servicePlaylist != null) {

				// If the service already holds this activity's current instance, only the playback
				// state is copied. A service list that is a different playlist causes an early
				// return and leaves the service untouched.
				if (!servicePlaylist.isSameInstance(playlist)) {
					if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
						return;
					}

					int index = servicePlaylist.getCurrentIndex();
					// The service list's index is reused only while it points at the service's
					// current item; otherwise that item is searched in the new list, first by
					// instance and then by URI. For example, a service on item b, which sits at 5
					// in the new list, gives index 5, while -1 leaves the new list's index
					// unchanged.
					if (index == -1
							|| !AudioItem.isSameItem(servicePlaylist.getItem(index),
									audioService.getCurrentItem())) {
						AudioItem serviceItem = audioService.getCurrentItem();
						if (serviceItem != null) {
							// First try the item instance, then its URI.
							index = newPlaylist.indexOf(serviceItem);
							if (index == -1) {
								index = newPlaylist.indexOfUri(serviceItem.getUri());
							}
						} else {
							index = -1;
						}
					}

					if (newPlaylist.isValidIndex(index)) {
						newPlaylist.setCurrentIndex(index);
					}
				}

				// Copies the service's playback state into the list before handing the list over.
				newPlaylist.setPlaybackState(audioService.getState());
			}

			audioService.setPlaylist(newPlaylist);
			audioService.syncPlaylist();
		}
	}

	/* *********************************** <PLAYLIST> **************************************** */

	final PlayOrder getPlaylistMode() {
		// The stored preference decides, with SEQUENTIAL when nothing is stored, so result is null
		// below only when sp was null. An unknown stored name makes PlayOrder.valueOf throw
		// IllegalArgumentException.
		PlayOrder result = null;
		SharedPreferences sp = getSharedPreferences(
				"com.example.musicapp.AudioActivity", MODE_PRIVATE);

		if (sp != null) {
			String stringPlayOrder = sp.getString(PREF_PLAYLIST_MODE, PlayOrder.SEQUENTIAL.name());
			result = PlayOrder.valueOf(stringPlayOrder);
		}

		if (result == null) {
			if (playlist != null) {
				result = playlist.getPlayOrder();
			} else if (audioService != null) {
				result = audioService.getPlayOrder();
			} else {
				result = PlayOrder.SEQUENTIAL;
			}
		}

		return result;
	}

	final RepeatMode getRepeatMode() {
		// Same rule as getPlaylistMode, with OFF as the default and RepeatMode.valueOf for the
		// stored name.
		RepeatMode result = null;
		SharedPreferences sp = getSharedPreferences(
				"com.example.musicapp.AudioActivity", MODE_PRIVATE);

		if (sp != null) {
			String stringRepeatMode = sp.getString(PREF_REPEAT_MODE, RepeatMode.OFF.name());
			result = RepeatMode.valueOf(stringRepeatMode);
		}

		if (result == null) {
			if (playlist != null) {
				result = playlist.getRepeatMode();
			} else if (audioService != null) {
				result = audioService.getRepeatMode();
			} else {
				result = RepeatMode.OFF;
			}
		}

		return result;
	}

	/**
	 * The playlist reaches the manager through its static setCurrentPlaylist, not through the
	 * intent, which carries only the file name.
	 */
	final void savePlaylist() {
		Intent intent = new Intent("com.example.playlistapp.Audio155663.PlaylistManager.action.SAVE", null, this,
				Audio155663_PlaylistManager.class);

		intent.putExtra("com.example.playlistapp.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);

		Audio155663_PlaylistManager.setCurrentPlaylist(playlist);

		startService(intent);
	}

	/**
	 * Builds a new playlist carrying the stored play order and repeat mode, hands it to the
	 * manager statically, and passes the four track arrays with a save-after-expanding request.
	 * Refresh progress then shows until a PLAYLIST_EXPANDED broadcast, or an ERROR broadcast with
	 * ERROR_EXPANDING, hides it. If the builder returns null, a toast appears and the list is
	 * redrawn from the current playlist.
	 */
	final void expandPlaylist() {
		Intent intent = new Intent("com.example.playlistapp.Audio155663.PlaylistManager.action.EXPAND", null,
				this.getApplicationContext(), Audio155663_PlaylistManager.class);

		Playlist result = new PlaylistExpander(this).setName("Audio155663/playlist_589617_596844_155663")
				.setSource(PlaylistSource.AUTOMATIC).setPlayOrder(getPlaylistMode())
				.setRepeatMode(getRepeatMode()).setOwnerClassName(getClass().getName()).build();

		if (result != null) {
			Audio155663_PlaylistManager.setCurrentPlaylist(result);

			intent.putExtra("com.example.playlistapp.PlaylistManager.extra.FILES_RES_ID",
					R.array.Audio155663_track_files);
			intent.putExtra("com.example.playlistapp.PlaylistManager.extra.TITLES_RES_ID",
					R.array.Audio155663_track_titles);
			intent.putExtra("com.example.playlistapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
					R.array.Audio155663_track_descriptions);
			intent.putExtra("com.example.playlistapp.PlaylistManager.extra.TRACK_TYPES_RES_ID",
					R.array.Audio155663_track_types);
			intent.putExtra("com.example.playlistapp.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
			intent.putExtra("com.example.playlistapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);

			startService(intent);

			showRefreshProgress();
		} else {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			refreshList(getListView());
		}
	}

	/**
	 * maxAgeMillis is 0 or ONE_DAY when called from onCreate and ONE_DAY when called from
	 * onRestart. A PLAYLIST_NOT_LOADED reply makes the receiver expand the playlist instead.
	 */
	private void loadPlaylist(long maxAgeMillis) {
		Intent intent = new Intent("com.example.playlistapp.Audio155663.PlaylistManager.action.LOAD", null, this,
				Audio155663_PlaylistManager.class);

		intent.putExtra("com.example.playlistapp.PlaylistManager.extra.FILENAME", PLAYLIST_FILENAME);
		intent.putExtra("com.example.playlistapp.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);

		startService(intent);
	}

	/* *********************************** </PLAYLIST> **************************************** */

	// Saves the list scroll position and the playlist state.
	private void savePosition() {
		// Stores the first visible row and its pixel offset: for example, row 12 scrolled 30 px up
		// gives listIndex 12 and listTop -30, which refreshList passes to setSelectionFromTop.
		int firstVisiblePosition = getListView().getFirstVisiblePosition();
		View firstChild = getListView().getChildAt(0);
		int top = firstChild == null ? 0 : firstChild.getTop();

		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) {
				ed.putInt("listIndex", firstVisiblePosition);
				ed.putInt("listTop", top);

				if (playlist != null) {
					ed.putString("playerState", playlist.getPlaybackState().name());
					ed.putInt("currentTrack", playlist.getCurrentIndex());
				}

				ed.commit();
			}
		}
	}

	/**
	 * True whenever the service holds a playlist matching this one, whatever the playback state.
	 * The prev/next buttons, the playback receiver and the progress UI all depend on it.
	 */
	final boolean isServicePlayingPlaylist() {
		return (audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist()));
	}

	/**
	 * The share text comes from the service's now-playing text when the service is prepared, with
	 * the URI appended when the item allows it. Otherwise it comes from the local current item,
	 * and if it is still empty, from the app name. A now-playing text equal to no_track is
	 * skipped.
	 */
	private Intent createShareIntent() {
		String listeningMsg = "";

		if (audioService != null && audioService.isPrepared()) {
			String trackName = audioService.getNowPlayingText();
			if (trackName != null && trackName.length() > 0
					&& !trackName.equals(getString(R.string.no_track))) {
				listeningMsg = getString(R.string.listening_to, trackName);
			}

			AudioItem item = audioService.getCurrentItem();
			if (item != null && item.shouldShareUri()) {
				if (listeningMsg.length() > 0) {
					listeningMsg += " ";
				}

				listeningMsg += item.getUri();
			}
		} else if (playlist != null && playlist.getCurrentIndex() != -1) {
			listeningMsg = buildTrackLabel(playlist.getCurrentItem());
		}

		if (listeningMsg.length() == 0) {
			listeningMsg = getString(R.string.listening_to, ActionBarHelper.getAppName(this, trackIndex));
		}

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, listeningMsg);

		return shareIntent;
	}

	/**
	 * When the menu item does not exist yet, the request is remembered in progressPending.
	 */
	private void showRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
			progressPending = false;
		} else {
			progressPending = true;
		}
	}

	/**
	 * Clears both the spinner and any remembered request.
	 */
	final void hideRefreshProgress() {
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}

		progressPending = false;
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

	@Override
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();

			// Play hands the playlist to the service and starts from the local current index, or
			// from 0 without a playlist.
			if (id == R.id.play) {
				if (audioService != null) {
					audioService.setPlaylist(playlist);
					audioService.syncPlaylist();

					Intent intent = new Intent(audioService.getPlayAction(), null, this,
							audioService.getClass());

					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", (playlist != null ? playlist
							.getCurrentIndex() : 0));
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
				// When the service holds this playlist, the service moves to the other track.
				// Otherwise only the local cursor moves and the list redraws, without starting
				// playback.
				if (isServicePlayingPlaylist()) {
					Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
					startService(intent);
				} else if (playlist != null) {
					playlist.previous();
					BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.next) {
				if (isServicePlayingPlaylist()) {
					Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
					startService(intent);
				} else if (playlist != null) {
					playlist.advance(AdvanceReason.MANUAL);
					BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.indicator_shuffle_box) {
				// Toggles based on the stored order, not the playlist's own.
				if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {
					setShuffleMode(PlayOrder.SHUFFLE, getString(R.string.audio_shuffle_is_on));
				} else {
					setShuffleMode(PlayOrder.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
				}
			} else if (id == R.id.indicator_repeat_box) {
				RepeatMode repeatMode = getRepeatMode();
				// Cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF.
				switch (repeatMode) {
				case OFF: {
					setRepeatMode(RepeatMode.ONE_TRACK,
							getString(R.string.repeating_current_song));
					break;
				}
				case ONE_TRACK: {
					setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
					break;
				}
				case ALL_TRACKS: {
					setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
					break;
				}
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;
		// The item id carries the raw list row, since onCreateContextMenu adds items with
		// info.position; the group id picks the action.
		int menuItemIndex = item.getItemId();

		// Return if the menu id hasn't been set
		if (menuItemIndex == -1) {
			return super.onContextItemSelected(item);
		}

		// listOffset is added here, matching the position onCreateContextMenu checked.
		int position = menuItemIndex + listOffset;
		int groupId = item.getGroupId();

		switch (groupId) {
		case SET_RINGTONE_ID: {
			// A disabled action is still reported as handled, so it goes no further.
			if (ringtoneAllowed) {
				setAsRingtone(position, RingtoneManager.TYPE_RINGTONE);
			}
			handled = true;
			break;
		}
		case SET_NOTIFICATION_ID: {
			if (notificationAllowed) {
				setAsRingtone(position, RingtoneManager.TYPE_NOTIFICATION);
			}
			handled = true;
			break;
		}
		case SET_ALARM_ID: {
			if (alarmAllowed) {
				setAsRingtone(position, RingtoneManager.TYPE_ALARM);
			}
			handled = true;
			break;
		}
		case SHARE_ID: {
			if (shareAllowed) {

				Intent shareIntent = null;

				if (playlist != null) {
					AudioItem item2 = playlist.getItem(position);

					if (item2 != null) {
						String listeningMsg = buildTrackLabel(item2);

						if (listeningMsg.length() == 0) {
							listeningMsg = getString(R.string.listening_to,
									ActionBarHelper.getAppName(this, trackIndex));
						}

						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, listeningMsg);
					} else {
						Toast.makeText(this, R.string.error_could_not_get_selected_item,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}

				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}

			handled = true;
			break;
		}

		case TRACK_INFO_ID: {
			if (playlist != null) {
				AudioItem listItem = playlist.getItem(position);

				if (listItem != null) {
					listItem.getTrackType().isLiveStream();
					// The item is stored and dialog 3 is shown; preparing that dialog starts the
					// metadata load.
					pendingTrackItem = listItem;

					showDialog(3);
				}
			}

			handled = true;
			break;
		}

		case PLAY_TRACK_ID: {
			playTrack(position);
			handled = true;
			break;
		}

		case RESUME_TRACK_ID: {
			playTrack(position);
			handled = true;
			break;
		}

		case PAUSE_TRACK_ID: {
			if (audioService != null && playlist != null) {
				// Pause and stop act only on the row that is the service's current item in this
				// same playlist.
				boolean pausing = (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(position));
				if (pausing) {
					audioService.syncPlaylist();
					audioService.setAutoResume(false);

					Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
					startService(intent);
				}
			}
			handled = true;
			break;
		}

		case STOP_TRACK_ID: {
			if (audioService != null && playlist != null) {
				boolean stopping = (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(position));
				if (stopping) {
					audioService.syncPlaylist();
					audioService.setAutoResume(false);

					Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
					startService(intent);
				}
			}
			handled = true;
			break;
		}

		case RESET_PROGRESS_ID: {
			if (audioService != null && playlist != null) {
				boolean resetting = false;
				// For the service's current item, playback seeks to 0 and the cached progress is
				// reset. For any other row only the cached progress is reset, which needs the
				// cache service.
				boolean wasPlaying = (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(position));
				if (wasPlaying) {
					audioService.syncPlaylist();
					audioService.setAutoResume(false);
					audioService.seekTo(0);
					resetting = true;

					if (audioCacheService != null) {
						audioCacheService.setProgress(playlist.getItemUri(position), 0);
					}
				} else if (audioCacheService != null) {
					audioCacheService.setProgress(playlist.getItemUri(position), 0);
					resetting = true;
				}

				if (resetting) {
					BaseAdapter listAdapter = (BaseAdapter) getListAdapter();
					if (listAdapter != null) {
						listAdapter.notifyDataSetChanged();
					}
				}
			}
			handled = true;
			break;
		}

		case DOWNLOAD_TRACK_ID: {
			if (playlist != null) {
				AudioItem track = playlist.getItem(position);

				if (track != null && track.isDownloadable() && !track.getTrackType().isLiveStream()) {
					if (audioCacheService != null) {
						// Differs from CACHE_TRACK_ID only in passing true where caching passes
						// false, the same value the fallback intent sends as AUTOPLAY.
						audioCacheService.startDownload(track.getUri(), false, true);
					} else {
						// Without a bound cache service, the request goes to that service as an
						// intent instead.
						Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null,
								this.getApplicationContext(), AudioCacheService.class);
						intent.putExtra("com.example.audioplayer.extra.FROM_URI", track.getUri());
						intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
						startService(intent);
					}
				}
			}

			handled = true;
			break;
		}

		case CACHE_TRACK_ID: {
			if (playlist != null) {
				AudioItem track = playlist.getItem(position);

				if (track != null && track.isDownloadable() && !track.getTrackType().isLiveStream()) {
					if (audioCacheService != null) {
						audioCacheService.startDownload(track.getUri(), false, false);
					} else {
						Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", null,
								this.getApplicationContext(), AudioCacheService.class);
						intent.putExtra("com.example.audioplayer.extra.FROM_URI", track.getUri());
						intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
						startService(intent);
					}
				}
			}

			handled = true;
			break;
		}

		case STOP_DOWNLOAD_ID: {
			if (playlist != null && audioCacheService != null) {
				AudioItem track = playlist.getItem(position);

				if (track != null) {
					// Needs the bound cache service; with none, nothing is cancelled.
					audioCacheService.cancelDownload(track.getUri());
				}
			}

			handled = true;
			break;
		}

		case DELETE_ITEM_ID: {
			if (playlist != null) {
				AudioItem track = playlist.getItem(position);

				if (track != null) {
					// Deletes through the bound service when there is one, otherwise through a
					// DELETE intent.
					if (audioCacheService != null) {
						audioCacheService.deleteItem(track.getUri());
					} else {
						Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DELETE", null,
								this.getApplicationContext(), AudioCacheService.class);
						intent.putExtra("com.example.audioplayer.extra.FROM_URI", track.getUri());
						startService(intent);
					}
				}
			}

			handled = true;
			break;
		}

		default:
			return super.onContextItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.audio_list);

		// The controls are inflated from a stub; if inflation yields nothing, the stub is hidden.
		ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
		if (stub != null) {
			stub.setLayoutResource(R.layout.music_controls);
			// With NO_ID the inflated root keeps the id from its own layout.
			stub.setInflatedId(View.NO_ID);
			View inflated = stub.inflate();

			if (inflated == null) {
				stub.setVisibility(View.GONE);
			} else {
				TextView trackTitle = (TextView) inflated.findViewById(R.id.track_title);
				if (trackTitle != null) {
					try {
						// A parse failure leaves the default text colour.
						trackTitle.setTextColor(ColorParser.parseColor("#ffffff"));
					} catch (IllegalArgumentException e) {
						// ignore
					}
				}
			}
		}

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

		ImageButton button = (ImageButton) findViewById(R.id.prev);
		if (button != null) {
			button.setOnClickListener(this);
		}

		button = (ImageButton) findViewById(R.id.next);
		if (button != null) {
			button.setOnClickListener(this);
		}

		View txtView = findViewById(R.id.indicator_shuffle_box);
		if (txtView != null) {
			txtView.setOnClickListener(this);
		}

		txtView = findViewById(R.id.indicator_repeat_box);
		if (txtView != null) {
			txtView.setOnClickListener(this);
		}

		// From here on, trackIndex holds the theme id used for the action bar.
		if (trackIndex == -1) {
			trackIndex = ActionBarHelper.getThemeId((Context) this);
		}

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setupActionBar(actionBar, false,
					homeUpDecider.shouldUseHomeAsUp(this, "button_grid"));
			ActionBarHelper.applyTheme(this, actionBar, trackIndex);
		}

		ListView lv = getListView();
		registerForContextMenu(lv);

		// Load background image
		backgroundImageView = (ImageView) findViewById(R.id.background_image);
		if (backgroundImageView != null) {
			ImageLoader.loadImage(backgroundImageView, getResources(),
					R.drawable.audio155663_background_image);
		}

		// hadTrackInfo becomes true when a load was pending or the dialog was showing before
		// recreation. It sets the maximum age of the playlist load to 0 instead of one day.
		boolean hadTrackInfo = false;
		if (savedInstanceState != null) {
			showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
			lastHtml = savedInstanceState.getString("LastBad7Html");
			pendingTrackItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
			if (pendingTrackItem != null) {
				hadTrackInfo = true;
			}

			if (!hadTrackInfo && showingTrackInfo) {
				hadTrackInfo = true;
			}

			trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
			trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
			trackInfoYear = savedInstanceState.getString("TrackInfoYear");
			trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
			trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
			statusText = savedInstanceState.getString("StatusText");
			// A saved title is shown again at once.
			if (statusText != null) {
				setTrackTitle(statusText);
			}

			progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
		}

		// Used to sync the UI playlist with the service playlist
		// after finishing loading.
		pendingListSync = false;

		// With the manager idle, an expandable playlist is requested from the saved file, while a
		// plain one is built from the arrays and shown at once. While the manager is busy, a
		// broadcast delivers the result later. The expandable flag is recomputed only for a fresh
		// instance, because saved state already restored it.
		if (!Audio155663_PlaylistManager.isLoadingOrExpanding(this)) {
			playlistExpandable = Playlist.isExpandable(this,
					R.array.Audio155663_track_types, R.array.Audio155663_track_files);

			if (playlistExpandable) {
				long fileAge = hadTrackInfo ? 0 : ONE_DAY;
				needRefreshAction = true;
				loadPlaylist(fileAge);
			} else {
				playlist = new PlaylistExpander(this).setName("Audio155663/playlist_589617_596844_155663")
						.setTrackResources(this, R.array.Audio155663_track_files, R.array.Audio155663_track_titles,
								R.array.Audio155663_track_descriptions,
								R.array.Audio155663_track_types).setSource(PlaylistSource.AUTOMATIC)
						.setPlayOrder(getPlaylistMode()).setRepeatMode(getRepeatMode())
						.setOwnerClassName(getClass().getName()).build();
				refreshList(lv);
			}
		} else {
			// The playlist is being loaded or expanded; a broadcast
			// reports when that has finished.

			if (savedInstanceState == null) {
				// New instance, not a config change.
				playlistExpandable = Playlist.isExpandable(this,
						R.array.Audio155663_track_types, R.array.Audio155663_track_files);
				needRefreshAction = playlistExpandable;
			}

			// Check if the playlist is expanding, and if so, show
			// a progress indicator.
			if (Audio155663_PlaylistManager.isExpanding(this)) {
				showRefreshProgress();
			}
		}

		// Volume keys then adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActivityTracker.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));
		ScreenHelper.setupScreen(this);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		if (display != null) {
			displayRotation = display.getRotation();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Validity is checked on the offset position, while the menu items store the raw row and
		// onContextItemSelected adds the offset again. The cast assumes the menu was opened from
		// the list registered in onCreate.
		int position = info.position + listOffset;

		if (playlist != null && playlist.isValidIndex(position)) {
			AudioItem item = playlist.getItem(position);

			if (item != null) {
				menu.setHeaderTitle(item.getTitle());
				menu.add(TRACK_INFO_ID, info.position, 0, R.string.audio_context_menu_track_info);
			} else {
				menu.setHeaderTitle(R.string.audio_context_menu_title);
			}

			// The ringtone entry also needs telephony.
			if (ringtoneAllowed && hasTelephony()) {
				menu.add(SET_RINGTONE_ID, info.position, 0, R.string.audio_context_menu_ringtone);
			}

			if (notificationAllowed) {
				menu.add(SET_NOTIFICATION_ID, info.position, 0,
						R.string.audio_context_menu_notification_sound);
			}

			if (alarmAllowed) {
				menu.add(SET_ALARM_ID, info.position, 0, R.string.audio_context_menu_alarm_sound);
			}

			if (shareAllowed) {
				menu.add(SHARE_ID, info.position, 0, R.string.audio_context_menu_share);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		// These are managed dialogs: each id is created once and reused until it is removed, so
		// content that changes from one showing to the next belongs in onPrepareDialog.
		case 0: {
			dialog = AboutDialog.createDialog(this);
			break;
		}
		case 2: {
			LayoutInflater factory = LayoutInflater.from(this);

			// Kept in a field so onPrepareDialog and onSaveInstanceState can reach the dialog's
			// views.
			trackInfoView = factory.inflate(R.layout.audio_track_info, null);

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

			alertBuilder.setTitle(R.string.track_info_dialog_title);
			alertBuilder.setView(trackInfoView);
			alertBuilder.setPositiveButton(android.R.string.ok, new Audio155663DialogOkListener(this));
			alertBuilder.setOnCancelListener(new Audio155663DialogCancelListener(this));

			dialog = alertBuilder.create();

			break;
		}
		case 3: {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.getting_track_info));
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new Audio155663LoadingCancelListener(this));
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.audio_list_options_menu, menu);

		// The share provider's intent is set only here, so it reflects the track that was current
		// when the menu was built.
		if (shareMenuEnabled) {
			MenuItem item = menu.findItem(R.id.share);
			if (item != null) {
				ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
				if (provider != null) {
					provider.setShareHistoryFileName("share_history.xml");
					provider.setShareIntent(createShareIntent());
				}
			}
		} else {
			// Remove the menu option
			menu.removeItem(R.id.share);
		}

		inflater.inflate(R.menu.default_options_menu, menu);

		// The refresh item stays only when needRefreshAction is set, and a progress request made
		// before the menu existed is replayed here.
		if (needRefreshAction) {
			refreshMenuItem = menu.findItem(R.id.refresh);
			if (progressPending) {
				showRefreshProgress();
			}
		} else {
			refreshMenuItem = null;
			// Remove the menu option
			menu.removeItem(R.id.refresh);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// Cancels a running metadata load and drops the service reference and the background
		// image.
		ActivityTracker.onDestroy(this);
		super.onDestroy();

		AudioService service = audioService;

		if (trackInfoLoader != null) {
			trackInfoLoader.cancel(true);
			trackInfoLoader = null;
		}

		pendingTrackItem = null;

		audioService = null;

		if (backgroundImageView != null) {
			backgroundImageView.setImageDrawable(null);
			backgroundImageView.setBackgroundDrawable(null);
			backgroundImageView = null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row plus listOffset gives the playlist index; a negative result is ignored.
		int menuItemIndex = listOffset + position;

		if (menuItemIndex >= 0) {
			playTrack(menuItemIndex);
		}

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		boolean remove = false;

		// The shuffle choices leave handled false, so the helper and super are still consulted.
		// The repeat choices count as handled only when a playlist exists.
		switch (item.getItemId()) {
		case R.id.stop: {
			if (audioService != null) {
				Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
				startService(intent);
			}
			handled = true;
			break;
		}
		case R.id.refresh: {
			savePosition();
			expandPlaylist();
			handled = true;
			break;
		}
		case R.id.share: {
			startActivity(createShareIntent());
			handled = true;
			break;
		}
		case R.id.shuffle_mode_on: {
			setShuffleMode(PlayOrder.SHUFFLE, null);
			break;
		}
		case R.id.shuffle_mode_off: {
			setShuffleMode(PlayOrder.SEQUENTIAL, null);
			break;
		}
		case R.id.repeat_mode_off: {
			if (playlist != null) {
				setRepeatMode(RepeatMode.OFF, null);
				handled = true;
			}
			break;
		}
		case R.id.repeat_mode_single: {
			if (playlist != null) {
				setRepeatMode(RepeatMode.ONE_TRACK, null);
				handled = true;
			}
			break;
		}
		case R.id.repeat_mode_all: {
			if (playlist != null) {
				setRepeatMode(RepeatMode.ALL_TRACKS, null);
				handled = true;
			}
			break;
		}
		case R.id.goto_current_track: {
			if (playlist != null) {
				AudioService service = audioService;
			}

			Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();

			handled = true;
			break;
		}

		}

		if (handled || ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item)) {
			return true;
		}

		return remove;
	}

	@Override
	protected void onPause() {
		ActivityTracker.onPause(this);
		super.onPause();
		// The scroll and playlist state are written on every pause so that refreshList can restore
		// them.
		savePosition();
		retainingConfig = false;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		// Dialog 2 is filled only while showingTrackInfo is set and its view exists. A missing
		// title shows track_has_no_title; each other section shows its heading, line and text only
		// for a non-empty value and hides all three otherwise.
		if (id == 2) {
			if (showingTrackInfo && trackInfoView != null) {

				TextView textView = (TextView) trackInfoView.findViewById(R.id.title_text);
				if (textView != null) {
					if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
						textView.setText(trackInfoTitle);
					} else {
						textView.setText(getString(R.string.track_has_no_title));
					}
				}

				View artistView = trackInfoView.findViewById(R.id.artist_heading);
				View lineView = trackInfoView.findViewById(R.id.artist_line);
				textView = (TextView) trackInfoView.findViewById(R.id.artist_text);

				if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
					if (artistView != null) {
						artistView.setVisibility(View.VISIBLE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}

					if (textView != null) {
						textView.setText(trackInfoArtist);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistView != null) {
						artistView.setVisibility(View.GONE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}

					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				artistView = trackInfoView.findViewById(R.id.album_heading);
				lineView = trackInfoView.findViewById(R.id.album_line);
				textView = (TextView) trackInfoView.findViewById(R.id.album_text);

				if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
					if (artistView != null) {
						artistView.setVisibility(View.VISIBLE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}

					if (textView != null) {
						textView.setText(trackInfoAlbum);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistView != null) {
						artistView.setVisibility(View.GONE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}

					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				artistView = trackInfoView.findViewById(R.id.year_heading);
				lineView = trackInfoView.findViewById(R.id.year_line);
				textView = (TextView) trackInfoView.findViewById(R.id.year_text);

				if (trackInfoYear != null && trackInfoYear.length() > 0) {
					if (artistView != null) {
						artistView.setVisibility(View.VISIBLE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}

					if (textView != null) {
						textView.setText(trackInfoYear);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistView != null) {
						artistView.setVisibility(View.GONE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}

					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				artistView = trackInfoView.findViewById(R.id.shoutcast_heading);
				lineView = trackInfoView.findViewById(R.id.shoutcast_line);
				textView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);

				if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
					if (artistView != null) {
						artistView.setVisibility(View.VISIBLE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}

					if (textView != null) {
						textView.setText(trackInfoShoutcast);
						textView.setVisibility(View.VISIBLE);
					}
				} else {
					if (artistView != null) {
						artistView.setVisibility(View.GONE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}

					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}

				artistView = trackInfoView.findViewById(R.id.description_heading);
				lineView = trackInfoView.findViewById(R.id.description_line);
				textView = (TextView) trackInfoView.findViewById(R.id.description_text);

				if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
					if (artistView != null) {
						artistView.setVisibility(View.VISIBLE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.VISIBLE);
					}

					if (textView != null) {
						textView.setText(trackInfoDescription);
						textView.setVisibility(View.VISIBLE);

						// The saved scroll is applied through a runnable posted to the scroll
						// view, so it runs after this preparation finishes. It happens only when a
						// description is shown.
						ScrollView scrollView = (ScrollView) trackInfoView
								.findViewById(R.id.scrollview);
						if (scrollView != null) {
							scrollView.post(new Audio155663ScrollToPositionRunnable(this, scrollView));
						}
					}
				} else {
					if (artistView != null) {
						artistView.setVisibility(View.GONE);
					}

					if (lineView != null) {
						lineView.setVisibility(View.GONE);
					}

					if (textView != null) {
						textView.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == 3) {
			// Dialog 3 starts a load for pendingTrackItem, or posts the error runnable when there
			// is no pending item.
			if (pendingTrackItem != null) {
				AudioItem itemToShow = pendingTrackItem;

				// A live stream gets a status fetch only when isNewHtml reports its URI as new.
				// Otherwise empty metadata is posted and the dialog shows the title alone.
				if (itemToShow.getTrackType().isLiveStream()) {
					if (isNewHtml(itemToShow.getUri())) {
						pendingTrackItem = itemToShow;
						Audio155663TrackLoadCallback callback = new Audio155663TrackLoadCallback(this, itemToShow);
						StreamStatusTask streamTask = new StreamStatusTask(callback);
						trackInfoLoader = streamTask;
						streamTask.execute(itemToShow.getUri());
					} else {
						postTrackInfo(itemToShow, TrackMetadata.empty());
					}
				} else {
					pendingTrackItem = itemToShow;
					Audio155663TrackInfoCallback callback = new Audio155663TrackInfoCallback(this, itemToShow);
					// Asset tracks are opened through the asset manager under the playlist folder:
					// for example, folder music and URI a.mp3 give music/a.mp3. An IOException
					// clears the load state and posts Audio155663TrackInfoReadyRunnable instead.
					if (itemToShow.isAsset()) {
						MetadataTask assetTask = new MetadataTask(callback);
						trackInfoLoader = assetTask;
						String fileName = null;

						try {
							fileName = itemToShow.getUri();
							String baseUrl = playlist != null ? playlist.getFolder() : null;
							if (baseUrl != null && !"".equals(baseUrl)) {
								fileName = baseUrl + "/" + fileName;
							}
							AssetFileDescriptor assetFile = getAssets().openFd(fileName);
							assetTask.execute(assetFile);
						} catch (IOException e) {
							e.printStackTrace();
							trackInfoLoader = null;
							pendingTrackItem = null;

							if (uiHandler != null) {
								uiHandler.post(new Audio155663TrackInfoReadyRunnable(this, itemToShow));
							}
						}
					} else {
						// Other tracks are handed to MetadataLoader by their URI.
						MetadataLoader fileTask = new MetadataLoader(callback);
						trackInfoLoader = fileTask;
						fileTask.execute(itemToShow.getUri());
					}
				}
			} else {
				if (uiHandler != null) {
					uiHandler.post(new Audio155663TrackInfoErrorRunnable(this));
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Ticks the submenu items that match the stored shuffle and repeat preferences.
		MenuItem item = menu.findItem(R.id.shuffle_mode);
		if (item != null) {
			SubMenu shuffleMenu = item.getSubMenu();
			if (shuffleMenu != null) {
				int itemId = R.id.shuffle_mode_off;
				PlayOrder playOrder = getPlaylistMode();

				if (playOrder != PlayOrder.SEQUENTIAL) {
					itemId = R.id.shuffle_mode_on;
				}

				item = shuffleMenu.findItem(itemId);
				if (item != null) {
					item.setChecked(true);
				}
			}
		}

		item = menu.findItem(R.id.repeat_mode);
		if (item != null) {
			SubMenu repeatMenu = item.getSubMenu();
			if (repeatMenu != null) {
				RepeatMode repeatMode = getRepeatMode();

				int itemId = R.id.repeat_mode_off;
				switch (repeatMode) {
				case OFF: {
					itemId = R.id.repeat_mode_off;
					break;
				}
				case ONE_TRACK: {
					itemId = R.id.repeat_mode_single;
					break;
				}
				case ALL_TRACKS: {
					itemId = R.id.repeat_mode_all;
					break;
				}
				default:
					itemId = R.id.repeat_mode_off;
					break;
				}

				item = repeatMenu.findItem(itemId);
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

		// Only expandable playlists react here: an EXPANDED status expands again, a SAVED status
		// reloads with a one-day maximum age, and other statuses do nothing.
		if (playlistExpandable) {

			ActivityTracker.onRestart();

			PlaylistStatus playlistStatus = Audio155663_PlaylistManager.readStatus(this);

			if (playlistStatus == PlaylistStatus.EXPANDED) {
				expandPlaylist();
			} else if (playlistStatus == PlaylistStatus.SAVED) {
				loadPlaylist(ONE_DAY);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Held until onResume, which applies it to the list.
		savedListState = savedInstanceState.getParcelable("listState");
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

		retainingConfig = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		savedListState = getListView().onSaveInstanceState();
		savedInstanceState.putParcelable("listState", savedListState);

		if (pendingTrackItem != null) {
			savedInstanceState.putParcelable("GettingTrackInfo", pendingTrackItem);
		}

		savedInstanceState.putString("LastBad7Html", lastHtml);

		savedInstanceState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll is read from the live dialog only while it shows. Otherwise the key is left
		// out and onCreate falls back to 0.
		if (showingTrackInfo && trackInfoView != null) {
			View view = trackInfoView.findViewById(R.id.scrollview);

			if (view != null) {
				trackInfoScrollY = view.getScrollY();
				savedInstanceState.putInt("TrackInfoScrollY", trackInfoScrollY);
			}
		}

		savedInstanceState.putString("TrackInfoTitle", trackInfoTitle);
		savedInstanceState.putString("TrackInfoAlbum", trackInfoAlbum);
		savedInstanceState.putString("TrackInfoArtist", trackInfoArtist);
		savedInstanceState.putString("TrackInfoYear", trackInfoYear);
		savedInstanceState.putString("TrackInfoShoutcast", trackInfoShoutcast);
		savedInstanceState.putString("TrackInfoDescription", trackInfoDescription);

		savedInstanceState.putBoolean("StartProgressWhenActionReady", progressPending);
		savedInstanceState.putBoolean("NeedRefreshAction", needRefreshAction);
		savedInstanceState.putBoolean("PlaylistIsExpandable", playlistExpandable);
		savedInstanceState.putString("StatusText", statusText);
	}

	@Override
	protected void onStart() {
		super.onStart();

		ActivityTracker.onStart(this);

		ActionBar actionBar = getSupportActionBar();
		// The theme is reapplied on each start.
		ActionBarHelper.updateTheme(actionBar, trackIndex);

		playerType = PodcastPreferences.getPlaybackMode(this);

		// The playback service is bound only when it is neither bound nor requested, with
		// PLAYER_TYPE 0 sent along with the start action.
		if (!serviceBound && !bindRequested) {
			bindRequested = true;

			Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this, AudioService.class);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);

			bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
		}
		// The cache service is bound on every start, paired with the unbind in onStop.
		bindService(new Intent(this, AudioCacheService.class), folderServiceConnection, Context.BIND_AUTO_CREATE);

		// The four receivers are registered here and unregistered in onStop. The null checks keep
		// each register paired with exactly one unregister.
		if (audioServiceReceiver == null) {
			IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			audioServiceReceiver = new AudioServiceReceiver(this);

			if (audioServiceReceiver != null) {
				registerReceiver(audioServiceReceiver, filter);
			}
		}

		if (setRingtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");
			filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			setRingtoneReceiver = new SetRingtoneReceiver(this);

			if (setRingtoneReceiver != null) {
				registerReceiver(setRingtoneReceiver, filter);
			}
		}

		if (playlistManagerReceiver == null) {
			IntentFilter filter = new IntentFilter(
					"com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_LOADED");
			filter.addAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);

			playlistManagerReceiver = new PlaylistManagerReceiver(this);

			if (playlistManagerReceiver != null) {
				registerReceiver(playlistManagerReceiver, filter);
			}
		}
		if (cacheReceiver == null) {
			// Listens for cache LOADED broadcasts; AudioCacheServiceReceiver then filters them by
			// file name.
			IntentFilter cacheFilter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
			cacheFilter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheReceiver = new AudioCacheServiceReceiver(this);
			registerReceiver(cacheReceiver, cacheFilter);
		}

		// Brings the seek bar and labels up to date for the new start.
		updateProgressUi();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// An expandable playlist is saved unless the manager is already saving or expanding.
		if (playlistExpandable
				&& !Audio155663_PlaylistManager.isSavingOrExpanding(this)) {
			savePlaylist();
		}

		if (trackInfoTask != null) {
			trackInfoTask.cancel(true);
			trackInfoTask = null;
		}

		// The playback connection is undone only once it is connected, and bindRequested is reset
		// along with it.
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
		unbindService(folderServiceConnection);
		if (cacheReceiver != null) {
			unregisterReceiver(cacheReceiver);
			cacheReceiver = null;
		}

		// Views are dropped so the next start looks them up again.
		trackTitleView = null;
		seekBar = null;

		hideRefreshProgress();
		ActivityTracker.onStop(this);
	}

	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}

	private static final String PLAYLIST_FILENAME = "Audio155663_playlist.json";
	private static final String PREF_PLAYLIST_MODE = "PLAYLIST_MODE";
	private static final String PREF_REPEAT_MODE = "REPEAT_MODE";
	/**
	 * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000, which fits in int before widening
	 * to long.
	 */
	private static final long ONE_DAY = 1000 * 60 * 60 * 24;

	/**
	 * Context menu group ids. onContextItemSelected dispatches on the group, while the item id
	 * carries the row.
	 */
	private static final int SET_RINGTONE_ID = 1;
	private static final int SET_NOTIFICATION_ID = 2;
	private static final int SET_ALARM_ID = 3;
	private static final int SHARE_ID = 4;
	private static final int TRACK_INFO_ID = 6;
	private static final int DOWNLOAD_TRACK_ID = 11;
	private static final int CACHE_TRACK_ID = 12;
	private static final int STOP_DOWNLOAD_ID = 13;
	private static final int PLAY_TRACK_ID = 14;
	private static final int RESUME_TRACK_ID = 15;
	private static final int PAUSE_TRACK_ID = 16;
	private static final int STOP_TRACK_ID = 17;
	private static final int RESET_PROGRESS_ID = 18;
	private static final int DELETE_ITEM_ID = 19;


	/**
	 * Reacts to playback broadcasts only while the service holds this activity's playlist.
	 */
	public class AudioServiceReceiver extends BroadcastReceiver {

		final Audio155663 activity;

		public AudioServiceReceiver(Audio155663 activity) {

			super();

			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (this.activity.isServicePlayingPlaylist()) {
				if ("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals(action)) {
					String stateName = (String) intent
							.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.STATE");
					int playerType = intent.getIntExtra(
							"com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);

					// The STATE extra must name a PlaybackState constant; a missing or unknown
					// name makes valueOf throw.
					switch (PlaybackState.valueOf(stateName)) {
					// Preparing shows the service's now-playing title, the pause button and 0:00.
					// It also stops progressHider and forces the time label visible.
					case Preparing: {
						if (this.activity.audioService != null) {
							this.activity
									.setTrackTitle(this.activity.audioService
											.getNowPlayingText());
						}
						this.activity.updatePlayPauseButtons(true);

						if (this.activity.progressHider != null
								&& this.activity.timeCurrentView != null) {
							this.activity.progressHider.stop();
							this.activity.timeCurrentView
									.setVisibility(View.VISIBLE);
						}

						if (this.activity.seekBar != null) {
							this.activity.seekBar.setProgress(0);
						}

						this.activity.setTimeCurrent("0:00");

						break;
					}
					case Playing: {
						activity.updateProgressUi();
						this.activity.updatePlayPauseButtons(true);

						if (this.activity.progressHider != null
								&& this.activity.timeCurrentView != null) {
							this.activity.progressHider.stop();
							this.activity.timeCurrentView
									.setVisibility(View.VISIBLE);
						}

						break;
					}
					// Paused shows the play button and starts progressHider.
					case Paused: {
						this.activity.updatePlayPauseButtons(false);

						if (this.activity.progressHider != null) {
							this.activity.progressHider.start();
						}

						break;
					}
					// Stopped resets the bar and label, shows the play button, and blanks the
					// title unless it is the no_track text.
					case Stopped: {
						if (this.activity.seekBar == null) {
							this.activity.seekBar = (SeekBar) this.activity
									.findViewById(R.id.seekbar);
						}
						if (this.activity.seekBar != null) {
							this.activity.seekBar.setProgress(0);
						}

						this.activity.setTimeCurrent("0:00");

						this.activity.updatePlayPauseButtons(false);

						if (this.activity.progressHider != null
								&& this.activity.timeCurrentView != null) {
							this.activity.progressHider.stop();
							this.activity.timeCurrentView
									.setVisibility(View.VISIBLE);
						}

						if (this.activity.statusText != null
								&& !this.activity.statusText
										.equals(this.activity
												.getString(R.string.no_track))) {
							this.activity.setTrackTitle("");
						}

						break;
					}
					}

					// After any state change the list is redrawn so the row states follow the
					// service.
					BaseAdapter adapter = (BaseAdapter) this.activity
							.getListAdapter();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals(action)) {
					// While the bar exists, seek position changes are copied into the bar and the
					// label.
					if (this.activity.seekBar != null) {
						int currentPosition = intent.getIntExtra(
								"com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0);
						this.activity.seekBar.setProgress(currentPosition);
						this.activity.setTimeCurrent(TimeFormatter.formatTime(
								currentPosition));
					}
				} else if ("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED"
						.equals(action)) {
					String nowPlaying = (String) intent
							.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT");

					// An empty text becomes no_track. A real title that arrives while the service
					// is stopped and a non-default title is showing is blanked instead.
					if (nowPlaying != null && nowPlaying.length() != 0) {
						if (this.activity.audioService != null
								&& this.activity.audioService.getState() == PlaybackState.Stopped
								&& this.activity.statusText != null
								&& !this.activity.statusText
										.equals(this.activity
												.getString(R.string.no_track))) {
							nowPlaying = "";
						}
					} else {
						nowPlaying = this.activity.getString(R.string.no_track);
					}

					this.activity.setTrackTitle(nowPlaying);
				} else if (!"com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals(action)
						&& "com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals(action)) {
					// ERROR shows its message as the title; TRACK_CHANGED is received but changes
					// nothing here.
					String message = (String) intent
							.getStringExtra("com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE");
					if (message != null) {
						this.activity.setTrackTitle(message);
					}
				}
			}
		}
	}

	/**
	 * Handles playlist manager replies. LOADED and EXPANDED adopt the manager's playlist with the
	 * stored modes, sync it with the service, redraw the list and icons, and hand it back to the
	 * service when the service had no playlist or the same one. NOT_LOADED asks for an expansion.
	 */
	public class PlaylistManagerReceiver extends BroadcastReceiver {

		final Audio155663 activity;

		public PlaylistManagerReceiver(Audio155663 activity) {

			super();

			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if ("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
				// samePlaylist is computed against the old playlist before it is replaced, and can
				// be true only with a connected service.
				boolean samePlaylist = false;

				if (activity.audioService != null) {
					Playlist servicePlaylist = this.activity.audioService
							.getPlaylist();
					if (servicePlaylist == null
							|| servicePlaylist.isSamePlaylist(activity.playlist)) {
						samePlaylist = true;
					}
				}

				// Preserve the repeat mode when replacing the
				// playlist instance.
				RepeatMode repeatMode = activity.getRepeatMode();
				PlayOrder playlistMode = activity.getPlaylistMode();

				Playlist newPlaylist = Audio155663_PlaylistManager
						.getCurrentPlaylist();
				if (newPlaylist != null) {
					activity.playlist = newPlaylist;

					activity.playlist.setRepeatMode(repeatMode);
					activity.playlist.setPlayOrder(playlistMode);

					// Sync the playlist with the service's playlist.
					activity.syncWithService(activity.playlist);

					// Update the list adapter.
					activity.refreshList(activity.getListView());
					activity.updateShuffleIcon(activity
							.getPlaylistMode());
					activity.updateRepeatIcon(activity.getRepeatMode());

					// Save the new playlist for the next time the
					// activity opens.
					activity.savePlaylist();

					// Restore the playlist to the service.
					if (samePlaylist) {
						activity.audioService
								.setPlaylist(activity.playlist);
						activity.audioService.syncPlaylist();
					}

					activity.updateProgressUi();

					// A paused service on this playlist restarts progressHider after the UI
					// rebuild.
					if (activity.audioService != null
							&& activity.isServicePlayingPlaylist()
							&& activity.audioService.getState() == PlaybackState.Paused) {
						if (activity.progressHider != null) {
							activity.progressHider.start();
						}
					}
				}

			} else if ("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
					.equals(action)) {
				activity.expandPlaylist();
			} else if ("com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
					.equals(action)) {
				boolean samePlaylist = false;

				if (activity.audioService != null) {
					Playlist servicePlaylist = this.activity.audioService
							.getPlaylist();
					if (servicePlaylist == null
							|| servicePlaylist.isSamePlaylist(activity.playlist)) {
						samePlaylist = true;
					}
				}

				// Preserve the repeat mode when replacing the
				// playlist instance.
				RepeatMode repeatMode = activity.getRepeatMode();
				PlayOrder playlistMode = activity.getPlaylistMode();

				Playlist newPlaylist = Audio155663_PlaylistManager
						.getCurrentPlaylist();
				if (newPlaylist != null) {
					activity.playlist = newPlaylist;

					activity.playlist.setRepeatMode(repeatMode);
					activity.playlist.setPlayOrder(playlistMode);

					// Sync the playlist with the service's playlist.
					activity.syncWithService(activity.playlist);

					// Update the list adapter.
					activity.refreshList(activity.getListView());
					activity.updateShuffleIcon(activity
							.getPlaylistMode());
					activity.updateRepeatIcon(activity.getRepeatMode());

					// Restore the playlist to the service.
					if (samePlaylist) {
						activity.audioService
								.setPlaylist(activity.playlist);
						activity.audioService.syncPlaylist();
					}
				}
				// Expansion progress is hidden even when the manager has no playlist to offer.
				activity.hideRefreshProgress();
			} else if (!"com.example.playlistapp.Audio155663.PlaylistManager.broadcast.PLAYLIST_SAVED"
					.equals(action)
					&& "com.example.playlistapp.Audio155663.PlaylistManager.broadcast.ERROR".equals(action)) {
				// Only ERROR_EXPANDING hides the progress; an unknown status name makes valueOf
				// throw.
				String status = intent
						.getStringExtra("com.example.playlistapp.PlaylistManager.extra.STATUS");
				if (status != null) {
					PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
					switch (playlistStatus) {
					case ERROR_EXPANDING: {
						activity.hideRefreshProgress();
						break;
					}
					default: {
						break;
					}
					}
				}
			}
		}
	}

	public class SetRingtoneReceiver extends BroadcastReceiver {

		final Audio155663 activity;

		public SetRingtoneReceiver(Audio155663 activity) {

			super();

			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
			} else if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action)) {
			}
		}
	}

	/**
	 * Static receiver that reacts only to the LOADED broadcast for this screen's own cache file
	 * name. It then starts a new cache refresh task, with activity assigned before execute().
	 */
	public static class AudioCacheServiceReceiver extends BroadcastReceiver {

		Audio155663 activity;

		public AudioCacheServiceReceiver(Audio155663 activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("Audio155663_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
				activity.trackInfoTask = new Audio155663PlayerCacheRefreshTask();
				activity.trackInfoTask.activity = activity;
				activity.trackInfoTask.execute();
			}
		}
	}
}
