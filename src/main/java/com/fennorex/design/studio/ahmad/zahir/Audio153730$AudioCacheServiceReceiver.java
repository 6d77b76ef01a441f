package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver for cache service broadcasts; it does nothing with what it receives.
 */
public class Audio153730$AudioCacheServiceReceiver extends BroadcastReceiver
{		
	Audio153730 audio;

	@Override
	public void onReceive( Context context, Intent intent )
	{
		final Audio153730 handler = audio;
	}
}
