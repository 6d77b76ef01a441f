package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Does nothing with what it receives and is never registered in the code above.
 */
public class Audio155656$AudioCacheServiceReceiver extends BroadcastReceiver
{
	Audio155656 activity;

	public void onReceive(Context context, Intent intent)
	{
		Audio155656 activity = this.activity;
	}
}
