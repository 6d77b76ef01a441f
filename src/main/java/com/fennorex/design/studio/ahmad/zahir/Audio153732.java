/*
 * Lists the tracks of one built-in playlist and controls a playback service and a download cache
 * service from it. onCreate builds the playlist straight from resource arrays or, when it is
 * expandable, asks the playlist manager service to load or expand a stored copy, which comes back
 * through a broadcast receiver. onStart binds both services and registers the receivers; onStop
 * saves, unbinds and unregisters. Controls and menus turn user actions into intents for the
 * playback service, repeat mode and play order are kept in shared preferences, and track info
 * flows from progress dialog 3 to info dialog 2.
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
import android.content.res.AssetManager;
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

public class Audio153732 extends SherlockListActivity implements View.OnClickListener
{
	static boolean ENABLE_DUMP = true;

	/**
	 * Static, so every instance shares it; onCreate asks it whether the action bar home button
	 * acts as up.
	 */
	private static HomeUpDecider homeUpDecider = new HomeUpDecider();

	AudioService audioService;
	AudioCacheService cacheService;
	Playlist playlist;
	boolean serviceReady;
	String statusText; // track name, broadcast message, or the like

	private Audio153732$AudioServiceReceiver audioReceiver;
	private Audio153732$SetRingtoneReceiver ringtoneReceiver;
	private Audio153732$PlaylistManagerReceiver playlistManagerReceiver;
	private Audio153732$AudioCacheServiceReceiver cacheReceiver;

	/**
	 * -1 means the theme has not been read; onCreate fills it once, and it is passed to the action
	 * bar helper and the app name lookup.
	 */
	int actionBarStyle = -1;
	private PlaybackMode playerType = PlaybackMode.STREAM;

	/**
	 * Created on first use by showToast and reused, so each new message goes into the same toast.
	 */
	private Toast toast = null;
	private ServiceConnection serviceConnection = new Audio153732PlaybackServiceConnection( this );
	boolean serviceBound = false;
	/**
	 * Keeps onStart from binding again while a bind is pending; onStop clears it together with
	 * serviceBound after unbinding.
	 */
	private boolean bindRequested = false;
	/**
	 * Created by the cache receiver once the cache map is loaded, and cancelled and dropped in
	 * onStop.
	 */
	Audio153732CacheSyncTask cacheTask;
	private ServiceConnection cacheConnection = new Audio153732CacheServiceConnection( this );

	/**
	 * Each of these flags gates one context menu entry and its handler; a false flag leaves the
	 * entry out and makes its handler do nothing.
	 */
	private boolean ringtoneAllowed = false;
	private boolean notificationAllowed = false;
	private boolean alarmAllowed = false;
	private boolean shareEnabled = true;
	/**
	 * When false, onCreateOptionsMenu removes the share action.
	 */
	private boolean shareVisible = true;

	boolean dirty = false;

	private ImageButton playButton;
	private ImageButton pauseButton;
	private TextView trackTitle;
	private TextView timeTotal;
	TextView timeCurrent;
	private ImageView background;
	/**
	 * Looked up again by updateSeekBar and nulled in onStop, so the receivers null-check it before
	 * use.
	 */
	SeekBar seekBar;

	/**
	 * Created with the activity on the main thread; metadata results and errors are posted through
	 * it back onto the UI.
	 */
	private final Handler handler = new Handler();
	/**
	 * Scroll offset of the info dialog, saved with the instance state and reset to 0 whenever new
	 * info is filled in.
	 */
	int infoScrollY;

	/**
	 * Blinks the elapsed time while paused; blinkCurrentTime starts it and showCurrentTime stops
	 * it.
	 */
	ProgressController progressController = new ProgressController( new Audio153732BlinkRunnable( this ) );
	/**
	 * Posted on the seek bar one second after updateSeekBar finds the player playing.
	 */
	Runnable progressRunnable = new Audio153732ProgressUpdateRunnable(this);

	// Information about the currently selected track:
	AudioItem infoItem;
	/**
	 * The metadata lookup in flight, if any; cleared when a result or failure arrives and
	 * cancelled in onDestroy.
	 */
	Loadable metadataTask;
	/**
	 * These info fields feed dialog 2 and are saved and restored with the instance state, so the
	 * dialog text survives recreation.
	 */
	String infoTitle;
	String infoAlbum;
	String infoArtist;
	String infoYear;
	String infoShoutcast;
	String infoDescription;
	/**
	 * Compared with a stream URI in isDifferentFrom and carried through the instance state;
	 * volatile so a write on one thread is seen by others.
	 */
	volatile String lastHtml;

	/**
	 * Added to on-screen row positions to turn them into playlist indexes in the click and context
	 * menu handlers.
	 */
	private int listOffset;
	private boolean resumingFromRetain;
	/**
	 * Scroll state of the list, restored in onRestoreInstanceState and applied once in onResume,
	 * then dropped.
	 */
	private Parcelable listState;
	/**
	 * When true, the playlist comes from the playlist manager instead of being built in onCreate,
	 * and onStop and onRestart save or reload it.
	 */
	private boolean playlistExpandable;
	private MenuItem refreshItem; // the Refresh item found in onCreateOptionsMenu()
	private boolean startProgress; // set when progress is requested before the Refresh item exists
	/**
	 * Decides whether the options menu keeps its Refresh item; set for expandable playlists.
	 */
	private boolean needRefresh;
	/**
	 * True while dialog 2 should show track info; onPrepareDialog fills the dialog only in that
	 * case.
	 */
	boolean showingInfo;
	private int rotation = -1; // set from the display rotation in onCreate()
	PlaylistExpandTask expandTask;
	View infoView; // this will be set to the view created by inflating audio_track_info.xml
	/**
	 * When set, the next updateList call starts track 0 if the service is idle, or paused on
	 * another playlist; onCreate clears it.
	 */
	boolean needsSelection;

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void onBackPressed()
	{
		ActivityTracker.onBackPressed( this );
		super.onBackPressed();
	}

	@Override
	public void onClick( View view )
	{
		// Dispatches clicks of the player buttons and indicator boxes by view id; a null view does
		// nothing.
		if ( view != null )
		{
			int id = view.getId();
			if ( id == R.id.play )
			{
				if ( audioService != null )
				{
					// The service is handed this playlist before play, so play switches to it even
					// if another playlist was playing; with no playlist the track index sent is 0.
					audioService.setPlaylist( playlist );
					audioService.syncPlaylist();
					Intent intent = new Intent( audioService.getPlayAction(), null, this, audioService.getClass() );
					intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", ( playlist != null ) ? playlist.getCurrentIndex() : 0 );
					intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0 );
					startService( intent );
				}
			}
			else if ( id == R.id.pause )
			{
				if ( audioService != null )
				{
					Intent intent = new Intent( audioService.getPauseAction(), null, this, audioService.getClass() );
					startService( intent );
				}
			}
			else if ( id == R.id.stop )
			{
				if ( audioService != null )
				{
					Intent intent = new Intent( audioService.getStopAction(), null, this, audioService.getClass() );
					startService( intent );
				}
			}
			else if ( id == R.id.prev )
			{
				// While this playlist plays, the service moves between tracks; otherwise only the
				// list's current index moves and the rows redraw.
				if ( isPlaylistPlaying() )
				{
					Intent intent = new Intent( audioService.getPreviousAction(), null, this, audioService.getClass() );
					startService( intent );
				}
				else if ( playlist != null )
				{
					playlist.previous();
					BaseAdapter adapter = ( BaseAdapter ) getListAdapter();
					if ( adapter != null )
					{
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					Toast.makeText( this, R.string.error_no_playlist, Toast.LENGTH_LONG ).show();
				}
			}
			else if ( id == R.id.next )
			{
				if ( isPlaylistPlaying() )
				{
					Intent intent = new Intent( audioService.getNextAction(), null, this, audioService.getClass() );
					startService( intent );
				}
				else if ( playlist != null )
				{
					playlist.advance( AdvanceReason.MANUAL );
					BaseAdapter adapter = ( BaseAdapter ) getListAdapter();
					if ( adapter != null )
					{
						adapter.notifyDataSetChanged();
					}
				}
				else
				{
					Toast.makeText( this, R.string.error_no_playlist, Toast.LENGTH_LONG ).show();
				}
			}
			else if ( id == R.id.indicator_shuffle_box )
			{
				PlayOrder newOrder;
				// Any order other than SEQUENTIAL turns shuffle off, so the toggle always lands on
				// one of the two.
				if ( getPlayOrder() == PlayOrder.SEQUENTIAL )
				{
					newOrder = PlayOrder.SHUFFLE;
					setPlayOrder( newOrder, getString( R.string.audio_shuffle_is_on ) );
				}
				else
				{
					newOrder = PlayOrder.SEQUENTIAL;
					setPlayOrder( newOrder, getString( R.string.audio_shuffle_is_off ) );
				}
			}
			else if ( id == R.id.indicator_repeat_box )
			{
				RepeatMode repeatMode = getRepeatMode();
				// Cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, with a toast naming the new
				// mode.
				switch ( repeatMode )
				{
					case OFF:
						setRepeatMode( RepeatMode.ONE_TRACK, getString( R.string.repeating_current_song ) );
						break;
					case ONE_TRACK:
						setRepeatMode( RepeatMode.ALL_TRACKS, getString( R.string.repeating_all_songs ) );
						break;
					case ALL_TRACKS:
						setRepeatMode( RepeatMode.OFF, getString( R.string.repeat_is_off ) );
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected( android.view.MenuItem item )
	{
		boolean result;
		// The item id is the on-screen row position and the group id selects the action; an id of
		// -1 goes to the default handler.
		int index = item.getItemId();
		if ( index != -1 )
		{
			result = true;
			index += listOffset; // add lines not currently on screen
			int groupId = item.getGroupId();
			switch ( groupId )
			{
				case 1: // ringtone
					// A sound type whose flag is off is ignored without a message.
					if ( ringtoneAllowed )
					{
						setRingtone( index, RingtoneManager.TYPE_RINGTONE );
					}
					break;
				case 2: // notification
					if ( notificationAllowed )
					{
						setRingtone( index, RingtoneManager.TYPE_NOTIFICATION );
					}
					break;
				case 3: // alarm
					if ( alarmAllowed )
					{
						setRingtone( index, RingtoneManager.TYPE_ALARM );
					}
					break;
				case 4: // share
					if ( shareEnabled )
					{
						Intent intent;
						if ( playlist != null )
						{
							// Sharing from the menu builds its text from the chosen row, not from
							// what the service is playing.
							AudioItem audioItem = playlist.getItem( index );
							if ( audioItem != null )
							{
								String body = describeTrack( audioItem );
								if ( body.length() == 0 )
								{
									body = getString( R.string.listening_to, ActionBarHelper.getAppName( this, actionBarStyle ) );
								}
								intent = new Intent( Intent.ACTION_SEND );
								intent.setType( "text/plain" );
								intent.putExtra( Intent.EXTRA_TEXT, body );
							}
							else
							{
								Toast.makeText( this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG ).show();
								intent = null;
							}
						}
						else
						{
							Toast.makeText( this, R.string.error_no_playlist, Toast.LENGTH_LONG ).show();
							intent = null;
						}
						if ( intent != null )
						{
							startActivity( intent );
						}
					}
					break;
				// Groups 14 and 15 both play the chosen track.
				case 14: // play
					playTrack( index );
					break;
				case 15:
					playTrack( index );
					break;
				case 16: // pause
					if ( audioService != null )
					{
						if ( playlist != null )
						{
							// Pause, stop and rewind act only when the row is the current track of
							// the playlist the service holds; auto-resume is switched off before
							// the request is sent.
							if ( playlist.isSamePlaylist( audioService.getPlaylist() ) && playlist.isCurrentIndex( index ) )
							{
								audioService.syncPlaylist();
								audioService.setAutoResume( false );
								Intent intent = new Intent( audioService.getPauseAction(), null, this, audioService.getClass() );
								startService( intent );
							}
						}
					}
					break;
				case 17: // stop
					if ( audioService != null )
					{
						if ( playlist != null )
						{
							if ( playlist.isSamePlaylist( audioService.getPlaylist() ) && playlist.isCurrentIndex( index ) )
							{
								audioService.syncPlaylist();
								audioService.setAutoResume( false );
								Intent intent = new Intent( audioService.getStopAction(), null, this, audioService.getClass() );
								startService( intent );
							}
						}
					}
					break;
				case 18: // rewind to the beginning
					if ( audioService != null )
					{
						if ( playlist != null )
						{
							boolean changed = false;
							// For the playing track the player seeks to 0 and the cached progress
							// is reset; for any other track only the cached progress is reset, and
							// the rows redraw only when either happened.
							if ( playlist.isSamePlaylist( audioService.getPlaylist() ) && playlist.isCurrentIndex( index ) )
							{
								audioService.syncPlaylist();
								audioService.setAutoResume( false );
								audioService.seekTo( 0 );
								if ( cacheService != null )
								{
									cacheService.setProgress( playlist.getItemUri( index ), 0 );
								}
								changed = true;
							}
							else if ( cacheService != null )
							{
								cacheService.setProgress( playlist.getItemUri( index ), 0 );
								changed = true;
							}
							if ( changed )
							{
								BaseAdapter adapter = ( BaseAdapter ) getListAdapter();
								if ( adapter != null )
								{
									adapter.notifyDataSetChanged();
								}
							}
						}
					}
					break;
				case 6: // track info
					if ( playlist != null )
					{
						AudioItem audioItem = playlist.getItem( index );
						if ( audioItem != null )
						{
							audioItem.getTrackType().isLiveStream();
							// Storing the item and opening dialog 3 starts the metadata lookup in
							// onPrepareDialog.
							infoItem = audioItem;
							showDialog( 3 );
						}
					}
					break;
				case 11: // download
					if ( playlist != null )
					{
						AudioItem audioItem = playlist.getItem( index );
						if ( audioItem != null && audioItem.isDownloadable() )
						{
							// Live streams are not downloaded.
							if ( ! audioItem.getTrackType().isLiveStream() )
							{
								// With the cache service bound the download starts directly;
								// otherwise the same request is sent as an intent, which also
								// starts the service. Group 11 asks for autoplay and group 12 does
								// not.
								if ( cacheService != null )
								{
									cacheService.startDownload( audioItem.getUri(), false, true );
								}
								else
								{
									Intent intent = new Intent( "com.example.audioplayer.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class );
									intent.putExtra( "com.example.audioplayer.extra.FROM_URI", audioItem.getUri() );
									intent.putExtra( "com.example.audioplayer.extra.AUTOPLAY", true );
									startService( intent );
								}
							}
						}
					}
					break;
				case 12: // download without auto play
					if ( playlist != null )
					{
						AudioItem audioItem = playlist.getItem( index );
						if ( audioItem != null && audioItem.isDownloadable() )
						{
							if ( ! audioItem.getTrackType().isLiveStream() )
							{
								if ( cacheService != null )
								{
									cacheService.startDownload( audioItem.getUri(), false, false );
								}
								else
								{
									Intent intent = new Intent( "com.example.audioplayer.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class );
									intent.putExtra( "com.example.audioplayer.extra.FROM_URI", audioItem.getUri() );
									intent.putExtra( "com.example.audioplayer.extra.AUTOPLAY", false );
									startService( intent );
								}
							}
						}
					}
					break;
				case 13: // delete
					// Cancelling a download needs the bound cache service; without it the item is
					// left alone.
					if ( ( playlist != null ) && ( cacheService != null ) )
					{
						AudioItem audioItem = playlist.getItem( index );
						if ( audioItem != null )
						{
							cacheService.cancelDownload( audioItem.getUri() );
						}
					}
					break;
				case 19: // delete local file
					if ( playlist != null )
					{
						AudioItem audioItem = playlist.getItem( index );
						if ( audioItem != null )
						{
							// The local file is deleted through the bound cache service, or
							// through a delete intent when it is not bound.
							if ( cacheService != null )
							{
								cacheService.deleteItem( audioItem.getUri() );
							}
							else
							{
								Intent intent = new Intent( "com.example.audioplayer.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class );
								intent.putExtra( "com.example.audioplayer.extra.FROM_URI", audioItem.getUri() );
								startService( intent );
							}
						}
					}
					break;
				default:
					result = super.onContextItemSelected( item );
					break;
			}
		}
		else
		{
			result = super.onContextItemSelected( item );
		}
		return result;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.audio_list );

		// The player controls are inflated from a stub; if inflation yields no view the stub is
		// hidden, otherwise the title text is set to white.
		ViewStub playerControls = ( ViewStub ) findViewById( R.id.music_controls );
		if ( playerControls != null )
		{
			playerControls.setLayoutResource( R.layout.music_controls );
			playerControls.setInflatedId( View.NO_ID );
			View stubInflated = playerControls.inflate();
			if ( stubInflated == null )
			{
				playerControls.setVisibility( View.GONE );
			}
			else
			{
				TextView trackTitle = ( TextView ) stubInflated.findViewById( R.id.track_title );
				if ( trackTitle != null )
				{
					try
					{
						trackTitle.setTextColor( ColorParser.parseColor( "#ffffff" ) );
					}
					catch ( IllegalArgumentException e )
					{
						// do nothing
					}
				}
			}
		}

		// Buttons are looked up only when not already cached, and each listener is attached only
		// when the layout has that view.
		if ( playButton == null )
		{
			playButton = ( ImageButton ) findViewById( R.id.play );
		}
		if ( playButton != null )
		{
			playButton.setOnClickListener( this );
		}
		if ( pauseButton == null )
		{
			pauseButton = ( ImageButton ) findViewById( R.id.pause );
		}
		if ( pauseButton != null )
		{
			pauseButton.setOnClickListener( this );
		}
		ImageButton prevButton = ( ImageButton ) findViewById( R.id.prev );
		if ( prevButton != null )
		{
			prevButton.setOnClickListener( this );
		}
		ImageButton nextButton = ( ImageButton ) findViewById( R.id.next );
		if ( nextButton != null )
		{
			nextButton.setOnClickListener( this );
		}
		View box = findViewById( R.id.indicator_shuffle_box );
		if ( box != null )
		{
			box.setOnClickListener( this );
		}
		box = findViewById( R.id.indicator_repeat_box );
		if ( box != null )
		{
			box.setOnClickListener( this );
		}

		// The theme id is read once; a value other than -1 is kept.
		if ( actionBarStyle == -1 )
		{
			actionBarStyle = ( ActionBarHelper.getThemeId( this ) );
		}
		ActionBar actionBar = getSupportActionBar();
		if ( actionBar != null )
		{
			ActionBarHelper.setupActionBar( actionBar, false, homeUpDecider.shouldUseHomeAsUp( this, "button_grid" ) );
			ActionBarHelper.applyTheme( this, actionBar, actionBarStyle );
		}
		ListView listView = getListView();
		registerForContextMenu( listView );

		background = ( ( ImageView ) findViewById( R.id.background_image ) );
		if ( background != null )
		{
			ImageLoader.loadImage( background, getResources(), R.drawable.audio153732_background_image );
		}

		boolean infoShown;
		// Restores track info, status text and progress flags; infoShown becomes true when a
		// lookup was pending or the info dialog was showing.
		if ( savedInstanceState != null )
		{
			showingInfo = savedInstanceState.getBoolean( "ShowingTrackInfo" );
			lastHtml = savedInstanceState.getString( "LastBad7Html" );
			String text = "got mLastBad7Html: " + lastHtml;
			infoItem = ( AudioItem ) savedInstanceState.getParcelable( "GettingTrackInfo" );
			infoShown = ( infoItem != null ) ? true : showingInfo;
			infoTitle = savedInstanceState.getString( "TrackInfoTitle" );
			infoAlbum = savedInstanceState.getString( "TrackInfoAlbum" );
			infoArtist = savedInstanceState.getString( "TrackInfoArtist" );
			infoYear = savedInstanceState.getString( "TrackInfoYear" );
			infoShoutcast = savedInstanceState.getString( "TrackInfoShoutcast" );
			infoDescription = savedInstanceState.getString( "TrackInfoDescription" );
			infoScrollY = savedInstanceState.getInt( "TrackInfoScrollY", 0 );
			statusText = savedInstanceState.getString( "StatusText" );
			if ( statusText != null )
			{
				setTrackTitle( statusText );
			}
			startProgress = savedInstanceState.getBoolean( "StartProgressWhenActionReady" );
			needRefresh = savedInstanceState.getBoolean( "NeedRefreshAction" );
			playlistExpandable = savedInstanceState.getBoolean( "PlaylistIsExpandable" );
		}
		else
		{
			infoShown = false;
		}
		needsSelection = false;
		// A new load starts only when the manager is not already loading or expanding; otherwise
		// the running job's broadcast is awaited.
		if ( ! Audio153732_PlaylistManager.isLoadingOrExpanding( this ) )
		{
			// Check for a new version right away if the info window or track info is showing.
			playlistExpandable = Playlist.isExpandable( this, R.array.Audio153732_track_types, R.array.Audio153732_track_files );
			if ( playlistExpandable )
			{
				needRefresh = true;
				// Worked case: after recreation with dialog 2 open, showingInfo is true so the
				// maximum age becomes 0; with no info showing it is 86400000 ms, one day.
				long millis = ( ! showingInfo && ! infoShown ) ? 86400000L : 0L;
				requestPlaylistLoad( millis );
			}
			else
			{
				PlaylistExpander expander = new PlaylistExpander( this );
				// A non-expandable playlist is built at once from the resource arrays, with the
				// stored play order and repeat mode, and shown immediately.
				playlist = expander.setName( "Audio153732/playlist_589617_596844_153732" ).setTrackResources( this, R.array.Audio153732_track_files, R.array.Audio153732_track_titles, R.array.Audio153732_track_descriptions, R.array.Audio153732_track_types ).setSource( PlaylistSource.AUTOMATIC ).setPlayOrder( getPlayOrder() ).setRepeatMode( getRepeatMode() ).setOwnerClassName( getClass().getName() ).build();
				updateList( listView );
			}
		}
		else
		{
			// On a fresh start during a running job the flags are computed here; after recreation
			// they came from the saved state.
			if ( savedInstanceState == null )
			{
				playlistExpandable = Playlist.isExpandable( this, R.array.Audio153732_track_types, R.array.Audio153732_track_files );
				needRefresh = playlistExpandable;
			}
			if ( Audio153732_PlaylistManager.isExpanding( this ) )
			{
				// If the options menu does not exist yet, showProgress only remembers the request.
				showProgress();
			}
		}

		setVolumeControlStream( AudioManager.STREAM_MUSIC );
		ActivityTracker.onCreate( this, ( LinearLayout ) findViewById( R.id.contentLayout ) );
		ScreenHelper.setupScreen( this );
		Display display = ( ( WindowManager ) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
		if ( display != null )
		{
			rotation = display.getRotation();
		}
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo )
	{
		super.onCreateContextMenu( menu, view, menuInfo );
		AdapterView.AdapterContextMenuInfo info = ( AdapterView.AdapterContextMenuInfo ) menuInfo;
		// Items store the on-screen position as their id; onContextItemSelected adds listOffset
		// back.
		int index = info.position + listOffset;
		if ( playlist != null )
		{
			// An invalid index gets no header and no items.
			if ( playlist.isValidIndex( index ) )
			{
				AudioItem audioItem = playlist.getItem( index );
				if ( audioItem != null )
				{
					menu.setHeaderTitle( audioItem.getTitle() );
					menu.add( 6, info.position, 0, R.string.audio_context_menu_track_info );
				}
				else
				{
					menu.setHeaderTitle( R.string.audio_context_menu_title );
				}
				if ( ringtoneAllowed )
				{
					// The ringtone entry is offered only on devices that isPhoneCapable accepts.
					if ( isPhoneCapable() )
					{
						menu.add( 1, info.position, 0, R.string.audio_context_menu_ringtone );
					}
				}
				if ( notificationAllowed )
				{
					menu.add( 2, info.position, 0, R.string.audio_context_menu_notification_sound );
				}
				if ( alarmAllowed )
				{
					menu.add( 3, info.position, 0, R.string.audio_context_menu_alarm_sound );
				}
				if ( shareEnabled )
				{
					menu.add( 4, info.position, 0, R.string.audio_context_menu_share );
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog result;
		switch( id )
		{
			// Dialog 3 is an indeterminate progress shown while metadata loads; cancelling it runs
			// the task cancel listener.
			case 3: // getting track info
				ProgressDialog progressDialog = new ProgressDialog( this );
				progressDialog.setMessage( getString( R.string.getting_track_info ) );
				progressDialog.setIndeterminate( true );
				progressDialog.setOnCancelListener( new Audio153732CancelTaskListener( this ) );
				result = progressDialog;
				break;
			// Dialog 2 inflates the info layout into infoView, which onPrepareDialog and
			// onSaveInstanceState read; OK and cancel each go through a flag listener.
			case 2: // track info
				LayoutInflater inflater = LayoutInflater.from( this );
				infoView = inflater.inflate( R.layout.audio_track_info, null );
				result = new AlertDialog.Builder( this ).
						setTitle( R.string.track_info_dialog_title ).setView( infoView ).
								setPositiveButton( android.R.string.ok, new ClickFlagListener( this ) ).
							setOnCancelListener( new CancelFlagListener( this ) ).create();
				break;
			case 0:
				result = AboutDialog.createDialog( this );
				break;
			default:
				result = super.onCreateDialog( id );
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate( R.menu.audio_list_options_menu, menu );
		// The share action gets its intent when the menu is built, so it describes what is playing
		// at that moment.
		if ( shareVisible )
		{
			MenuItem item = menu.findItem( R.id.share );
			if ( item != null )
			{
				ShareActionProvider shareProvider = ( ShareActionProvider ) item.getActionProvider();
				if ( shareProvider != null )
				{
					shareProvider.setShareHistoryFileName( "share_history.xml" );
					Intent shareIntent = buildShareIntent();
					shareProvider.setShareIntent( shareIntent );
				}
			}
		}
		else
		{
			menu.removeItem( R.id.share );
		}
		inflater.inflate( R.menu.default_options_menu, menu );
		// Refresh stays only for expandable playlists, and a progress request made before the menu
		// existed is shown now.
		if ( needRefresh )
		{
			refreshItem = menu.findItem( R.id.refresh );
			if ( startProgress )
			{
				showProgress();
			}
		}
		else
		{
			refreshItem = null;
			menu.removeItem( R.id.refresh );
		}
		return super.onCreateOptionsMenu( menu );
	}

	@Override
	protected void onDestroy()
	{
		ActivityTracker.onDestroy( this );
		super.onDestroy();
		AudioService service = audioService;
		// Any metadata lookup still running is cancelled and dropped along with the pending item.
		if ( metadataTask != null )
		{
			metadataTask.cancel( true );
			metadataTask = null;
		}
		infoItem = null;
		audioService = null;
		// Both drawables are dropped so the background view no longer holds the image.
		if ( background != null )
		{
			background.setImageDrawable( null );
			background.setBackgroundDrawable( null );
			background = null;
		}
	}

	@Override
	protected void onListItemClick( ListView listView, View view, int position, long id )
	{
		// A tap plays the row's track; a negative index is ignored.
		int index = listOffset + position;
		if ( index >= 0 )
		{
			playTrack( index );
		}
		super.onListItemClick( listView, view, position, id );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean result = false;
		switch ( item.getItemId() )
		{
			case R.id.stop:
				if ( audioService != null )
				{
					Intent intent = new Intent( audioService.getStopAction(), null, this, audioService.getClass() );
					startService( intent );
				}
				result = true;
				break;
			case R.id.goto_current_track:
				if ( playlist != null )
				{
					AudioService service = audioService;
				}
				Toast.makeText( this, R.string.no_current_track, Toast.LENGTH_LONG ).show();
				result = true;
				break;
			case R.id.shuffle_mode_on:
				setPlayOrder( PlayOrder.SHUFFLE, null );
				break;
			case R.id.shuffle_mode_off:
				setPlayOrder( PlayOrder.SEQUENTIAL, null );
				break;
			case R.id.repeat_mode_off:
				if ( playlist != null )
				{
					setRepeatMode( RepeatMode.OFF, null );
					result = true;
				}
				break;
			case R.id.repeat_mode_single:
				if ( playlist != null )
				{
					setRepeatMode( RepeatMode.ONE_TRACK, null );
					result = true;
				}
				break;
			case R.id.repeat_mode_all:
				if ( playlist != null )
				{
					setRepeatMode( RepeatMode.ALL_TRACKS, null );
					result = true;
				}
				break;
			case R.id.share:
				Intent intent = buildShareIntent();
				startActivity( intent );
				result = true;
				break;
			case R.id.refresh:
				// The scroll position is saved first because updateList restores it from
				// preferences when the expanded list arrives.
				saveListPosition();
				expandPlaylist();
				result = true;
				break;
		}
		// Items not handled above go to the action bar helper and then to the base class.
		return result || ActionBarHelper.handleOptionsItem( this, item ) || super.onOptionsItemSelected( item );
	}

	@Override
	protected void onPause()
	{
		ActivityTracker.onPause( this );
		super.onPause();
		// Scroll position and playback state go to this activity's preferences, where updateList
		// reads the position back.
		saveListPosition();
		resumingFromRetain = false;
	}

	@Override
	protected void onPrepareDialog( int id, Dialog dialog )
	{
		super.onPrepareDialog( id, dialog );
		// Dialog 2 is refilled each time it shows; for every field the heading, line and text are
		// hidden together when the value is null or empty.
		if ( id == 2 )
		{
			if ( showingInfo && ( infoView != null ) )
			{
				TextView titleText = ( TextView ) infoView.findViewById( R.id.title_text );
				if ( titleText != null )
				{
					// An empty title shows a placeholder instead of hiding the row.
					if ( infoTitle != null && infoTitle.length() > 0 )
					{
						titleText.setText( infoTitle );
					}
					else
					{
						titleText.setText( getString( R.string.track_has_no_title ) );
					}
				}
				View artistHeading = infoView.findViewById( R.id.artist_heading );
				View artistLine = infoView.findViewById( R.id.artist_line );
				TextView artistText = ( TextView )  infoView.findViewById( R.id.artist_text );
				if ( infoArtist != null && infoArtist.length() > 0 )
				{
					if ( artistHeading != null )
					{
						artistHeading.setVisibility( View.VISIBLE );
					}
					if ( artistLine != null )
					{
						artistLine.setVisibility( View.VISIBLE );
					}
					if ( artistText != null )
					{
						artistText.setText( infoArtist );
						artistText.setVisibility( View.VISIBLE );
					}
				}
				else
				{
					if ( artistHeading != null )
					{
						artistHeading.setVisibility( View.GONE );
					}
					if ( artistLine != null )
					{
						artistLine.setVisibility( View.GONE );
					}
					if ( artistText != null )
					{
						artistText.setVisibility( View.GONE );
					}
				}
				View albumHeading = infoView.findViewById( R.id.album_heading );
				View albumLine = infoView.findViewById( R.id.album_line );
				TextView albumText = ( TextView )  infoView.findViewById( R.id.album_text );
				if ( infoAlbum != null && infoAlbum.length() > 0 )
				{
					if ( albumHeading != null )
					{
						albumHeading.setVisibility( View.VISIBLE );
					}
					if ( albumLine != null )
					{
						albumLine.setVisibility( View.VISIBLE );
					}
					if ( albumText != null )
					{
						albumText.setText( infoAlbum );
						albumText.setVisibility( View.VISIBLE );
					}
				}
				else
				{
					if ( albumHeading != null )
					{
						albumHeading.setVisibility( View.GONE );
					}
					if ( albumLine != null )
					{
						albumLine.setVisibility( View.GONE );
					}
					if ( albumText != null )
					{
						albumText.setVisibility( View.GONE );
					}
				}
				View yearHeading = infoView.findViewById( R.id.year_heading );
				View yearLine = infoView.findViewById( R.id.year_line );
				TextView yearText = ( TextView )  infoView.findViewById( R.id.year_text );
				if ( infoYear != null && infoYear.length() > 0 )
				{
					if ( yearHeading != null )
					{
						yearHeading.setVisibility( View.VISIBLE );
					}
					if ( yearLine != null )
					{
						yearLine.setVisibility( View.VISIBLE );
					}
					if ( yearText != null )
					{
						yearText.setText( infoYear );
						yearText.setVisibility( View.VISIBLE );
					}
				}
				else
				{
					if ( yearHeading != null )
					{
						yearHeading.setVisibility( View.GONE );
					}
					if ( yearLine != null )
					{
						yearLine.setVisibility( View.GONE );
					}
					if ( yearText != null )
					{
						yearText.setVisibility( View.GONE );
					}
				}
				View shoutcastHeading = infoView.findViewById( R.id.shoutcast_heading );
				View shoutcastLine = infoView.findViewById( R.id.shoutcast_line );
				TextView shoutcastText = ( TextView )  infoView.findViewById( R.id.shoutcast_text );
				if ( infoShoutcast != null && infoShoutcast.length() > 0 )
				{
					if ( shoutcastHeading != null )
					{
						shoutcastHeading.setVisibility( View.VISIBLE );
					}
					if ( shoutcastLine != null )
					{
						shoutcastLine.setVisibility( View.VISIBLE );
					}
					if ( shoutcastText != null )
					{
						shoutcastText.setText( infoShoutcast );
						shoutcastText.setVisibility( View.VISIBLE );
					}
				}
				else
				{
					if ( shoutcastHeading != null )
					{
						shoutcastHeading.setVisibility( View.GONE );
					}
					if ( shoutcastLine != null )
					{
						shoutcastLine.setVisibility( View.GONE );
					}
					if ( shoutcastText != null )
					{
						shoutcastText.setVisibility( View.GONE );
					}
				}
				View descriptionHeading = infoView.findViewById( R.id.description_heading );
				View descriptionLine = infoView.findViewById( R.id.description_line );
				TextView descriptionText = ( TextView )  infoView.findViewById( R.id.description_text );
				if ( infoDescription != null && infoDescription.length() > 0 )
				{
					if ( descriptionHeading != null )
					{
						descriptionHeading.setVisibility( View.VISIBLE );
					}
					if ( descriptionLine != null )
					{
						descriptionLine.setVisibility( View.VISIBLE );
					}
					if ( descriptionText != null )
					{
						descriptionText.setText( infoDescription );
						descriptionText.setVisibility( View.VISIBLE );
						ScrollView scrollView = ( ScrollView ) infoView.findViewById( R.id.scrollview );
						if ( scrollView != null )
						{
							// The scroll is posted so it runs after the view has laid out the new
							// text.
							scrollView.post( new Audio153732ScrollToBottomRunnable( this, scrollView ) );
						}
					}
				}
				else
				{
					if ( descriptionHeading != null )
					{
						descriptionHeading.setVisibility( View.GONE );
					}
					if ( descriptionLine != null )
					{
						descriptionLine.setVisibility( View.GONE );
					}
					if ( descriptionText != null )
					{
						descriptionText.setVisibility( View.GONE );
					}
				}
			}
		}
		else if ( id == 3 )
		{
			// Start a task that fetches the track metadata:
			AudioItem audioItem = infoItem;
			if ( audioItem != null )
			{
				// For streams a lookup runs only when isDifferentFrom reports the URI differs from
				// lastHtml; otherwise empty metadata is posted at once.
				if ( audioItem.getTrackType().isLiveStream() )
				{
					if ( isDifferentFrom( audioItem.getUri() ) )
					{
						infoItem = audioItem;
						ItemPlaybackListener callback = new ItemPlaybackListener( this, audioItem );
						final StreamStatusTask newTask = new StreamStatusTask( callback );
						metadataTask = newTask;
						newTask.execute( new String[] { audioItem.getUri() } );
					}
					else
					{
						postMetadata( audioItem, TrackMetadata.empty() );
					}
				}
				else
				{
					// Non-stream items start a metadata task; assets are opened by file descriptor
					// and other items are looked up by URI.
					infoItem = audioItem;
					TrackInfoUpdateCallback callback = new TrackInfoUpdateCallback( this, audioItem );
					if ( audioItem.isAsset() )
					{
						MetadataTask task = new MetadataTask( callback );
						metadataTask = task;
						try
						{
							AssetManager assetManager = getAssets();
							String filename = audioItem.getUri();
							String folder = ( playlist != null ) ? playlist.getFolder() : null;
							// Assets live under the playlist folder: with folder music and URI
							// a.mp3 the file opened is music/a.mp3; a null or empty folder leaves
							// the URI as it is.
							if ( folder != null && !"".equals( folder ) )
							{
								filename = folder + "/" + filename;
							}
							AssetFileDescriptor fd = assetManager.openFd( filename );
							task.execute( new AssetFileDescriptor[] { fd } );
						}
						catch ( IOException e )
						{
							// If the asset cannot be opened, the pending state is cleared and
							// ResetAndShowTrackRunnable is posted with the item.
							e.printStackTrace();
							metadataTask = null;
							infoItem = null;
							if ( handler != null )
							{
								handler.post( new ResetAndShowTrackRunnable( this, audioItem ) );
							}
						}
					}
					else
					{
						MetadataLoader loader = new MetadataLoader( callback );
						metadataTask = loader;
						loader.execute( new String[] { audioItem.getUri() } );
					}
				}
			}
			else
			{
				// With no item, an error toast is posted instead of starting a lookup.
				if ( handler != null )
				{
					handler.post( new Audio153732TrackInfoErrorRunnable( this ) );
				}
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		// Each time the menu opens, the submenu entries matching the stored play order and repeat
		// mode are checked.
		MenuItem item = menu.findItem( R.id.shuffle_mode );
		if ( item != null )
		{
			SubMenu submenu = item.getSubMenu();
			if ( submenu != null )
			{
				int selectedId = ( getPlayOrder() == PlayOrder.SEQUENTIAL ) ? R.id.shuffle_mode_off : R.id.shuffle_mode_on;
				item = submenu.findItem( selectedId );
				if ( item != null )
				{
					item.setChecked( true );
				}
			}
		}
		item = menu.findItem( R.id.repeat_mode );
		if ( item != null )
		{
			SubMenu submenu = item.getSubMenu();
			if ( submenu != null )
			{
				int selectedId;
				RepeatMode repeatMode = getRepeatMode();
				switch ( repeatMode )
				{
					case OFF:
						selectedId = R.id.repeat_mode_off;
						break;
					case ONE_TRACK:
						selectedId = R.id.repeat_mode_single;
						break;
					case ALL_TRACKS:
						selectedId = R.id.repeat_mode_all;
						break;
					default:
						selectedId = R.id.repeat_mode_off;
				}
				item = submenu.findItem( selectedId );
				if ( item != null )
				{
					item.setChecked( true );
				}
			}
		}
		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// For expandable playlists this resyncs with the manager's last status: an expanded one is
		// expanded again, and a saved one is loaded with a one-day maximum age.
		if ( playlistExpandable )
		{
			ActivityTracker.onRestart();
			PlaylistStatus status = Audio153732_PlaylistManager.readStatus( this );
			if ( status == PlaylistStatus.EXPANDED )
			{
				expandPlaylist();
			}
			else if ( status == PlaylistStatus.SAVED )
			{
				requestPlaylistLoad( 86400000L );
			}
		}
	}

	@Override
	protected void onRestoreInstanceState( Bundle savedState )
	{
		super.onRestoreInstanceState( savedState );
		// The platform calls this only with a saved bundle, so savedState is not null here.
		listState = savedState.getParcelable( "listState" );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if ( listState != null )
		{
			getListView().onRestoreInstanceState( listState );
			listState = null;
		}
		ActivityTracker.onResume( this );
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Called when the activity is recreated for a configuration change; onPause clears the
		// flag.
		resumingFromRetain = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onSaveInstanceState( Bundle outState )
	{
		super.onSaveInstanceState( outState );
		listState = getListView().onSaveInstanceState();
		outState.putParcelable( "listState", listState );

		// infoItem is saved only while a lookup is pending; onCreate takes its presence to mean
		// track info was on screen.
		if ( infoItem != null )
		{
			outState.putParcelable( "GettingTrackInfo", infoItem );
		}
		outState.putString( "LastBad7Html", lastHtml );
		outState.putBoolean( "ShowingTrackInfo", showingInfo );
		// The scroll offset is captured only when the info dialog has been created and is showing.
		if ( showingInfo && ( infoView != null ) )
		{
			View view = infoView.findViewById( R.id.scrollview );
			if ( view != null )
			{
				infoScrollY = view.getScrollY();
				outState.putInt( "TrackInfoScrollY", infoScrollY );
			}
		}
		outState.putString( "TrackInfoTitle", infoTitle );
		outState.putString( "TrackInfoAlbum", infoAlbum );
		outState.putString( "TrackInfoArtist", infoArtist );
		outState.putString( "TrackInfoYear", infoYear );
		outState.putString( "TrackInfoShoutcast", infoShoutcast );
		outState.putString( "TrackInfoDescription", infoDescription );
		outState.putBoolean( "StartProgressWhenActionReady", startProgress );
		outState.putBoolean( "NeedRefreshAction", needRefresh );
		outState.putBoolean( "PlaylistIsExpandable", playlistExpandable );
		outState.putString( "StatusText", statusText );
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		ActivityTracker.onStart( this );

		ActionBarHelper.updateTheme( getSupportActionBar(), actionBarStyle );
		playerType = PodcastPreferences.getPlaybackMode( this );

		// Binding is requested once; later starts skip it until onStop unbinds and clears both
		// flags.
		if ( ! serviceBound && ! bindRequested)
		{
			bindRequested = true;
			Intent intent = new Intent( "com.fennorex.design.studio.ahmad.zahir.audio.action.START", null, this, AudioService.class );
			intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0 );
			bindService( intent, serviceConnection, Context.BIND_AUTO_CREATE );
		}
		// The cache service is bound on every start, matching the unbind onStop always does.
		bindService( new Intent( this, AudioCacheService.class ), cacheConnection, Context.BIND_AUTO_CREATE );

		// Each receiver is created and registered only when absent, and onStop unregisters and
		// nulls it, so registrations stay paired with stops.
		if ( audioReceiver == null )
		{
			IntentFilter intentFilter = new IntentFilter( "com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED" );
			intentFilter.addAction( "com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED" );
			intentFilter.addAction( "com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED" );
			intentFilter.addAction( "com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED" );
			intentFilter.addAction( "com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR" );
			intentFilter.addCategory( Intent.CATEGORY_DEFAULT );
			audioReceiver = new Audio153732$AudioServiceReceiver( this );
			if ( audioReceiver != null )
			{
				registerReceiver( audioReceiver, intentFilter );
			}
		}

		if ( ringtoneReceiver == null )
		{
			IntentFilter intentFilter = new IntentFilter( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET" );
			intentFilter.addAction( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR" );
			intentFilter.addCategory( Intent.CATEGORY_DEFAULT );
			ringtoneReceiver = new Audio153732$SetRingtoneReceiver( this );
			if ( ringtoneReceiver != null )
			{
				registerReceiver( ringtoneReceiver, intentFilter );
			}
		}

		if ( playlistManagerReceiver == null )
		{
			IntentFilter intentFilter = new IntentFilter( "com.example.playlistapp.Audio153732.PlaylistManager.broadcast.PLAYLIST_LOADED" );
			intentFilter.addAction( "com.example.playlistapp.Audio153732.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED" );
			intentFilter.addAction( "com.example.playlistapp.Audio153732.PlaylistManager.broadcast.PLAYLIST_SAVED" );
			intentFilter.addAction( "com.example.playlistapp.Audio153732.PlaylistManager.broadcast.PLAYLIST_EXPANDED" );
			intentFilter.addAction( "com.example.playlistapp.Audio153732.PlaylistManager.broadcast.ERROR" );
			intentFilter.addCategory( Intent.CATEGORY_DEFAULT );
			playlistManagerReceiver = new Audio153732$PlaylistManagerReceiver( this );
			if ( playlistManagerReceiver != null )
			{
				registerReceiver( playlistManagerReceiver, intentFilter );
			}
		}
		if ( cacheReceiver == null )
		{
			IntentFilter intentFilter = new IntentFilter( "com.example.audioplayer.AudioCache.broadcast.LOADED" );
			intentFilter.addCategory( Intent.CATEGORY_DEFAULT );
			cacheReceiver = new Audio153732$AudioCacheServiceReceiver( this );
			registerReceiver( cacheReceiver, intentFilter );
		}
		
		// Brings the seek bar up to date, since broadcasts sent while the activity was stopped
		// were not received.
		updateSeekBar();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		// An expandable playlist is saved unless the manager is already saving or expanding it.
		if ( playlistExpandable && ! Audio153732_PlaylistManager.isSavingOrExpanding( this ) )
		{
			savePlaylist();
		}
		if ( cacheTask != null )
		{
			cacheTask.cancel( true );
			cacheTask = null;
		}
		if ( serviceBound )
		{
			unbindService( serviceConnection );
			serviceBound = false;
			bindRequested = false;
		}
		if ( audioReceiver != null )
		{
			unregisterReceiver( audioReceiver );
			audioReceiver = null;
		}
		if ( ringtoneReceiver != null )
		{
			unregisterReceiver( ringtoneReceiver );
			ringtoneReceiver = null;
		}
		if ( playlistManagerReceiver != null )
		{
			unregisterReceiver( playlistManagerReceiver );
			playlistManagerReceiver = null;
		}
		unbindService( cacheConnection );
		if ( cacheReceiver != null )
		{
			unregisterReceiver( cacheReceiver );
			cacheReceiver = null;
		}
		// Cached views are dropped so they are looked up again after the next start.
		trackTitle = null;
		seekBar = null;
		// Removes any refresh spinner and the pending request for one.
		hideProgress();
		ActivityTracker.onStop( this );
	}

	@Override
	protected void onUserLeaveHint()
	{
		AudioService service = audioService;
	}

	/**
	 * Builds the listening-to text: title, then artist, album and year in parentheses, then the
	 * URI when the item asks for it; for example title Song, artist A and year Y give Song (A, Y).
	 * Without a title the URI alone is used, and a null item gives an empty name.
	 */
	private String describeTrack( AudioItem item )
	{
		String name = "";
		if ( item != null )
		{
			name = item.getTitle();
			if ( name != null && name.length() > 0 )
			{
				String track = name;
				String artist = item.getArtist();
				String album = item.getAlbum();
				String year = item.getYear();
				boolean hasArtist = artist != null && artist.length() > 0;
				boolean hasAlbum = album != null && album.length() > 0;
				boolean hasYear = year != null && year.length() > 0;
				if ( hasArtist || hasAlbum || hasYear )
				{
					track = track + " (";
					if ( hasArtist )
					{
						track += artist;
						if ( hasAlbum )
						{
							track += ", " + album;
						}
						if ( hasYear )
						{
							track += ", " + year;
						}
					}
					else if ( hasAlbum )
					{
						track += album;
						if ( hasYear )
						{
							track += ", " + year;
						}
					}
					else if ( hasYear )
					{
						track += year;
					}
					track += ")";
				}
				name = track;
				if ( item.shouldShareUri() )
				{
					if ( name.length() > 0 )
					{
						name += " ";
					}
					name += item.getUri();
				}
			}
			else
			{
				name = item.getUri();
				if ( name == null || name.length() <= 0 )
				{
					name = "";
				}
				else
				{
					name = item.getUri();
				}
			}
		}
		return getString( R.string.listening_to, name );
	}

	private Intent buildShareIntent()
	{
		String body = "";
		// Prefers the service's now-playing text once the player is prepared, skipping the
		// no-track text, and appends the current item's URI when allowed; otherwise it describes
		// the playlist's current item.
		if ( ( audioService != null ) && audioService.isPrepared() )
		{
			String title = audioService.getNowPlayingText();
			if ( ( title != null ) && ( title.length() > 0 ) && ! title.equals( getString( R.string.no_track ) ) )
			{
				body = getString( R.string.listening_to, title );
			}
			AudioItem audioItem = audioService.getCurrentItem();
			if ( audioItem != null )
			{
				if ( audioItem.shouldShareUri() )
				{
					if ( body.length() > 0 )
					{
						body += " ";
					}
					body += audioItem.getUri();
				}
			}
		}
		else if ( ( playlist != null ) && ( playlist.getCurrentIndex() != -1 ) )
		{
			body = describeTrack( playlist.getCurrentItem() );
		}
		// With nothing found, the text names the app instead.
		if ( body.length() == 0 )
		{
			body = getString( R.string.listening_to, ActionBarHelper.getAppName( this, actionBarStyle ) );
		}
		Intent intent = new Intent( Intent.ACTION_SEND );
		intent.setType( "text/plain" );
		intent.putExtra( Intent.EXTRA_TEXT, body );
		return intent;
	}

    // Shows an indeterminate progress indicator in the Refresh item, or remembers to do so once it exists:
    private void showProgress()
	{
		if ( refreshItem != null )
    	{
    		refreshItem.setActionView( R.layout.actionbar_indeterminate_progress );
    		// The pending request is cleared once shown, so onCreateOptionsMenu does not show it
    		// twice.
    		startProgress = false;
    	}
    	else
    	{
    		startProgress = true;
    	}
    }

	/**
	 * Removes the spinner and drops any pending request, so a menu built later starts without
	 * progress.
	 */
	final void hideProgress()
	{
		if ( refreshItem != null )
    	{
    		refreshItem.setActionView( null );
    	}
    	startProgress = false;
    }

    final void updateSeekBar()
    {
		// Looked up on each call; the bar is enabled only while the service holds this playlist,
		// and its maximum is the track duration.
		seekBar = ( SeekBar ) findViewById( R.id.seekbar );
		if ( seekBar != null )
		{
			if ( audioService != null && isPlaylistPlaying() )
			{
				seekBar.setEnabled( true );
				if ( audioService.isPrepared() )
				{
					int duration = audioService.getDuration();
					seekBar.setMax( duration );
					// A null title view means the title has not been set since the view was
					// dropped, so it is filled from the service.
					if ( trackTitle == null )
					{
						setTrackTitle( audioService.getNowPlayingText() );
					}
					int position = audioService.getCurrentPosition();
					// -1 from the service means no position, and 0:00 is shown instead.
					if ( position != -1 )
					{
						seekBar.setProgress( position );
						setCurrentTime( TimeFormatter.formatTime( position ) );
					}
					else
					{
						seekBar.setProgress( 0 );
						setCurrentTime( "0:00" );
					}
					duration = audioService.getDuration();
					if ( duration != -1 )
					{
						setTotalTime( TimeFormatter.formatTime( duration ) );
					}
					else
					{
						setTotalTime( "0:00" );
					}
					// The progress runnable is scheduled one second ahead only while the player is
					// playing.
					if ( audioService.isPlaying() )
					{
						seekBar.postDelayed( progressRunnable, 1000L );
					}
				}
				else
				{
					seekBar.setProgress( 0 );
				}
				// A new listener is attached on each call.
				seekBar.setOnSeekBarChangeListener( new SeekProgressListener( this ) );
				updatePlayPause( audioService.isPlaying() );
			}
			else
			{
				seekBar.setEnabled( false );
			}
		}
    }

	/**
	Asks the playlist manager to save the current playlist.
	 */
    final void savePlaylist()
	{
		Intent intent = new Intent( "com.example.playlistapp.Audio153732.PlaylistManager.action.SAVE", null, this, Audio153732_PlaylistManager.class );
		intent.putExtra( "com.example.playlistapp.PlaylistManager.extra.FILENAME", "Audio153732_playlist.json" );
		// The playlist reaches the manager through a static slot, not the intent, so it is set
		// before the service starts.
		Audio153732_PlaylistManager.setCurrentPlaylist( playlist );
		startService( intent );
	}

	private void setTotalTime( String text )
	{
		// Looked up on first use and cached; ignored when the layout has no such view.
		if ( timeTotal == null )
		{
			timeTotal = ( TextView ) findViewById( R.id.time_total );
		}
		if ( timeTotal != null )
		{
			timeTotal.setText( text );
		}
	}

	final void setCurrentTime( String text )
	{
		// Looked up on first use and cached; ignored when the layout has no such view.
		if ( timeCurrent == null )
		{
			timeCurrent = ( TextView ) findViewById( R.id.time_current );
		}
		if ( timeCurrent != null )
		{
			timeCurrent.setText( text );
		}
	}

	// Stops the current time from blinking and shows it.
	void showCurrentTime()
	{
		// Does nothing until setCurrentTime has looked up the time view.
		if ( progressController != null && timeCurrent != null )
		{
			progressController.stop();
			timeCurrent.setVisibility( View.VISIBLE );
		}
	}

	// Makes the current time blink while playback is paused.
	void blinkCurrentTime()
	{
		if ( progressController != null )
		{
			progressController.start();
		}
	}

	/**
	 * Zeroes the bar and the elapsed time, looking the bar up first if it was dropped.
	 */
	void resetSeekBar()
	{
		if ( seekBar == null )
		{
			seekBar = ( SeekBar ) findViewById( R.id.seekbar );
		}
		if ( seekBar != null )
		{
			seekBar.setProgress( 0 );
		}
		setCurrentTime( "0:00" );
	}

	// Shows the pause button while this playlist is playing, the play button otherwise.
	void updatePlayPause( boolean playing )
	{
		// Pause shows only when the caller says playing and the service holds this playlist; with
		// another playlist playing, the play button shows.
		boolean showPause = playing && isPlaylistPlaying();
		if ( playButton == null )
		{
			playButton = ( ImageButton ) findViewById( R.id.play );
		}
		if ( playButton != null )
		{
			if ( showPause )
			{
				playButton.setVisibility( View.GONE );
			}
			else
			{
				playButton.setVisibility( View.VISIBLE );
			}
		}
		if ( pauseButton == null )
		{
			pauseButton = ( ImageButton ) findViewById( R.id.pause );
		}
		if ( pauseButton != null )
		{
			if ( showPause )
			{
				pauseButton.setVisibility( View.VISIBLE );
			}
			else
			{
				pauseButton.setVisibility( View.GONE );
			}
		}
	}

	final void setTrackTitle( String text )
	{
		// The text is kept even when no view exists, so onSaveInstanceState can still store it.
		statusText = text;
		if ( trackTitle == null )
		{
			trackTitle = ( TextView ) findViewById( R.id.track_title );
		}
		if ( trackTitle != null )
		{
			trackTitle.setText( text );
		}
	}

	/**
	Asks the playlist manager to expand the playlist from the track resources and save it afterwards.
	 */
	final void expandPlaylist()
	{
		Intent service = new Intent( "com.example.playlistapp.Audio153732.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio153732_PlaylistManager.class );
		PlaylistExpander expander = new PlaylistExpander( this );
		// Unlike onCreate, no track resources are given to the expander; the manager receives the
		// resource ids in the intent instead.
		Playlist expanded = expander.setName( "Audio153732/playlist_589617_596844_153732" ).setSource( PlaylistSource.AUTOMATIC ).setPlayOrder( getPlayOrder() ).setRepeatMode( getRepeatMode() ).setOwnerClassName( getClass().getName() ).build();
		if ( expanded != null )
		{
			// The playlist goes to the manager through its static slot before the service starts,
			// as in savePlaylist.
			Audio153732_PlaylistManager.setCurrentPlaylist( expanded );
			service.putExtra( "com.example.playlistapp.PlaylistManager.extra.FILES_RES_ID", R.array.Audio153732_track_files );
			service.putExtra( "com.example.playlistapp.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio153732_track_titles );
			service.putExtra( "com.example.playlistapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio153732_track_descriptions );
			service.putExtra( "com.example.playlistapp.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio153732_track_types );
			service.putExtra( "com.example.playlistapp.PlaylistManager.extra.FILENAME", "Audio153732_playlist.json" );
			service.putExtra( "com.example.playlistapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true );
			startService( service );
			showProgress();
		}
		else
		{
			// If the playlist cannot be built, a toast is shown and the list is redrawn from the
			// current playlist.
			Toast.makeText( this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG ).show();
			updateList( getListView() );
		}
	}

	boolean isDifferentFrom( String address )
	{
		// True for any non-null address that differs from lastHtml; null gives false.
		return ( address != null ) && ! address.equals( lastHtml );
	}

	boolean isCached( String uri )
	{
		// True only when the cache service is bound, the URI is not empty and the cached file
		// exists.
		return ( cacheService != null ) && ( uri != null ) && ( uri.length() > 0 ) && new File( cacheService.getFilePath( uri ) ).exists();
	}

	void playTrack( int index )
	{
		if ( playlist != null )
		{
			// The current index is set first so syncPlaylist hands the service the chosen track.
			playlist.setCurrentIndex( index );
		}
		// The item comes from the list adapter at the same index.
		AudioItem item = ( AudioItem ) getListAdapter().getItem( index );
		if ( item != null )
		{
			if ( audioService != null )
			{
				audioService.setPlaylist( playlist );
				audioService.syncPlaylist();
				audioService.setAutoResume( false );
				Intent intent = new Intent( audioService.getPlayAction(), null, this, audioService.getClass() ); // start if not already started
				intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.extra.TRACK_INDEX", index );
				startService( intent );
				// Dropping the title view makes updateSeekBar look it up and set the title again.
				trackTitle = null;
				// When not bound yet, the play intent is also used to bind; when bound, the seek
				// bar is refreshed at once.
				if ( ! serviceBound )
				{
					bindRequested = true;
					bindService( intent, serviceConnection, Context.BIND_AUTO_CREATE );
				}
				else
				{
					updateSeekBar();
				}
			}
		}
	}

	final boolean isPlaylistPlaying()
	{
		// The service must hold a playlist that isSamePlaylist matches, not just any playlist.
		return ( audioService != null ) && ( playlist != null ) && playlist.isSamePlaylist( audioService.getPlaylist() );
	}

	// Hands the loaded playlist to the service, keeping the service's current track and player state.
	void mergePlaylist( Playlist loadedPlaylist )
	{
		if ( ( audioService != null ) && ( loadedPlaylist != null ) )
		{
			Playlist oldPlaylist = audioService.getPlaylist();
			if ( oldPlaylist != null )
			{
				// When the service already holds the activity's own playlist object, only the
				// playback state is copied.
				if ( ! oldPlaylist.isSameInstance( playlist ) )
				{
					// A service playing a different playlist is left alone.
					if ( ! oldPlaylist.isSamePlaylist( loadedPlaylist ) )
					{
						return;
					}
					int currentTrackIndex = oldPlaylist.getCurrentIndex();
					// The old index is kept only when it still points at the service's current
					// item; otherwise the item is looked up in the loaded list by item, then by
					// URI, with -1 meaning not found.
					if ( ( currentTrackIndex == -1 ) || ! AudioItem.isSameItem( oldPlaylist.getItem( currentTrackIndex ), audioService.getCurrentItem() ) )
					{
						// if the playlist has changed, it might not match the current index, so match track by track:
						AudioItem currentTrack = audioService.getCurrentItem();
						if ( currentTrack != null )
						{
							currentTrackIndex = loadedPlaylist.indexOf( currentTrack );
							if ( currentTrackIndex == -1 )
							{
								currentTrackIndex = loadedPlaylist.indexOfUri( currentTrack.getUri() );
							}
						}
						else
						{
							currentTrackIndex = -1;
						}
					}
					// An index the loaded list cannot hold leaves its current index unchanged.
					if ( loadedPlaylist.isValidIndex( currentTrackIndex ) )
					{
						loadedPlaylist.setCurrentIndex( currentTrackIndex );
					}
				}
				loadedPlaylist.setPlaybackState( audioService.getState() );
			}
			audioService.setPlaylist( loadedPlaylist );
			audioService.syncPlaylist();
		}
	}

	private void setRingtone( int playlistIndex, int ringtoneType )
	{
		// Do not allow if storage is not available:
		String dirState = Environment.getExternalStorageState();
		if ( Environment.MEDIA_MOUNTED.equals( dirState ) )
		{
			if ( playlist != null )
			{
				AudioItem item = playlist.isValidIndex( playlistIndex ) ? playlist.getItem( playlistIndex ) : null;
				if ( item != null )
				{
					// Streams cannot be set as a sound; the toast names the requested sound type.
					if ( item.getTrackType().isLiveStream() )
					{
						String ringtoneLabel = getRingtoneLabel( ringtoneType );
						String text = getString( R.string.unable_to_set_live_stream, ringtoneLabel );
						Toast.makeText( this, text, Toast.LENGTH_LONG ).show();
					}
					else if ( isPhoneCapable() || ( ringtoneType != RingtoneManager.TYPE_RINGTONE ) )
					{
						Intent intent = new Intent( this, SetRingtoneService.class );
						intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_ITEM", item );
						intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder() );
						intent.putExtra( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_TYPE", ringtoneType );
						startService( intent );
					}
					else
					{
						Toast.makeText( this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG ).show();
					}
				}
				else
				{
					Toast.makeText( this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG ).show();
				}
			}
			else
			{
            	Toast.makeText( this, R.string.error_no_playlist, Toast.LENGTH_LONG ).show();
			}
		}
		else
		{
			String ringtoneLabel = getRingtoneLabel( ringtoneType );
			String text = getString( R.string.unable_to_set_no_external_storage, ringtoneLabel );
			Toast.makeText( this, text, Toast.LENGTH_LONG ).show();
		}
	}

	private boolean isPhoneCapable()
	{
		boolean result;
		// A missing telephony service counts as capable; only PHONE_TYPE_NONE gives false.
		TelephonyManager telephonyManager = ( TelephonyManager ) getSystemService( Context.TELEPHONY_SERVICE );
		if ( telephonyManager != null )
		{
			int type = telephonyManager.getPhoneType();
			if ( type == TelephonyManager.PHONE_TYPE_NONE )
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		else
		{
			result = true;
		}
		return result;
	}

	void updateList( ListView listView )
	{
		if ( listView != null )
		{
			PlaylistAdapter adapter;
			// Creates the adapter on first use, otherwise points the existing one at the current
			// playlist.
			if ( getListAdapter() == null )
			{
				adapter = new PlaylistAdapter( this, playlist, R.layout.audio_list_row_audio153732 );
				setListAdapter( adapter );
			}
			else
			{
				adapter = ( PlaylistAdapter ) getListAdapter();
				if ( adapter != null )
				{
					adapter.setPlaylist( playlist );
				}
			}
			// Retrieve the list position stored when the activity was paused:
			SharedPreferences preferences = getPreferences( 0 );
			if ( preferences != null )
			{
				// Restores the scroll position saved by saveListPosition, with index and top
				// offset both defaulting to 0.
				int listIndex = preferences.getInt( "listIndex", 0 );
				int listTop = preferences.getInt( "listTop", 0 );
				getListView().setSelectionFromTop( listIndex, listTop );
			}
			if ( needsSelection && ( playlist != null ) && ( audioService != null ) )
			{
				boolean areSame = playlist.isSamePlaylist( audioService.getPlaylist() );
				// Track 0 starts only when the service is idle, or paused on another playlist; the
				// flag is cleared either way once it is checked.
				if ( audioService.isIdle() || ( audioService.isPaused() && ! areSame ) )
				{
					playTrack( 0 );
				}
				needsSelection = false;
			}
		}
	}

	private String getRingtoneLabel( int kind )
	{
		String label;
		switch ( kind )
		{
			case RingtoneManager.TYPE_RINGTONE:
				label = getString( R.string.ringtone );
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				label = getString( R.string.notification_sound );
				break;
			case RingtoneManager.TYPE_ALARM:
				label = getString( R.string.alarm_sound );
				break;
			default:
				// Throws IllegalArgumentException for any type other than ringtone, notification
				// or alarm.
				throw new IllegalArgumentException( "Invalid type: " + kind );
		}
		return label;
	}

	private void requestPlaylistLoad( long maxAgeMillis )
	{
		Intent intent = new Intent( "com.example.playlistapp.Audio153732.PlaylistManager.action.LOAD", null, this, Audio153732_PlaylistManager.class );
		intent.putExtra( "com.example.playlistapp.PlaylistManager.extra.FILENAME", "Audio153732_playlist.json" );
		// The maximum age is passed through to the manager; the answer arrives at the playlist
		// manager receiver.
		intent.putExtra( "com.example.playlistapp.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis );
		startService( intent );
	}

	// Fills the track info fields from the item and, for streams, from the server metadata.
	void setTrackInfo( AudioItem item, TrackMetadata metadata )
	{
		// The empty instance is compared by reference, so only that shared object counts as no
		// metadata.
		if ( ( metadata != null ) && ( metadata != TrackMetadata.empty() ) )
		{
			String lineSeparator = System.getProperty( "line.separator" );
			if ( metadata.getSongTitle().length() > 0 )
			{
				// The song title is placed under the item title after a blank line.
				infoTitle = item.getTitle() + lineSeparator + lineSeparator + metadata.getSongTitle();
			}
			else
			{
				infoTitle = item.getTitle();
			}
			// Any nonzero stream status reads as online; the listener counts and bitrate follow on
			// separate lines.
			infoShoutcast = new StringBuilder()
					.append( metadata.getStreamStatus() != 0 ? getString( R.string.metadata_status_online ) : getString( R.string.metadata_status_offline ) )
					.append( lineSeparator )
					.append( getString( R.string.metadata_current_listeners, Integer.valueOf( metadata.getCurrentListeners() ), Integer.valueOf( metadata.getUniqueListeners() ) ) )
					.append( lineSeparator )
					.append( getString( R.string.metadata_peak_listeners, Integer.valueOf( metadata.getPeakListeners() ) ) )
					.append( lineSeparator )
					.append( getString( R.string.metadata_max_listeners, Integer.valueOf( metadata.getMaxListeners() ) ) )
					.append( lineSeparator )
					.append( getString( R.string.metadata_bitrate, Integer.valueOf( metadata.getBitrate() ) ) ).toString();
		}
		else
		{
			infoTitle = item.getTitle();
			infoShoutcast = "";
		}
		// Streams have no artist, album or year, so those rows are hidden, and the item's own
		// description is shown.
		infoArtist = "";
		infoAlbum = "";
		infoYear = "";
		infoDescription = item.getDescription();
	}

	void postMetadata( AudioItem item, TrackMetadata metadata )
	{
		// The pending state is cleared before posting, so a state save after this does not record
		// a lookup as pending.
		metadataTask = null;
		infoItem = null;
		if ( handler != null )
		{
			handler.post( new PlayItemRunnable( this, item, metadata ) );
		}
	}

	void updateIndicators()
	{
		// Redraws both indicators from the stored settings.
		updateShuffleIndicator( getPlayOrder() );
		updateRepeatIndicator( getRepeatMode() );
	}

	private void updateShuffleIndicator( PlayOrder playOrder )
	{
		// Any order other than SHUFFLE shows the shuffle-off image.
		ImageView indicator = ( ImageView ) findViewById( R.id.indicator_shuffle );
		if ( indicator != null )
		{
			switch ( playOrder )
			{
				case SEQUENTIAL:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_shuffle_off ) );
					break;
				case SHUFFLE:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_shuffle_on ) );
					break;
				default:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_shuffle_off ) );
					break;
			}
		}
	}

	private void setPlayOrder( PlayOrder playOrder, String toastMessage )
	{
		if ( playlist != null )
		{
			// The activity's list is shuffled when shuffle is chosen; the service's list is
			// shuffled too only when its tracks differ, so a list with the same tracks is not
			// shuffled twice.
			playlist.setPlayOrder( playOrder );
			if ( playOrder == PlayOrder.SHUFFLE )
			{
				playlist.shuffle();
			}
		}
		Playlist serviceItem;
		if ( audioService != null )
		{
			serviceItem = audioService.getPlaylist();
		}
		else
		{
			serviceItem = null;
		}
		if ( serviceItem != null )
		{
			serviceItem.setPlayOrder( playOrder );
			if ( playOrder == PlayOrder.SHUFFLE )
			{
				if ( ( playlist == null ) || ! serviceItem.hasSameTracks( playlist ) )
				{
					serviceItem.shuffle();
				}
			}
		}
		updateShuffleIndicator( playOrder );
		// The choice is committed to the shared preferences file that getPlayOrder reads.
		SharedPreferences preferences = getSharedPreferences( "com.example.musicplayer.AudioActivity", Context.MODE_PRIVATE );
		if ( preferences != null )
		{
			SharedPreferences.Editor editor = preferences.edit();
			if ( editor != null )
			{
				editor.putString( "PLAYLIST_MODE", playOrder.name() );
				editor.commit();
			}
		}
		if ( ( toastMessage != null ) && ( toastMessage.length() > 0 ) )
		{
			showToast( toastMessage );
		}
	}

	private void updateRepeatIndicator( RepeatMode repeatMode )
	{
		// Any mode other than ONE_TRACK and ALL_TRACKS shows the repeat-off image.
		ImageView indicator = ( ImageView ) findViewById( R.id.indicator_repeat );
		if ( indicator != null )
		{
			switch ( repeatMode )
			{
				case OFF:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_repeat_off ) );
					break;
				case ONE_TRACK:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_repeat_one ) );
					break;
				case ALL_TRACKS:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_repeat_all ) );
					break;
				default:
					indicator.setImageDrawable( getResources().getDrawable( R.drawable.ic_indicator_repeat_off ) );
					break;
			}
		}
	}

	private void setRepeatMode( RepeatMode repeatMode, String toastMessage )
	{
		// The mode is applied to the service and to the activity's list, then committed to the
		// shared preferences file that getRepeatMode reads.
		if ( audioService != null )
		{
			audioService.setRepeatMode( repeatMode );
		}
		if ( playlist != null )
		{
			playlist.setRepeatMode( repeatMode );
		}
		updateRepeatIndicator( repeatMode );
		SharedPreferences preferences = getSharedPreferences( "com.example.musicplayer.AudioActivity", Context.MODE_PRIVATE );
		if ( preferences != null )
		{
			SharedPreferences.Editor editor = preferences.edit();
			if ( editor != null )
			{
				editor.putString( "REPEAT_MODE", repeatMode.name() );
				editor.commit();
			}
		}
		if ( ( toastMessage != null ) && ( toastMessage.length() > 0 ) )
		{
			showToast( toastMessage );
		}
	}

	final RepeatMode getRepeatMode()
	{
		RepeatMode repeatMode = null;
		SharedPreferences preferences = getSharedPreferences( "com.example.musicplayer.AudioActivity", Context.MODE_PRIVATE );
		if ( preferences != null )
		{
			// An unset key reads as OFF; Enum.valueOf throws IllegalArgumentException for a stored
			// name that is not a RepeatMode constant.
			repeatMode = RepeatMode.valueOf( preferences.getString( "REPEAT_MODE", RepeatMode.OFF.name() ) );
		}
		if ( repeatMode == null )
		{
			if ( playlist != null )
			{
				repeatMode = playlist.getRepeatMode();
			}
			else if ( audioService != null )
			{
				repeatMode = audioService.getRepeatMode();
			}
			else
			{
				repeatMode = RepeatMode.OFF;
			}
		}
		return repeatMode;
	}

	final PlayOrder getPlayOrder()
	{
		PlayOrder repeatMode = null;
		SharedPreferences preferences = getSharedPreferences( "com.example.musicplayer.AudioActivity", Context.MODE_PRIVATE );
		if ( preferences != null )
		{
			// An unset key reads as SEQUENTIAL; Enum.valueOf throws IllegalArgumentException for a
			// stored name that is not a PlayOrder constant.
			repeatMode = PlayOrder.valueOf( preferences.getString( "PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name() ) );
		}
		if ( repeatMode == null )
		{
			if ( playlist != null )
			{
				repeatMode = playlist.getPlayOrder();
			}
			else if ( audioService != null )
			{
				repeatMode = audioService.getPlayOrder();
			}
			else
			{
				repeatMode = PlayOrder.SEQUENTIAL;
			}
		}
		return repeatMode;
	}

	private void saveListPosition()
	{
		// Saves the first visible row and its top pixel offset; for example row 5 scrolled 12
		// pixels up gives listIndex 5 and listTop -12, which updateList passes to
		// setSelectionFromTop.
		int listIndex = getListView().getFirstVisiblePosition();
		View view = getListView().getChildAt( 0 );
		int listTop = ( view == null ) ? 0 : view.getTop();
		SharedPreferences preferences = getPreferences( 0 );
		if ( preferences != null )
		{
			SharedPreferences.Editor editor = preferences.edit();
			if ( editor != null )
			{
				editor.putInt( "listIndex", listIndex );
				editor.putInt( "listTop", listTop );
				if ( playlist != null )
				{
					// Playback state and current index are saved only when a playlist exists.
					editor.putString( "playerState", playlist.getPlaybackState().name() );
					editor.putInt( "currentTrack", playlist.getCurrentIndex() );
				}
				editor.commit();
			}
		}
	}

	private void showToast( String toastMessage )
	{
		// Null or empty messages are skipped; others replace the text of the single reused toast.
		if ( ( toastMessage != null ) && ( toastMessage.length() > 0 ) )
		{
			if ( toast == null )
			{
				toast = Toast.makeText( this, "", Toast.LENGTH_SHORT );
			}
			if ( toast != null )
			{
				toast.setText( toastMessage );
				toast.show();
			}
		}
	}
}
