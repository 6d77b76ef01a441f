package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * activity is never set here, and onReceive does nothing.
 */
public class Audio153822$AudioCacheServiceReceiver extends BroadcastReceiver {
	Audio153822 activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		Audio153822 activity = this.activity;
	}
}
