/*
 * Runs a list screen that plays a playlist of audio tracks through a bound AudioService. onStart
 * binds the audio and cache services and registers four receivers, and onStop unbinds and
 * unregisters them. Those receivers call back into package-private members such as setTrackTitle,
 * refreshList and onAudioServiceConnected. The playlist is either built straight from resource
 * arrays or, when expandable, loaded or expanded by the playlist manager service, which replies by
 * broadcast. Shuffle and repeat modes are stored in shared preferences and copied into both the
 * local and the service playlist. The service drives the controls only while isSeekable finds both
 * playlists the same.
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

public class Audio153766 extends SherlockListActivity implements View.OnClickListener {
	private Audio153766$AudioServiceReceiver audioServiceReceiver;
	private Audio153766$SetRingtoneReceiver ringtoneReceiver;
	private Audio153766$PlaylistManagerReceiver playlistReceiver;
	private Audio153766$AudioCacheServiceReceiver cacheReceiver;
	Audio153766CacheRefreshTask backgroundTask;
	private boolean retainingConfig;
	/**
	 * Holds the list's scroll state, read from the bundle in onRestoreInstanceState and applied
	 * once in onResume, then set back to null.
	 */
	private Parcelable listState;
	private ImageButton playButton;
	private ImageButton pauseButton;
	/**
	 * Set when a spinner is requested before the refresh menu item exists; onCreateOptionsMenu
	 * replays showProgress once it finds the item. The flag is also saved across recreation.
	 */
	private boolean progressShowing;
	private View infoView;
	/**
	 * Stays null when needRefreshAction is false, because the refresh item is then removed from
	 * the menu.
	 */
	private MenuItem refreshItem;
	/**
	 * Keeps the refresh item in the options menu; it is set when the playlist is expandable.
	 */
	private boolean needRefreshAction;
	private boolean playlistExpandable;
	/**
	 * Added to list positions in the click and context-menu handlers to turn them into playlist
	 * indexes.
	 */
	private int listOffset;
	/**
	 * These flags gate which context-menu entries onCreateContextMenu adds and whether
	 * onContextItemSelected acts on them. Ringtone, notification and alarm start disabled, and
	 * sharing starts enabled.
	 */
	private boolean ringtoneEnabled = false;
	private boolean notificationEnabled = false;
	private boolean alarmEnabled = false;
	private boolean shareEnabled = true;
	private boolean shareProviderEnabled = true;
	/**
	 * Refreshed from PodcastPreferences on every onStart.
	 */
	private PlaybackMode streamType = PlaybackMode.STREAM;
	private final Handler handler = new Handler();
	/**
	 * One Toast is reused by showToast, so quick repeated mode changes update a single toast's
	 * text.
	 */
	private Toast toast = null;
	/**
	 * Cleared in onStop after unbinding. Together with serviceBindRequested it keeps onStart and
	 * playTrack from binding the audio service twice.
	 */
	boolean audioServiceBound = false;
	private boolean serviceBindRequested = false;
	/**
	 * Compared by isNewHtml against a live stream's URI, and saved and restored under the
	 * LastBad7Html key.
	 */
	volatile String errorUrl;
	/**
	 * True while the track info dialog is shown. It decides whether onPrepareDialog fills dialog 2
	 * and what maximum age onCreate passes to loadPlaylist.
	 */
	boolean infoDialogShown;
	/**
	 * The info fields hold the dialog 2 text. setTrackInfo fills them and they are saved across
	 * recreation; an empty field hides its row.
	 */
	String infoTitle;
	String infoAlbum;
	String infoArtist;
	String infoYear;
	String infoShoutcast;
	String infoDescription;
	private static HomeUpDecider homeUpDecider = new HomeUpDecider();
	/**
	 * Holds the last text given to setTrackTitle, kept even if the title view is missing. The
	 * receivers compare it with the no_track string.
	 */
	String statusText;
	/**
	 * Holds the track whose info dialog 3 is loading. It is set before showDialog(3), read in
	 * onPrepareDialog and cleared by showTrackInfo and onDestroy.
	 */
	AudioItem gettingTrack;
	PlaylistExpandTask playlistTask;
	/**
	 * Holds the running info loader so onDestroy can cancel it.
	 */
	Loadable infoTask;
	Playlist playlist;
	/**
	 * -1 means the theme has not been resolved yet; onCreate resolves it once.
	 */
	int themeId = -1;
	boolean blinkVisible = false;
	AudioService audioService;
	AudioCacheService cacheService;
	private TextView titleView;
	TextView blinkView;
	private TextView totalTimeView;
	SeekBar seekBar;
	boolean cacheServiceBound;
	/**
	 * When true, the next refreshList call that has both a playlist and a service may start track
	 * 0. onCreate clears it.
	 */
	boolean pendingPlaylistUpdate;
	/**
	 * Holds the info dialog's scroll offset, saved in onSaveInstanceState and restored in
	 * onCreate.
	 */
	int infoScrollY;
	/**
	 * The connection for the audio service used by onStart and playTrack, and the one for the
	 * cache service bound on every onStart.
	 */
	private ServiceConnection serviceConnection = new Audio153766PlayerServiceConnection(this);
	private ServiceConnection secondaryConnection = new Audio153766CacheServiceConnection(this);
	private int rotation = -1;
	/**
	 * Started when playback is paused. When it is stopped elsewhere, blinkView is set visible.
	 */
	ProgressController progressTimer = new ProgressController(new Audio153766BlinkRunnable(this));
    /**
     * Posted on the seek bar one second after onAudioServiceConnected sees the service playing.
     */
    Runnable progressRunnable = new Audio153766ProgressUpdater(this);
    static boolean firstRun = true;
    
	private ImageView backgroundImage;

	/**
	 * Builds the share text for a track. It is the title followed by album, artist and year in
	 * parentheses, comma separated, with missing parts skipped, then the URI if the track asks to
	 * share it. Example: title "Song", album empty, artist "Band", year empty gives "Song (Band)".
	 * With album "Live" as well it gives "Song (Live, Band)". A track without a title uses its URI
	 * alone. The text is then wrapped in the listening_to string.
	 */
	private String buildTrackLabel(AudioItem track) {
		String result = "";
		String title = "";
		String album = "";
		String artist = "";
		String year = "";
		String uri = "";
		
		if (track == null) {
		} else {
			title = track.getTitle();
		
			if ((title == null) || (title.length() == 0)) {
				uri = track.getUri();
				
				if ((uri == null) || (uri.length() == 0)) {
					result = "";
				} else {
					// On this path shouldShareUri is not consulted, because the URI is already the
					// whole label.
					result = track.getUri();
				}
			} else {
				album = track.getAlbum();
				artist = track.getArtist();
				year = track.getYear();
				boolean haveAlbum = ((album != null) && (album.length() > 0));
				boolean haveArtist = ((artist != null) && (artist.length() > 0));
				boolean haveYear = ((year != null) && (year.length() > 0));
				
				if (haveAlbum || haveArtist || haveYear) {
					result = title + " (";

					if (haveAlbum) {
						result += album;
						
						if (haveArtist) {
							result += ", " + artist;
						}
						
						if (haveYear) {
							result += ", " + year;
						}
					} else if (haveArtist) {
						result += artist;
					
						if (haveYear) {
							result += ", " + year;
						}
					} else if (haveYear) {
						result += year;
					}
					
					result += ")";
				} else {
					result += title;
				}
			
				// A space separates the URI from the label so the two do not run together.
				if (track.shouldShareUri()) {
					if (result.length() > 0) {
						result += " ";
					}
					
					result += track.getUri();
				}
			}
		}
		
		return getString(R.string.listening_to, result);
	}
	
	/**
	 * Hands a playlist item to SetRingtoneService as a ringtone, notification or alarm sound. It
	 * first checks that external storage is mounted, that a playlist exists, that the index is
	 * valid and the item is not a live stream, and, for ringtones only, that the device has
	 * telephony. Each failed check shows a long toast and nothing is sent. The service reports
	 * back by broadcast to the ringtone receiver.
	 */
	private void setTrackAsSound(int position, int type) {
		String sdCardStatus = Environment.getExternalStorageState();
		
		if (Environment.MEDIA_MOUNTED.equals(sdCardStatus)) {
			if (playlist == null) {
				Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
			} else {
				AudioItem track = null;
	
				if (playlist.isValidIndex(position)) {
					track = playlist.getItem(position);
				}
				
				if (track == null) {
					Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
				} else if (track.getTrackType().isLiveStream()) {
					Toast.makeText(this, 
							getString(R.string.unable_to_set_live_stream, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
				} else if (!hasTelephony() && type == (RingtoneManager.TYPE_RINGTONE)) {
					Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
				} else {
					// The item, the playlist folder and the sound type travel as extras; the type
					// must be one of the three RingtoneManager constants.
					Intent intent = new Intent(this, SetRingtoneService.class);
					
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", track);
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", type);
					startService(intent);
				}
			}
		} else {
			Toast.makeText(this, 
					getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(type)), 
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * @param maxAge maximum age of the saved playlist in milliseconds
	 */
	private void loadPlaylist(long maxAge) {
		// The request goes to the playlist manager service to load the saved JSON playlist if it
		// is within maxAge. The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED
		// broadcast to the playlist receiver.
		Intent intent = new Intent("com.example.player.Audio153766.PlaylistManager.action.LOAD", 
				null, 
				this, 
				Audio153766_PlaylistManager.class);
		
		intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", "Audio153766_playlist.json");
		intent.putExtra("com.example.player.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
		startService(intent);
	}
	
	/**
	 * Binds the playlist to the list. The adapter is created on the first call and later calls
	 * only swap its playlist. It then restores the scroll position that saveListState stored. If
	 * pendingPlaylistUpdate is set and both playlist and service exist, it starts track 0 when the
	 * service is idle, or paused on a different list, and clears the flag. Without a service the
	 * flag waits for a later call. A null ListView skips everything, including that check.
	 */
	void refreshList(ListView l) {
		if (l == null) {
			return;
		}
		
		if (getListAdapter() == null) {
			setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio153766));
		} else {
			PlaylistAdapter adapter = (PlaylistAdapter)getListAdapter();
			
			if (adapter != null) {
				adapter.setPlaylist(playlist);
			}
		}

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		
		if (prefs != null) {
			// Missing keys give index 0 and offset 0, which is the top of the list.
			int index = prefs.getInt("listIndex", 0);
			int top = prefs.getInt("listTop", 0);
			ListView lv = getListView();
			
			lv.setSelectionFromTop(index, top);
		}

		if (pendingPlaylistUpdate) {
			if ((playlist != null) && (audioService != null)) {
				boolean isSeekable = playlist.isSamePlaylist(audioService.getPlaylist());
				
				if (audioService.isIdle() 
						|| (audioService.isPaused() && !isSeekable)) {
					playTrack(0);
				}
				
				pendingPlaylistUpdate = false;
			}
		}
	}

	/**
	 * Fills the info dialog fields for a track. With metadata present (not null and not the object
	 * TrackMetadata.empty() returns), a non-empty stream song title goes under the track title
	 * after a blank line. The listener and bitrate figures are then formatted one per line into
	 * infoShoutcast. Otherwise only the title is used and the stream section is emptied. Artist,
	 * album and year are cleared here, so their dialog rows are hidden.
	 */
	void setTrackInfo(AudioItem track, TrackMetadata metadata) {
		if ((metadata != null) && (metadata != TrackMetadata.empty())) {
			String newline = System.getProperty("line.separator");
			
			if (metadata.getSongTitle().length() > 0) {
				infoTitle = track.getTitle() + newline + newline + metadata.getSongTitle();
			} else {
				infoTitle = track.getTitle();
			}
			
			infoShoutcast = new StringBuilder()
					.append(metadata.getStreamStatus() != 0
							? getString(R.string.metadata_status_online)
							: getString(R.string.metadata_status_offline))
					.append(newline)
					.append(getString(R.string.metadata_current_listeners,
							metadata.getCurrentListeners(), metadata.getUniqueListeners()))
					.append(newline)
					.append(getString(R.string.metadata_peak_listeners, metadata.getPeakListeners()))
					.append(newline)
					.append(getString(R.string.metadata_max_listeners, metadata.getMaxListeners()))
					.append(newline)
					.append(getString(R.string.metadata_bitrate, metadata.getBitrate()))
					.toString();
		} else {
			infoTitle = track.getTitle();
			infoShoutcast = "";
		}
		
		infoArtist = "";
		infoAlbum = "";
		infoYear = "";
		infoDescription = track.getDescription();
	}

	/**
	 * Gives a new playlist to the service while keeping its current track. If the service holds a
	 * different playlist object, it goes on only when that playlist is the same list. It then
	 * finds the playing item in the new list, first by the stored index, then by item, then by
	 * URI, and moves the new list's current index there. The service's playback state is copied in
	 * before setPlaylist and syncPlaylist. Without a service, or with a null new playlist, nothing
	 * happens.
	 */
	void applyPlaylist(Playlist newPlaylist) {
		if (audioService != null) {
			if (newPlaylist == null) {
			} else {
				Playlist oldPlaylist = audioService.getPlaylist();
				
				if (oldPlaylist != null) {
					
					// The receivers set playlist to the new list before calling here, so this asks
					// whether the service still runs that same object; if so, no index search is
					// needed.
					if (!oldPlaylist.isSameInstance(playlist)) {
						if (!oldPlaylist.isSamePlaylist(newPlaylist)) {
							// Running a different playlist.														
							return;
						}
						
						int oldIndex = oldPlaylist.getCurrentIndex();

						// The stored index is trusted only if it still points at the item the
						// service is playing. Example: index 4 while the service has moved on to
						// another item resets it to -1 and starts a search.
						if ((oldIndex == -1) || 
							!AudioItem.isSameItem(oldPlaylist.getItem(oldIndex), audioService.getCurrentItem())) {
							// Need to find current index.

							oldIndex = -1;
							AudioItem item = audioService.getCurrentItem();
				
							if (item != null) {
								// Try to find same item in new list.

								oldIndex = newPlaylist.indexOf(item);
				
								if (oldIndex == -1) {
									// Try to find same URI in new list

									oldIndex = newPlaylist.indexOfUri(item.getUri());
								}
							}
						}
						
						// Only a valid index is applied; otherwise the new list keeps its own
						// current index.
						if (newPlaylist.isValidIndex(oldIndex)) {
							newPlaylist.setCurrentIndex(oldIndex);
						}
					}
					
					newPlaylist.setPlaybackState(audioService.getState());
				}
				
				audioService.setPlaylist(newPlaylist);
				audioService.syncPlaylist();
			}
		}
	}

	void showTrackInfo(AudioItem track, TrackMetadata metadata) {
		// The loading state is cleared first, so a saved instance state will not restart the
		// loader.
		infoTask = null;
		gettingTrack = null;

		if (handler != null) {
			// Posting to the handler created with the activity makes the dialog update run later
			// on that handler's thread rather than inside the loader callback.
			handler.post(new TrackLoadRunnable(this, track, metadata));
		}
	}

	void updateShuffleIcon(PlayOrder mode) {
		ImageView button = (ImageView)findViewById(R.id.indicator_shuffle);

		if (button != null) {
			// Any order other than SHUFFLE shows the off icon.
			switch (mode) {
				case SEQUENTIAL:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
				case SHUFFLE:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
					break;
				default:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
					break;
			}
		}
	}
	
	/**
	 * Applies a play order to the local playlist and to the service's playlist. The local list is
	 * reshuffled on SHUFFLE. The service list is reshuffled only when there is no local list or
	 * the two do not have the same tracks. The order is then stored under PLAYLIST_MODE, which
	 * getShuffleMode reads back. A toast is shown only for a non-empty msg; the options menu
	 * passes null to stay silent.
	 */
	private void setShuffleMode(PlayOrder mode, String msg) {
		if (playlist != null) {
			playlist.setPlayOrder(mode);
			
			if (mode == PlayOrder.SHUFFLE) {
				playlist.shuffle();
			}
		}
		
		Playlist audioServicePlaylist = audioService == null ? null : audioService.getPlaylist();
		
		if (audioServicePlaylist != null) {
			audioServicePlaylist.setPlayOrder(mode);
			
			if ((mode == PlayOrder.SHUFFLE) && 
				(playlist == null || !audioServicePlaylist.hasSameTracks(playlist))) {
				audioServicePlaylist.shuffle();
			}
		}
		
		updateShuffleIcon(mode);
		
		SharedPreferences prefs = getSharedPreferences("com.example.musicplayer.AudioActivity", 0);
		
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			
			if (editor != null) {
				editor.putString("PLAYLIST_MODE", mode.name());
				// commit writes synchronously, so a getShuffleMode call right after this returns
				// the new order.
				editor.commit();
			}
		}
		
		if (msg != null) {
			if (msg.length() > 0) {
				showToast(msg);
			}
		}
	}
	
	void updateRepeatIcon(RepeatMode mode) {
		ImageView button = (ImageView)findViewById(R.id.indicator_repeat);

		if (button != null) {
			switch (mode) {
				case OFF:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
				case ONE_TRACK:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
					break;
				case ALL_TRACKS:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
					break;
				default:
					button.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
					break;
			}
		}
	}
	
	/**
	 * Sets the repeat mode on the service and the local playlist, updates the icon and stores the
	 * mode under REPEAT_MODE for getRepeatMode. A toast is shown only when msg is non-empty.
	 */
	private void setRepeatMode(RepeatMode mode, String msg) {
		if (audioService != null) {
			audioService.setRepeatMode(mode);
		}
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
		
		updateRepeatIcon(mode);
		
		SharedPreferences prefs = getSharedPreferences("com.example.musicplayer.AudioActivity", 0);
		
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			
			if (editor != null) {
				editor.putString("REPEAT_MODE", mode.name());
				editor.commit();
			}
		}
		
		if (msg != null) {
			if (msg.length() > 0) {
				showToast(msg);
			}
		}
	}
	
	/**
	 * Shows pause instead of play only when playing and the service runs this screen's playlist,
	 * so playback of another list leaves play visible here. The buttons are looked up lazily
	 * because they live in the controls inflated from the view stub.
	 */
	void updatePlayButtons(boolean playing) {
		boolean showPause = playing && isSeekable();
		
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
	
	// True if the cache service has a local file for this URI.
	boolean isCached(String uri) {
		// An empty or null URI is rejected before the cache service is asked for a file path.
		return (cacheService != null) 
				&& (uri != null) 
				&& (uri.length() > 0) 
				&& new File(cacheService.getFilePath(uri)).exists();
	}
	
	/**
	 * Returns true for any non-null URI that differs from errorUrl, and false for null.
	 * onPrepareDialog uses it to choose between fetching a live stream's status and showing empty
	 * metadata at once.
	 */
	boolean isNewHtml(String htmlToCheck) {
		if (htmlToCheck == null) {
			return false;
		}
		
		boolean result = !htmlToCheck.equals(errorUrl);
		
		return result;
	}

	/**
	 * Makes index current, gives the playlist to the service and sends a start intent to play that
	 * index with auto-resume off. The track is taken from the list adapter, so index must be valid
	 * for it. titleView is cleared so that onAudioServiceConnected sets the now-playing title
	 * again. If the service is not bound yet it binds; otherwise it refreshes the controls
	 * directly. With no service object, nothing is sent.
	 */
	void playTrack(int index) {
		if (playlist != null) {
			playlist.setCurrentIndex(index);
		}
		
		AudioItem track = (AudioItem)getListAdapter().getItem(index);
		
		if (track != null) {
			if (audioService != null) {
				audioService.setPlaylist(playlist);
				audioService.syncPlaylist();
				audioService.setAutoResume(false);

				Intent intent = new Intent(audioService.getPlayAction(), 
										null, 
										this, 
										audioService.getClass());
				intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
				startService(intent);

				// onAudioServiceConnected writes the title only while titleView is null, so
				// clearing it here forces the new track's text to appear.
				titleView = null;
				
				if (!audioServiceBound) {
					serviceBindRequested = true;
					bindService(intent, 
								serviceConnection, 
								Context.BIND_AUTO_CREATE);
				} else {
					onAudioServiceConnected();
				}
			}
		}
	}

    /**
     * Empty and null messages are dropped. Later messages reuse the first Toast and replace its
     * text.
     */
    private void showToast(String msg) {
    	if (msg != null) {
	    	if (msg.length() > 0) {
	    		if (toast == null) {
	    	        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	    		}
	    		
    	        if (toast != null) {
    	            toast.setText(msg);
    	            toast.show();    		
    	        }
	    	}
    	}
    }

	private String getSoundTypeName(int type) {
		String result;
		
		// Only the three RingtoneManager types are accepted and any other value throws, so callers
		// pass one of those constants.
		switch (type) {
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
				throw new IllegalArgumentException("Invalid type: " + type);
		}
		
		return result;
	}
    
    private void setTotalTime(String time) {
		// The view lives in the controls stub and is looked up on first use.
		if (totalTimeView == null) {
	    	totalTimeView = (TextView)findViewById(R.id.time_total);
		}

		if (totalTimeView != null) {
        	totalTimeView.setText(time);
		}
    }
    
    final void setPlayTime(String time) {
		// blinkView is the current-time label; the progress timer and the receivers also make it
		// visible.
		if (blinkView == null) {
	    	blinkView = (TextView)findViewById(R.id.time_current);
		}

		if (blinkView != null) {
    		blinkView.setText(time);
		}
    }
    
    /**
     * Builds a playlist with this screen's name, automatic source and the stored modes, and
     * publishes it as the manager's current playlist. It then sends the EXPAND action with the
     * track resource arrays and asks for a save afterwards. The spinner stays until the
     * PLAYLIST_EXPANDED broadcast or an ERROR_EXPANDING status hides it. If the builder returns
     * null, a toast is shown and the list is redrawn with the existing playlist.
     */
    final void expandPlaylist() {
		Intent intent = new Intent("com.example.player.Audio153766.PlaylistManager.action.EXPAND", 
				null, 
				this.getApplicationContext(), 
				Audio153766_PlaylistManager.class);
		PlaylistExpander builder = new PlaylistExpander(this);
		Playlist newPlaylist = builder.setName("Audio153766/playlist_589617_596844_153766")
									.setSource(PlaylistSource.AUTOMATIC)
									.setPlayOrder(getShuffleMode())
									.setRepeatMode(getRepeatMode())
									.setOwnerClassName(this.getClass().getName())
									.build();
		
		if (newPlaylist == null) {
			Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
			refreshList(getListView());
		} else {
			Audio153766_PlaylistManager.setCurrentPlaylist(newPlaylist);
			
			intent.putExtra("com.example.player.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153766_track_files);
			intent.putExtra("com.example.player.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153766_track_titles);
			intent.putExtra("com.example.player.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153766_track_descriptions);
			intent.putExtra("com.example.player.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153766_track_types);
			intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", "Audio153766_playlist.json");
			intent.putExtra("com.example.player.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
			startService(intent);
			showProgress();
		}
    }
    
    final void setTrackTitle(String title) {
    	// statusText is updated even when the view is missing, so the receivers and
    	// onSaveInstanceState see the latest title.
    	statusText = title;

    	if (titleView == null) {
	    	titleView = (TextView)findViewById(R.id.track_title);
    	}
    	
		if (titleView != null) {
			titleView.setText(title);
		}
    }
    
    /**
     * Reads the stored repeat mode, with OFF as the default when none was saved. The chain of
     * playlist, then service, then OFF is used only when no value was read from preferences.
     */
    final RepeatMode getRepeatMode() {
		SharedPreferences prefs = getSharedPreferences("com.example.musicplayer.AudioActivity", 0);
		RepeatMode result = null;

		if (prefs != null) {
			result = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", 
									RepeatMode.OFF.name()));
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
     * Reads the stored play order, with SEQUENTIAL as the default when none was saved, and has the
     * same fallback chain as getRepeatMode.
     */
    final PlayOrder getShuffleMode() {
		SharedPreferences prefs = getSharedPreferences("com.example.musicplayer.AudioActivity", 0);
		PlayOrder result = null;

		if (prefs != null) {
			result = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", 
									PlayOrder.SEQUENTIAL.name()));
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
    
	/**
	 * Records the first visible row and its pixel offset, which refreshList restores through
	 * setSelectionFromTop. It also records the playlist's playback state and current index.
	 * Example: row 12 scrolled 30 px above the top is stored as listIndex 12 and listTop -30.
	 */
	private void saveListState() {
		int x = getListView().getFirstVisiblePosition();
		int y = 0;
		View v = getListView().getChildAt(0);
		
		if (v != null) {
			y = v.getTop();
		}
		
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		
		if (prefs != null) {
			SharedPreferences.Editor ed = prefs.edit();
			
			if (ed != null) {
				ed.putInt("listIndex", x);
				ed.putInt("listTop", y);			
				
				if (playlist != null) {
					ed.putString("playerState", playlist.getPlaybackState().name());
					ed.putInt("currentTrack", playlist.getCurrentIndex());
				}
				
				ed.commit();
			}
		}
	}
	
	/**
	 * True only when a service exists and it holds the same playlist as this screen. When it is
	 * false, the receivers ignore service broadcasts and prev/next only move the local cursor.
	 */
	final boolean isSeekable() {
    	boolean result = false;
    	
    	if ((audioService != null)) {
    		result = (playlist != null)
    					&& playlist.isSamePlaylist(audioService.getPlaylist());
    	}
    	
		return result;
	}

    // Return true if the device has telephony (or its type cannot be determined)
    
	private boolean hasTelephony() {
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        
        // Only a device reporting PHONE_TYPE_NONE counts as lacking telephony; that blocks the
        // ringtone entry and the ringtone action.
        return (tm == null) || (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }
    
    /**
     * Builds a plain-text ACTION_SEND intent. A prepared service supplies the now-playing text,
     * skipped if it equals no_track, plus the current URI when it may be shared. Otherwise the
     * local playlist's current item is labelled by buildTrackLabel. If that leaves no text, the
     * app name is wrapped in listening_to instead.
     */
    private Intent buildShareIntent() {
        // Get the track.
        
        String string = "";
        
        if ((audioService != null) && audioService.isPrepared()) {
        	String title = audioService.getNowPlayingText();
        	
        	if ((title != null) && (title.length() > 0) && !title.equals(getString(R.string.no_track))) {
        		string = getString(R.string.listening_to, title);
        	}
                
        	AudioItem currentItem = audioService.getCurrentItem();
        	
        	if ((currentItem != null) && currentItem.shouldShareUri()) {
        		if (string.length() > 0) {
        			string += " ";
        		}
        		
        		string += currentItem.getUri();
        	}
        } else if (playlist != null) {
        	int index = playlist.getCurrentIndex();
        	
        	if (index != -1) {
        		AudioItem currentItem = playlist.getCurrentItem();
        		
        		string = buildTrackLabel(currentItem);
        	}
        }
        
        if (string.length() == 0) {
			string = getString(R.string.listening_to, 
					ActionBarHelper.getAppName(this, themeId));
        }
        
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);

		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, string);
        
        return intent;
    }

    /**
     * Shows the spinner in the refresh action. If the menu is not built yet, it only records the
     * request in progressShowing for onCreateOptionsMenu.
     */
    private void showProgress() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
    		progressShowing = false;
    	} else {
    		progressShowing = true;
    	}
    }

    /**
     * progressShowing is cleared in every case, so a spinner still pending is not replayed when
     * the menu is built.
     */
    final void hideProgress() {
    	if (refreshItem != null) {
    		refreshItem.setActionView(null);
    	}
    	progressShowing = false;
    }
    
    /**
     * Syncs the seek bar and time labels with the service. The bar is disabled when there is no
     * service or it plays another playlist. Otherwise max and progress come from duration and
     * position, a -1 from the service shows 0:00, and a position update is posted one second later
     * while playing. The seek listener is reinstalled on each call. onStart, playTrack and the
     * receivers all call it, so it must handle a missing service.
     */
    final void onAudioServiceConnected() {
    	// Looked up on every call because onStop sets seekBar to null.
    	seekBar = (SeekBar)findViewById(R.id.seekbar);
    	
		if (seekBar != null) {
	    	if ((audioService == null) || !isSeekable()) {
	    		seekBar.setEnabled(false);
	    	} else {
	    		seekBar.setEnabled(true);
	    		
	    		if (audioService.isPrepared()) {
		    		int max = audioService.getDuration();
		    		
		    		seekBar.setMax(max);
	
		    		if (titleView == null) {
			    		setTrackTitle(audioService.getNowPlayingText());
		    		}
	
	    			int progress = audioService.getCurrentPosition();
	    			
		    		if (progress != -1) {
		    			seekBar.setProgress(progress);
	
		    			setPlayTime(TimeFormatter.formatTime(progress));
		    		} else {
		    			seekBar.setProgress(0);
		    			setPlayTime("0:00");
		    		}
	
		    		int duration = audioService.getDuration();
	
		    		if (duration != -1) {
		    			setTotalTime(TimeFormatter.formatTime(duration));
		    		} else {
		    			setTotalTime("0:00");
		    		}
		    		
		    		// Schedule the next position update while playing.
		    		if (audioService.isPlaying()) {
			    		seekBar.postDelayed(progressRunnable, 1000);
		    		}
	    		} else {
	    			seekBar.setProgress(0);
	    		}

	    		seekBar.setOnSeekBarChangeListener(new Audio153766PlayerSeekListener(this));

	    		updatePlayButtons(audioService.isPlaying());
	    	}

    	}
    }
    
    /**
     * The playlist goes to the manager through its static setter because the intent carries only
     * the file name.
     */
    final void savePlaylist() {		
		Intent intent = new Intent("com.example.player.Audio153766.PlaylistManager.action.SAVE", 
				null, 
				this, 
				Audio153766_PlaylistManager.class);
		
		intent.putExtra("com.example.player.PlaylistManager.extra.FILENAME", "Audio153766_playlist.json");
		Audio153766_PlaylistManager.setCurrentPlaylist(playlist);
		startService(intent);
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
     * Play restarts the service on the playlist's current index, or index 0 without a playlist.
     * Prev and next go through the service only when it runs this playlist; otherwise they move
     * the local cursor and redraw the list. Shuffle toggles between its two orders. Repeat cycles
     * OFF, ONE_TRACK, ALL_TRACKS, then back to OFF.
     */
    @Override
    public void onClick(View view) {
    	if (view != null) {
    		int id = view.getId();

    		if (id == R.id.play) {
				if (audioService != null) {
					// The playlist is synced to the service before the play intent, so the index
					// refers to this screen's list.
					audioService.setPlaylist(playlist);
					audioService.syncPlaylist();
					Intent intent = new Intent(audioService.getPlayAction(), 
											null, 
											this, 
											audioService.getClass());
					int index = 0;
					
					if (playlist != null) {
						index = playlist.getCurrentIndex();
					}

					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index);
					intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
					startService(intent);
				}
			} else if (id == R.id.pause) {
				if (audioService != null) {
					startService(new Intent(audioService.getPauseAction(), 
											null, 
											this, 
											audioService.getClass()));
				}
			} else if (id == R.id.stop) {
				if (audioService != null) {
					startService(new Intent(audioService.getStopAction(), 
											null, 
											this, 
											audioService.getClass()));
				}
			} else if (id == R.id.prev) {
				if (isSeekable()) {
					startService(new Intent(audioService.getPreviousAction(), 
											null, 
											this, 
											audioService.getClass()));
				} else if (playlist != null) {
					playlist.previous();
					BaseAdapter adapter = (BaseAdapter)getListAdapter();
					
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.next) {
				if (isSeekable()) {
					startService(new Intent(audioService.getNextAction(), 
							null, 
							this, 
							audioService.getClass()));
				} else if (playlist != null) {
					playlist.advance(AdvanceReason.MANUAL);
					BaseAdapter adapter = (BaseAdapter)getListAdapter();
					
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.indicator_shuffle_box) {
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
						break;
					default:
						break;
				}
			}
		}
    }

    /**
     * Each menu item carries the list position as its item id and the action as its group id.
     * Adding listOffset turns the position into a playlist index. Every handled group returns
     * true, even when its enabling flag is off or the item lookup fails. An item id of -1 goes to
     * the superclass unchanged.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
    	int index = item.getItemId();
    	boolean result = false;
    	
    	if (index == -1) {
    		result = super.onContextItemSelected(item);
    	} else {
    		index += listOffset;
    		
	      	switch (item.getGroupId()) {
		      	case 1:				// Ringtone
		      		{
		      			if (ringtoneEnabled) {
		      				setTrackAsSound(index, RingtoneManager.TYPE_RINGTONE);
		      			}
		      		}
		      		result = true;
		      	break;
		      	case 2:				// Notification
		      		{
		      			if (notificationEnabled) {
		      				setTrackAsSound(index, RingtoneManager.TYPE_NOTIFICATION);
		      			}
		      		}
		      		result = true;
		      	break;
		      	case 3:				// Alarm
		      		{
		      			if (alarmEnabled) {
		      				setTrackAsSound(index, RingtoneManager.TYPE_ALARM);
		      			}
		      		}
		      		result = true;
		      	break;
				case 4: {			// Share
		      		if (shareEnabled) {
		      			String string = "";
		      			Intent intent = null;
		      			
		      			if (playlist == null) {
		        			Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
		      			} else {
			      			AudioItem track = playlist.getItem(index);
			      			
			      			if (track == null) {
			      				Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
			      			} else {
								string = buildTrackLabel(track);
								
								if (string.length() == 0) {
									string = getString(R.string.listening_to, 
											ActionBarHelper.getAppName(this, themeId));
								}
								intent = new Intent(android.content.Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(android.content.Intent.EXTRA_TEXT, string);
			      			}
		      			}
		      			if (intent != null) {
		      				startActivity(intent);
		      			}
		      		}
		      		result = true;
		      	}
		      	break;
		      	case 6: {										// Track Info
		      		if (playlist != null) {
			      		AudioItem track = playlist.getItem(index);
			      		
			      		if (track != null) {
			      			track.getTrackType().isLiveStream();
			      			gettingTrack = track;
			      			// The loader for gettingTrack starts in onPrepareDialog when dialog 3
			      			// is shown.
			      			showDialog(3);
			      		}
			      	}
		      		result = true;
			      	break;
			    }
		      	case 11: {										// Start Download
		      		if (playlist != null) {
			      		AudioItem track = playlist.getItem(index);
			      		
			      		// Live streams and items that cannot be downloaded are skipped without a
			      		// message.
			      		if ((track != null) && track.isDownloadable() && !track.getTrackType().isLiveStream()) {
			      			String uri = track.getUri();
							
							// A bound cache service is called directly. Otherwise the same request
							// goes to the service as a DOWNLOAD intent, with AUTOPLAY set to true
							// here and false in the caching case below.
							if (cacheService != null) {
								cacheService.startDownload(uri, false, true);
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", 
										null, 
										getApplicationContext(), 
										AudioCacheService.class);
								intent.putExtra("com.example.audioplayer.extra.FROM_URI", uri);
								intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", true);
								
								startService(intent);
							}
			      		}
		      		}
		      		result = true;
		      		break;
		      	}
		      	case 12: {										// Start Caching
		      		if (playlist != null) {
			      		AudioItem track = playlist.getItem(index);
			      		
			      		if ((track != null) && track.isDownloadable() && !track.getTrackType().isLiveStream()) {
			      			String uri = track.getUri();
							
							if (cacheService != null) {
								cacheService.startDownload(uri, false, false);
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DOWNLOAD", 
										null, 
										getApplicationContext(), 
										AudioCacheService.class);
								intent.putExtra("com.example.audioplayer.extra.FROM_URI", uri);
								intent.putExtra("com.example.audioplayer.extra.AUTOPLAY", false);
								
								startService(intent);
							}
			      		}
		      		}
		      		result = true;
		      		break;
		      	}
		      	case 13: {										// Cancel Download
		      		if ((playlist != null) && (cacheService != null)) {
			      		AudioItem track = playlist.getItem(index);
			      		
			      		if (track != null) {
			      			cacheService.cancelDownload(track.getUri());
			      		}
		      		}
		      		result = true;
		      		break;
		      	}
		      	case 14: {										// Play
		      		playTrack(index);
		      		result = true;
		      		break;
		      	}
		      	case 15: {										// Play Paused
		      		playTrack(index);
		      		result = true;
		      		break;
		      	}
		      	case 16: {										// Pause
		      		if (audioService != null) {
		      			boolean currentTrack = false;
		      			
		      			if (playlist != null) {
		      				// Pause and stop act only when the service plays this playlist and the
		      				// chosen row is its current track; for any other row they do nothing.
		      				if (playlist.isSamePlaylist(audioService.getPlaylist())) {
		      					currentTrack = playlist.isCurrentIndex(index);
		      				}
		      			}
		      				
		      			if (currentTrack) {
		      				audioService.syncPlaylist();
		      				audioService.setAutoResume(false);
		      				startService(new Intent(audioService.getPauseAction(), 
									null, 
									this, 
									audioService.getClass()));
		      			}
		      		}
		      		result = true;
		      		break;
		      	}
		      	case 17: {										// Stop
		      		if (audioService != null) {
		      			boolean currentTrack = false;
		      			
		      			if (playlist != null) {
		      				if (playlist.isSamePlaylist(audioService.getPlaylist())) {
		      					currentTrack = playlist.isCurrentIndex(index);
		      				}
		      			}
		      				
		      			if (currentTrack) {
		      				audioService.syncPlaylist();
		      				audioService.setAutoResume(false);
		      				startService(new Intent(audioService.getStopAction(), 
									null, 
									this, 
									audioService.getClass()));
		      			}
		      		}
		      		result = true;
		      		break;
		      	}
		      	case 18: {										// Reset Play Time
		      		// For the current track, the service seeks to 0 and its cached progress is
		      		// cleared. For any other row, only the cache progress is cleared, which needs
		      		// a bound cache service. The list is redrawn only when something changed.
		      		if ((audioService != null) && (playlist != null)) {
		      			boolean currentTrack = false;
		      			boolean update = false;
		      			
		      			if (playlist.isSamePlaylist(audioService.getPlaylist())) {
		      				currentTrack = playlist.isCurrentIndex(index);
		      			}
		      				
		      			if (currentTrack) {
		      				update = true;
		      				audioService.syncPlaylist();
		      				audioService.setAutoResume(false);
		      				audioService.seekTo(0);
		      				
							if (cacheService != null) {
								String url = playlist.getItemUri(index);						
								
								cacheService.setProgress(url, 0);
							}
		      			} else {
			      			if (cacheService != null) {
								String url = playlist.getItemUri(index);						
			      				
			      				cacheService.setProgress(url, 0);
			      				update = true;
			      			}
		      			}
		      			
		      			if (update) {
				      		BaseAdapter adapter = (BaseAdapter)getListAdapter();
				      		
				      		if (adapter != null) {
				      			adapter.notifyDataSetChanged();
				      		}
		      			}
		      		}
		      		result = true;
		      		break;
		      	}
		      	case 19: {										// Delete
		      		if (playlist != null) {
			      		AudioItem track = playlist.getItem(index);
			      		
			      		if (track != null) {
							if (cacheService != null) {
								cacheService.deleteItem(track.getUri());
							} else {
								Intent intent = new Intent("com.example.audioplayer.AudioCache.action.DELETE", 
										null, 
										getApplicationContext(), 
										AudioCacheService.class);
								intent.putExtra("com.example.audioplayer.extra.FROM_URI", track.getUri());
								startService(intent);
							}
			      		}
		      		}
		      		result = true;
		      	}
		      	break;
		      	default:
		      		result = super.onContextItemSelected(item);
		      	break;
	      	}
    	}
      	
      	return result;
    }
    
    /**
     * Inflates the controls stub and wires the buttons, action bar and context menu. It restores
     * the info dialog and status fields from the bundle, then sets up the playlist. When the
     * manager is idle, an expandable list is loaded from file and its result arrives by broadcast,
     * while a fixed list is built straight from the resource arrays and shown. When the manager is
     * busy, only the flags and the spinner are restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);

        ViewStub stub = (ViewStub)findViewById(R.id.music_controls);
        
        if (stub != null) {
        	stub.setLayoutResource(R.layout.music_controls);
        	// -1 is View.NO_ID, so the inflated controls keep the ids from their own layout and
        	// findViewById can reach them.
        	stub.setInflatedId(-1);
        	View view = stub.inflate();
        	
        	if (view != null) {
	        	TextView titleView = (TextView)view.findViewById(R.id.track_title);
	        	
	        	if (titleView != null) {
			        // If the colour cannot be parsed, the title keeps its default colour.
			        try {
						int color = ColorParser.parseColor("#ffffff");
	
						titleView.setTextColor(color);
			        } catch (IllegalArgumentException e) {
			        }
	        	}
			} else {
				stub.setVisibility(View.GONE);
			}
        }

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
        
        ImageButton button;
        
        button = (ImageButton)findViewById(R.id.prev);
        if (button != null) {
        	button.setOnClickListener(this);
        }

        button = (ImageButton)findViewById(R.id.next);
        if (button != null) {
        	button.setOnClickListener(this);
        }

		View box = findViewById(R.id.indicator_shuffle_box);
        if (box != null) {
        	box.setOnClickListener(this);
        }

		box = findViewById(R.id.indicator_repeat_box);
        if (box != null) {
        	box.setOnClickListener(this);
        }

		if (themeId == -1) {
			themeId = ActionBarHelper.getThemeId(this);
		}
		
		ActionBar aBar = getSupportActionBar();
		
		if (aBar != null) {
			ActionBarHelper.setupActionBar(aBar, false, homeUpDecider.shouldUseHomeAsUp(this, "button_grid"));
			ActionBarHelper.applyTheme(this, aBar, themeId);
		}

        ListView listView = getListView();

        registerForContextMenu(listView);
        
		backgroundImage = (ImageView)findViewById(R.id.background_image);
		if (backgroundImage != null) {
			ImageLoader.loadImage(backgroundImage, getResources(), R.drawable.audio153766_background_image);
		}
        
		boolean infoPending = false;
		
        if (savedInstanceState != null) {
			infoDialogShown = savedInstanceState.getBoolean("ShowingTrackInfo");
			errorUrl = savedInstanceState.getString("LastBad7Html");
			
			gettingTrack = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");

			// A pending or shown info dialog lifts the age limit passed to loadPlaylist below.
			infoPending = (gettingTrack != null) || infoDialogShown;
			
			infoTitle = savedInstanceState.getString("TrackInfoTitle");
			infoAlbum = savedInstanceState.getString("TrackInfoAlbum");
			infoArtist = savedInstanceState.getString("TrackInfoArtist");
			infoYear = savedInstanceState.getString("TrackInfoYear");
			infoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
			infoDescription = savedInstanceState.getString("TrackInfoDescription");
			
			infoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

	        statusText = savedInstanceState.getString("StatusText");
        	
			if (statusText != null) {
				setTrackTitle(statusText);
			}
		
			progressShowing = savedInstanceState.getBoolean("StartProgressWhenActionReady");
			needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
			playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        // Cleared on each creation, so refreshList only starts track 0 after something sets it
        // again.
        pendingPlaylistUpdate = false;
        
		if (!Audio153766_PlaylistManager.isLoading(this)) {
			playlistExpandable = Playlist.isExpandable(this, 
					R.array.Audio153766_track_types, 
					R.array.Audio153766_track_files);
			
			if (playlistExpandable) {
				needRefreshAction = true;
				// Accept a saved playlist of any age while track info is being shown.
				loadPlaylist((!infoDialogShown && !infoPending) ? 86400000L : 0L);
			} else {
 				playlist = new PlaylistExpander(this)
							.setName("Audio153766/playlist_589617_596844_153766")
							.setTrackResources(this, 
										R.array.Audio153766_track_files, 
										R.array.Audio153766_track_titles, 
										R.array.Audio153766_track_descriptions, 
										R.array.Audio153766_track_types)
							.setSource(PlaylistSource.AUTOMATIC)
							.setPlayOrder(getShuffleMode())
							.setRepeatMode(getRepeatMode())
							.setOwnerClassName(this.getClass().getName())
							.build();
				refreshList(listView);
			}
		} else {
        	// Only a fresh start recomputes expandability; after recreation the flags restored
        	// from the bundle stand.
        	if (savedInstanceState == null) {
    			playlistExpandable = Playlist.isExpandable(this, 
    					R.array.Audio153766_track_types, 
    					R.array.Audio153766_track_files);
    			needRefreshAction = playlistExpandable;
        	}

        	if (Audio153766_PlaylistManager.isExpanding(this)) {
				showProgress();
        	}
		}


    	setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ActivityTracker.onCreate(this, 
				((LinearLayout)findViewById(R.id.contentLayout)));
        
        ScreenHelper.setupScreen(this);

       	// The rotation is recorded at creation.
       	Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		if (display != null) {
	       	rotation = display.getRotation();
		}
    }

    /**
     * Adds entries only for a valid playlist index. Each entry uses the action number as its group
     * id and the raw list position as its item id; onContextItemSelected adds listOffset back. The
     * ringtone entry also needs telephony. Track info is offered only when the item itself is
     * found.
     */
    @Override
    public void onCreateContextMenu(
    		ContextMenu menu, 
    		View v,
            ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        
        int index = info.position + listOffset;
      	
      	if ((playlist != null) && playlist.isValidIndex(index)) {
      		AudioItem track = playlist.getItem(index);
      		
	      	if (track != null) {
	      		menu.setHeaderTitle(track.getTitle());
				menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);							// Track Info
	      	} else {
	      		menu.setHeaderTitle(R.string.audio_context_menu_title);
	      	}

	      	if (ringtoneEnabled && hasTelephony()) {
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

    /**
     * Dialog 0 is the about dialog. Dialog 2 shows track info through infoView, which
     * onPrepareDialog fills. Dialog 3 is the cancellable, indeterminate loading dialog shown while
     * track info is fetched.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
			case 0:
				dialog = AboutDialog.createDialog(this);
				break;
			case 2: {
				LayoutInflater factory = LayoutInflater.from(this);

				infoView = factory.inflate(R.layout.audio_track_info, null);

	            dialog = new AlertDialog.Builder(this)
	            	.setTitle(R.string.track_info_dialog_title)
	                .setView(infoView)
	                .setPositiveButton(android.R.string.ok, new PlaybackDismissListener(this))
	                .setOnCancelListener(new PlaybackCancelListener(this))
	                .create();
				break;
            }
			case 3: {
				ProgressDialog loadingDialog = new ProgressDialog(this);

				dialog = loadingDialog;
				loadingDialog.setMessage(getString(R.string.getting_track_info));
				loadingDialog.setIndeterminate(true);
				loadingDialog.setOnCancelListener(new Audio153766CancelTaskListener(this));
				break;
			}
			default: {
		        dialog = super.onCreateDialog(id);
		    }
		}
			
	    return dialog;
	}

    /**
     * The share provider gets its intent once, when the menu is created, so it shares the track
     * known at that moment. The refresh item is kept only when needRefreshAction is set, and a
     * spinner requested earlier is applied to it now.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getSupportMenuInflater();
    	
    	inflater.inflate(R.menu.audio_list_options_menu, menu);
    	
    	if (shareProviderEnabled) {
			MenuItem share = menu.findItem(R.id.share);
			
			if (share != null) {
				ShareActionProvider shareProvider = (ShareActionProvider)share.getActionProvider();
				
				if (shareProvider != null) {
					shareProvider.setShareHistoryFileName("share_history.xml");
					
					Intent shareIntent = buildShareIntent();
					
					shareProvider.setShareIntent(shareIntent);
				}
			}
    	} else {
    		menu.removeItem(R.id.share);
    	}

    	inflater.inflate(R.menu.default_options_menu, menu);
    	
    	if (this.needRefreshAction) {
			refreshItem = menu.findItem(R.id.refresh);

	 		if (progressShowing) {
	    		showProgress();
	    	}
    	} else {
    		refreshItem = null;
    		menu.removeItem(R.id.refresh);
    	}
    	
    	return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels a running info loader, drops the service reference and removes the background
     * image's drawables.
     */
    @Override
    protected void onDestroy() {
    	ActivityTracker.onDestroy(this);
    	
		super.onDestroy();
		
		AudioService service = audioService;

		if (infoTask != null) {
			infoTask.cancel(true);
			infoTask = null;
		}

		gettingTrack = null;
		audioService = null;

		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
    }

    @Override
    /*
     * Use onListItemClick to detect which item was chosen.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// Negative indexes are ignored so no track is started for them.
    	int index = position + listOffset;
    	
    	if (index >= 0) {
    		playTrack(index);
    	}

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Items handled here return true. The shuffle entries return false, and so do the repeat
     * entries when there is no playlist; those then fall through to ActionBarHelper and the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean result = true;
    	
        switch (item.getItemId()) {
			case R.id.stop:
				if (audioService != null) {
					startService(new Intent(audioService.getStopAction(), 
											null, 
											this, 
											audioService.getClass()));
				}
				
				break;
			case R.id.refresh:
				// The scroll position is saved first so refreshList can restore it once the
				// expanded playlist arrives.
				saveListState();
				expandPlaylist();
				break;
			case R.id.share:
	        	startActivity(buildShareIntent());
				break;
			case R.id.shuffle_mode_on:
				setShuffleMode(PlayOrder.SHUFFLE, null);
				result = false;
				break;
			case R.id.shuffle_mode_off:
				setShuffleMode(PlayOrder.SEQUENTIAL, null);
				result = false;
				break;
			case R.id.repeat_mode_off:
				if (playlist != null) {
					setRepeatMode(RepeatMode.OFF, null);
				} else {
					result = false;
				}
				break;
			case R.id.repeat_mode_single:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ONE_TRACK, null);
				} else {
					result = false;
				}
				break;
			case R.id.repeat_mode_all:
				if (playlist != null) {
					setRepeatMode(RepeatMode.ALL_TRACKS, null);
				} else {
					result = false;
				}
				break;
			case R.id.goto_current_track:
				if (playlist != null) {
					AudioService service = audioService;
				}
				Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
				break;
			default:
				result = false;
				break;
		}
        
        if (!result) {
	        result = ActionBarHelper.handleOptionsItem(this, item);
        }
        
        if (!result) {
        	result = super.onOptionsItemSelected(item);
        }
        
        return result;
    }

    @Override
    protected void onPause() {
    	ActivityTracker.onPause(this);
    	
    	super.onPause();

    	// Scroll position and playback state are saved on every pause, so refreshList finds them
    	// on the next start.
    	saveListState();

    	retainingConfig = false;
    }
    
    /**
     * For dialog 2 it fills each info row and hides the heading, divider and text of any empty
     * field. For dialog 3 it starts a loader for gettingTrack. A live stream gets
     * StreamStatusTask, unless isNewHtml matches errorUrl, in which case empty metadata is shown
     * at once. An asset gets MetadataTask on an asset file descriptor, and anything else gets
     * MetadataLoader. Each loader is kept in infoTask so onDestroy can cancel it.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	super.onPrepareDialog(id, dialog);

		if (id == 2) {
			if (infoDialogShown && (infoView != null)) {
				TextView titleText = (TextView)infoView.findViewById(R.id.title_text);
				
				if (titleText != null) {
					if ((infoTitle == null) || (infoTitle.length() == 0)) {
						titleText.setText(getString(R.string.track_has_no_title));
					} else {
						titleText.setText(infoTitle);
					}
				}

				View heading = infoView.findViewById(R.id.artist_heading);
				View line = infoView.findViewById(R.id.artist_line);
				TextView tv = (TextView)infoView.findViewById(R.id.artist_text);
				
				if ((infoArtist != null) && (infoArtist.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(infoArtist);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				heading = infoView.findViewById(R.id.album_heading);
				line = infoView.findViewById(R.id.album_line);
				tv = (TextView)infoView.findViewById(R.id.album_text);
				
				if ((infoAlbum != null) && (infoAlbum.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(infoAlbum);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				heading = infoView.findViewById(R.id.year_heading);
				line = infoView.findViewById(R.id.year_line);
				tv = (TextView)infoView.findViewById(R.id.year_text);
				
				if ((infoYear != null) && (infoYear.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(infoYear);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				heading = infoView.findViewById(R.id.shoutcast_heading);
				line = infoView.findViewById(R.id.shoutcast_line);
				tv = (TextView)infoView.findViewById(R.id.shoutcast_text);
				
				if ((infoShoutcast != null) && (infoShoutcast.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(infoShoutcast);
						tv.setVisibility(View.VISIBLE);
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}
				
				heading = infoView.findViewById(R.id.description_heading);
				line = infoView.findViewById(R.id.description_line);
				tv = (TextView)infoView.findViewById(R.id.description_text);
				
				if ((infoDescription != null) && (infoDescription.length() > 0)) {
					if (heading != null) {
						heading.setVisibility(View.VISIBLE);
					}
					if (line != null) {
						line.setVisibility(View.VISIBLE);
					}
					if (tv != null) {
						tv.setText(infoDescription);
						tv.setVisibility(View.VISIBLE);
						
				    	ScrollView scroller = (ScrollView)infoView.findViewById(R.id.scrollview);

				    	if (scroller != null) {
				    		scroller.post(new ScrollToRunnable(this, scroller));
				    	}
					}
				} else {
					if (heading != null) {
						heading.setVisibility(View.GONE);
					}
					if (line != null) {
						line.setVisibility(View.GONE);
					}
					if (tv != null) {
						tv.setVisibility(View.GONE);
					}
				}

			}
		} else if (id == 3) {
			AudioItem track = gettingTrack;

			if (track != null) {
				if (track.getTrackType().isLiveStream()) {
					if (!isNewHtml(track.getUri())) {
						showTrackInfo(track, TrackMetadata.empty());
					} else {
						gettingTrack = track;
						
						Audio153766TrackListener loadListener = new Audio153766TrackListener(this, track);
						StreamStatusTask task = new StreamStatusTask(loadListener);

						infoTask = task;
						task.execute(new String[] { track.getUri() });
					}
				} else {
					gettingTrack = track;
					
					TrackInfoListener loadListener = new TrackInfoListener(this, track);

					if (track.isAsset()) {
						MetadataTask task = new MetadataTask(loadListener);

						infoTask = task;
							
						try {
							String base = track.getUri();
							String folder = (playlist == null) ? null : playlist.getFolder();

							// Assets in a playlist folder are opened by a folder-relative path.
							// Example: folder "audio" and URI "a.mp3" open "audio/a.mp3".
							if ((folder == null) || ("".equals(folder))) {
								// Do nothing (base is correct)
							} else {
								base = folder + "/" + base;
							}

							AssetFileDescriptor fd = getAssets().openFd(base);
							
							task.execute(new AssetFileDescriptor[] { fd });
						} catch (IOException e) {
							e.printStackTrace();
							infoTask = null;
							gettingTrack = null;

							if (handler != null) {
								handler.post(new TrackInfoUpdater(this, track));
							}
						}
					} else {
						MetadataLoader loader = new MetadataLoader(loadListener);
					
						infoTask = loader;
						loader.execute(new String[] { track.getUri() });
					}
				}
			} else {
				// With no track remembered, for example after the loading state was cleared, the
				// error runnable closes this dialog and shows a toast.
				if (handler != null) {
					handler.post(new Audio153766TrackInfoErrorRunnable(this));
				}
			}
		}
    }

    /**
     * Each time the menu opens, the submenu entries that match the stored shuffle and repeat modes
     * are checked.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	MenuItem menuItem;
    	
    	menuItem = menu.findItem(R.id.shuffle_mode);

    	if (menuItem != null) {
    		SubMenu subMenu = menuItem.getSubMenu();
    		
    		if (subMenu != null) {
    			PlayOrder playOrder = getShuffleMode();
	    		menuItem = subMenu.findItem((playOrder == PlayOrder.SEQUENTIAL) ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
	    		
	    		if (menuItem != null) {
	    			menuItem.setChecked(true);
	    		}
    		}
    	}
    	
    	menuItem = menu.findItem(R.id.repeat_mode);

    	if (menuItem != null) {
    		SubMenu subMenu = menuItem.getSubMenu();
    		
    		if (subMenu != null) {
    			int resId;
    			
    			switch (getRepeatMode()) {
	    			case OFF:
	    				resId = R.id.repeat_mode_off;
	    				break;
	    			case ONE_TRACK:
	    				resId = R.id.repeat_mode_single;
	    				break;
	    			case ALL_TRACKS:
	    				resId = R.id.repeat_mode_all;
	    				break;
	    			default:
	    				resId = R.id.repeat_mode_off;
	    				break;
	    		}

	    		menuItem = subMenu.findItem(resId);
	    		
	    		if (menuItem != null) {
	    			menuItem.setChecked(true);
	    		}
    		}
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();

    	// Only expandable playlists resume from the manager's stored status. EXPANDED starts a new
    	// expansion, and SAVED reloads a saved list up to 24 hours old.
    	if (playlistExpandable) {
	    	ActivityTracker.onRestart();
	        PlaylistStatus status = Audio153766_PlaylistManager.readStatus(this);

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

    	listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    protected void onResume() {
    	super.onResume();

		// The saved list state is applied once and then dropped, so later resumes keep the current
		// scroll.
		if (listState != null) {
			getListView().onRestoreInstanceState(listState);
			listState = null;
		}
    	
    	ActivityTracker.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
    	retainingConfig = true;

		return super.onRetainNonConfigurationInstance();
    }
    
    /**
     * The key names here must match those read in onCreate and onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);

    	listState = getListView().onSaveInstanceState();

    	outState.putParcelable("listState", listState);

    	if (gettingTrack != null) {
    		outState.putParcelable("GettingTrackInfo", gettingTrack);
    	}
    	
    	outState.putString("LastBad7Html", errorUrl);

    	outState.putBoolean("ShowingTrackInfo", infoDialogShown);
    	
    	// The dialog's scroll offset is recorded only while it is shown.
    	if (infoDialogShown && (infoView != null)) {
        	View scroller = infoView.findViewById(R.id.scrollview);

        	if (scroller != null) {
	        	infoScrollY = scroller.getScrollY();

		    	outState.putInt("TrackInfoScrollY", infoScrollY);
        	}
    	}
    	
    	outState.putString("TrackInfoTitle", infoTitle);
    	outState.putString("TrackInfoAlbum", infoAlbum);
    	outState.putString("TrackInfoArtist", infoArtist);
    	outState.putString("TrackInfoYear", infoYear);
    	outState.putString("TrackInfoShoutcast", infoShoutcast);
    	outState.putString("TrackInfoDescription", infoDescription);
    	
    	outState.putBoolean("StartProgressWhenActionReady", progressShowing);
    	outState.putBoolean("NeedRefreshAction", needRefreshAction);
    	outState.putBoolean("PlaylistIsExpandable", playlistExpandable);

        outState.putString("StatusText", statusText);

    }

    /**
     * Binds the audio service once, guarded by the bound and requested flags, and binds the cache
     * service on every start. It registers receivers for service, ringtone, playlist-manager and
     * cache broadcasts, each created only if not already present. It then refreshes the controls.
     * onStop reverses each of these, so the pairs must stay matched.
     */
    @Override
    protected void onStart() {
    	super.onStart();
    	
    	ActivityTracker.onStart(this);
    	
		ActionBarHelper.updateTheme(getSupportActionBar(), themeId);
		
    	streamType = PodcastPreferences.getPlaybackMode(this);

		if (!audioServiceBound && !serviceBindRequested) {
			serviceBindRequested = true;

			Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.START", 
									null, 
									this, 
									AudioService.class);
			intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0);
	    	
			bindService(intent, 
						serviceConnection, 
						Context.BIND_AUTO_CREATE);
		}
		// This binding is unconditional here and is released unconditionally in onStop.
		bindService(new Intent(this, AudioCacheService.class), secondaryConnection, Context.BIND_AUTO_CREATE);

		if (audioServiceReceiver == null) {
            IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED");
            
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED");
            filter.addAction("com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

    		audioServiceReceiver = new Audio153766$AudioServiceReceiver(this);
    		
    		if (audioServiceReceiver != null) {
    			registerReceiver(audioServiceReceiver, filter);
    		}
		}
			
		if (ringtoneReceiver == null) {
			IntentFilter filter = new IntentFilter("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET");

			filter.addAction("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            
            ringtoneReceiver = new Audio153766$SetRingtoneReceiver(this);
    		if (ringtoneReceiver != null) {
            	registerReceiver(ringtoneReceiver, filter);
    		}
		}
			
		if (playlistReceiver == null) {
			IntentFilter filter = new IntentFilter("com.example.player.Audio153766.PlaylistManager.broadcast.PLAYLIST_LOADED");

			filter.addAction("com.example.player.Audio153766.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
			filter.addAction("com.example.player.Audio153766.PlaylistManager.broadcast.PLAYLIST_SAVED");
			filter.addAction("com.example.player.Audio153766.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
			filter.addAction("com.example.player.Audio153766.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            
            playlistReceiver = new Audio153766$PlaylistManagerReceiver(this);
    		if (playlistReceiver != null) {
            	registerReceiver(playlistReceiver, filter);
    		}
		}
		if (cacheReceiver == null) {
			IntentFilter filter = new IntentFilter("com.example.audioplayer.AudioCache.broadcast.LOADED");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			cacheReceiver = new Audio153766$AudioCacheServiceReceiver(this);
			registerReceiver(cacheReceiver, filter);
		}

	        // If the service is already available, the seek bar and times are restored right away
	        // instead of waiting for a broadcast.
	        onAudioServiceConnected();
    }

    /**
     * Saves an expandable playlist unless the manager is already saving, and cancels the cache
     * refresh task. It unbinds both services and unregisters every receiver. titleView and seekBar
     * are set to null so they are looked up again after the next start.
     */
    @Override
    protected void onStop() {
    	super.onStop();
 
        if (playlistExpandable) {
	        if (!Audio153766_PlaylistManager.isSaving(this)) {
	        	savePlaylist();
	        }
        }
           
      	if (backgroundTask != null) {
    		backgroundTask.cancel(true);
    		backgroundTask = null;
    	}
      	
    	if (audioServiceBound) {
    		unbindService(serviceConnection);
    		
    		audioServiceBound = false;
    		// Clearing the request flag lets the next onStart bind again.
    		serviceBindRequested = false;
    	}

		if (audioServiceReceiver != null) {
	        unregisterReceiver(audioServiceReceiver);
			audioServiceReceiver = null;
		}
			
		if (ringtoneReceiver != null) {
			unregisterReceiver(ringtoneReceiver);
			ringtoneReceiver = null;
		}
		
		if (playlistReceiver != null) {
			unregisterReceiver(playlistReceiver);
			playlistReceiver = null;
		}
		unbindService(secondaryConnection);
		if (cacheReceiver != null) {
			unregisterReceiver(cacheReceiver);
			cacheReceiver = null;
		}
		
		titleView = null;
		seekBar = null;
		
		hideProgress();

		ActivityTracker.onStop(this);
    }
    
	@Override
	protected void onUserLeaveHint() {
		AudioService service = audioService;
	}
}
