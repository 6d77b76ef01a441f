package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153732$AudioCacheServiceReceiver extends BroadcastReceiver
{		
	Audio153732 audio;

	public Audio153732$AudioCacheServiceReceiver( Audio153732 audio )
	{
		this.audio = audio;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		final Audio153732 handler = audio;
		// The LOADED broadcast carries a file name, and only this screen's cache map starts a
		// sync; loads of other files are ignored.
		if ( "Audio153732_cache.dat".equals( intent.getStringExtra( "com.example.audioplayer.extra.FILENAME" ) ) )
		{
			// A new sync task is created for every matching broadcast, and onStop cancels the
			// latest one.
			handler.cacheTask = new Audio153732CacheSyncTask();
			handler.cacheTask.activity = handler;
			handler.cacheTask.execute();
		}
	}
}
