package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver holding a reference to the activity. onReceive takes no action.
 */
public class Audio153729$AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio153729 activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Audio153729 activity = this.activity;
	}
}
