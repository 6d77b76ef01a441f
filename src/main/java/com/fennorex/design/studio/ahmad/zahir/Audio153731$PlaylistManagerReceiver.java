/*
 * Applies the playlist manager's replies to the screen. A loaded or expanded playlist replaces the
 * screen's playlist, takes the current repeat mode and play order, is merged into the player and
 * shown; a failed load triggers an expansion, and the end of an expansion or an expansion error
 * hides the refresh progress.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153731$PlaylistManagerReceiver extends BroadcastReceiver
{
	final Audio153731 audio;

	public Audio153731$PlaylistManagerReceiver( Audio153731 audioActivity )
	{
		audio = audioActivity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String action = intent.getAction();
		if ( "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_LOADED".equals( action ) )
		{
			// Captured before the field is replaced: true when the service is bound and has no
			// playlist or the same one as the old screen playlist, and only then is the loaded
			// list pushed to the player again below.
			boolean areSame = ( audio.audioService != null ) && ( ( audio.audioService.getPlaylist() == null ) || audio.audioService.getPlaylist().isSamePlaylist( audio.playlist ) );
			// Both modes are read before the swap, so a fallback to the playlist's own setting
			// uses the old list, not the loaded one.
			RepeatMode repeatMode = audio.getRepeatMode();
			PlayOrder playOrder = audio.getPlayOrder();
			Playlist loadedPlaylist = Audio153731_PlaylistManager.getCurrentPlaylist();
			if ( loadedPlaylist != null )
			{
				// Merge the playback position, repeat mode, shuffle order, and playing track data:
				audio.playlist = loadedPlaylist;
				audio.playlist.setRepeatMode( repeatMode );
				audio.playlist.setPlayOrder( playOrder );
				audio.mergePlaylist( audio.playlist );
				audio.updateList( audio.getListView() );
				audio.updateIndicators();
				// Unlike the expansion branch, a load writes the list back through the manager
				// right away.
				audio.savePlaylist();
				if ( areSame )
				{
					audio.audioService.setPlaylist( audio.playlist );
					audio.audioService.syncPlaylist();
				}
				audio.updateSeekBar();
				// If paused, blink the current time:
				if ( audio.audioService != null )
				{
					if ( audio.isPlaylistPlaying() && ( audio.audioService.getState() == PlaybackState.Paused ) )
					{
						audio.blinkCurrentTime();
					}
				}
			}
		}
		else if ( "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals( action ) )
		{
			// No stored playlist could be used, so an expansion is requested instead.
			audio.expandPlaylist();
		}
		else if ( "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals( action ) )
		{
			boolean areSame = ( audio.audioService != null ) && ( ( audio.audioService.getPlaylist() == null ) || audio.audioService.getPlaylist().isSamePlaylist( audio.playlist ) );
			RepeatMode repeatMode = audio.getRepeatMode();
			PlayOrder playOrder = audio.getPlayOrder();
			Playlist loadedPlaylist = Audio153731_PlaylistManager.getCurrentPlaylist();
			if ( loadedPlaylist != null )
			{
				// Merge the playback position, repeat mode, shuffle order, and playing track data:
				audio.playlist = loadedPlaylist;
				audio.playlist.setRepeatMode( repeatMode );
				audio.playlist.setPlayOrder( playOrder );
				audio.mergePlaylist( audio.playlist );
				audio.updateList( audio.getListView() );
				audio.updateIndicators();
				if ( areSame )
				{
					audio.audioService.setPlaylist( audio.playlist );
					audio.audioService.syncPlaylist();
				}
			}
			// Runs even when no playlist came back, so the progress shown by expandPlaylist is
			// removed in every case.
			audio.hideProgress();
		}
		else if ( "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.PLAYLIST_SAVED".equals( action ) )
		{
		}
		else if ( "com.example.playlistapp.Audio153731.PlaylistManager.broadcast.ERROR".equals( action ) )
		{
			String statusString = intent.getStringExtra( "com.example.playlistapp.PlaylistManager.extra.STATUS" );
			if ( statusString != null )
			{
				// valueOf throws on a status name that is not a PlaylistStatus constant; only an
				// expansion error needs the progress hidden.
				PlaylistStatus status = PlaylistStatus.valueOf( statusString );
				switch ( status )
				{
					case ERROR_EXPANDING:
						audio.hideProgress();
						break;
					default:
						break;
				}
			}
		}
	}
}
