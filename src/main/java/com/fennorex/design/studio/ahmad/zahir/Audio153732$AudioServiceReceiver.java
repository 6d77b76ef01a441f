/*
 * Turns playback service broadcasts into updates of the activity's player controls: play and pause
 * buttons, seek bar, elapsed time and track title. A broadcast is ignored unless isPlaylistPlaying
 * reports that the service holds this activity's playlist. State changes also refresh the list
 * adapter so rows can redraw. Position changes move the seek bar and time text. Now-playing text
 * and error messages replace the title.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

public class Audio153732$AudioServiceReceiver extends BroadcastReceiver
{		
	final Audio153732 audio;

	public Audio153732$AudioServiceReceiver( Audio153732 audioActivity )
	{
		audio = audioActivity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		final Audio153732 handler = audio;
		String action = intent.getAction();
		if ( handler.isPlaylistPlaying() )
		{
			if ( "com.fennorex.design.studio.ahmad.zahir.broadcast.STATE_CHANGED".equals( action ) )
			{
				String stateName = intent.getStringExtra( "com.fennorex.design.studio.ahmad.zahir.extra.STATE" );
				int playerType = intent.getIntExtra( "com.fennorex.design.studio.ahmad.zahir.extra.PLAYER_TYPE", 0 );
				// Enum.valueOf throws IllegalArgumentException for a name that is not a
				// PlaybackState constant, and NullPointerException when the STATE extra is
				// missing.
				PlaybackState currentState = PlaybackState.valueOf( stateName );
				switch ( currentState )
				{
					// A track is starting: show its title and the pause button, stop any blinking,
					// and zero the seek bar and the elapsed time.
					case Preparing:
						if ( audio.audioService != null )
						{
							audio.setTrackTitle( audio.audioService.getNowPlayingText() );
						}
						audio.updatePlayPause( true );
						audio.showCurrentTime();
						if ( audio.seekBar != null )
						{
							audio.seekBar.setProgress( 0 );
						}
						audio.setCurrentTime( "0:00" );
						break;
					case Playing:
						audio.updateSeekBar();
						audio.updatePlayPause( true );
						audio.showCurrentTime();
						break;
					case Paused:
						audio.updatePlayPause( false );
						// Paused keeps the position on screen but makes the elapsed time blink
						// until showCurrentTime stops it.
						audio.blinkCurrentTime();
						break;
					case Stopped:
						audio.resetSeekBar();
						audio.updatePlayPause( false );
						audio.showCurrentTime();
						// The title is cleared on stop unless it already reads as the no-track
						// text.
						if ( ( audio.statusText != null ) && ! audio.statusText.equals( audio.getString( R.string.no_track ) ) )
						{
							audio.setTrackTitle( "" );
						}
						break;
					default:
						break;
				}
				// The adapter is refreshed after every state change, including states the switch
				// ignores.
				BaseAdapter adapter = ( BaseAdapter ) audio.getListAdapter();
				if ( adapter != null )
				{
					adapter.notifyDataSetChanged();
				}
			}
			else if ( "com.fennorex.design.studio.ahmad.zahir.broadcast.POSITION_CHANGED".equals( action ) )
			{
				if ( audio.seekBar != null )
				{
					// A missing extra reads as position 0; the same value drives both the bar and
					// the time text, so the bar's maximum must be in the same unit, as set from
					// getDuration in updateSeekBar.
					int seekPosition = intent.getIntExtra( "com.fennorex.design.studio.ahmad.zahir.extra.SEEK_POSITION", 0 );
					audio.seekBar.setProgress( seekPosition );
					audio.setCurrentTime( TimeFormatter.formatTime( seekPosition ) );
				}
			}
			else if ( "com.fennorex.design.studio.ahmad.zahir.broadcast.NOW_PLAYING_TEXT_CHANGED".equals( action ) )
			{
				String nowPlayingText = intent.getStringExtra( "com.fennorex.design.studio.ahmad.zahir.extra.NOW_PLAYING_TEXT" );
				// Missing or empty text shows the no-track string; non-empty text is blanked while
				// the service is stopped and the title is not already the no-track text, the same
				// rule as the Stopped case.
				if ( nowPlayingText == null || nowPlayingText.length() == 0 )
				{
					nowPlayingText = audio.getString( R.string.no_track );
				}
				else
				{
					if ( audio.audioService != null )
					{
						if ( audio.audioService.getState() == PlaybackState.Stopped )
						{
							if ( ( audio.statusText != null ) && ! audio.statusText.equals( audio.getString( R.string.no_track ) ) )
							{
								nowPlayingText = "";
							}
						}
					}
				}
				audio.setTrackTitle( nowPlayingText );
			}
			else if ( "com.fennorex.design.studio.ahmad.zahir.broadcast.TRACK_CHANGED".equals( action ) )
			{
			}
			else if ( "com.fennorex.design.studio.ahmad.zahir.broadcast.ERROR".equals( action ) )
			{
				String errorMessage = intent.getStringExtra( "com.fennorex.design.studio.ahmad.zahir.extra.ERROR_MESSAGE" );
				// A broadcast without a message leaves the current title in place.
				if ( errorMessage != null )
				{
					audio.setTrackTitle( errorMessage );
				}
			}
		}
	}
}
