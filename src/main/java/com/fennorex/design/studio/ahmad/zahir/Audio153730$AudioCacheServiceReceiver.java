package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153730$AudioCacheServiceReceiver extends BroadcastReceiver
{		
	Audio153730 audio;

	public Audio153730$AudioCacheServiceReceiver( Audio153730 audio )
	{
		this.audio = audio;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		final Audio153730 handler = audio;
		if ( "Audio153730_cache.dat".equals( intent.getStringExtra( "com.example.audioplayer.extra.FILENAME" ) ) )
		{
			handler.cacheTask = new PrimaryCacheTask();
			handler.cacheTask.audio = handler;
			handler.cacheTask.execute();
		}
	}
}
