package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153817$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153817 activity;

	/* (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Reads the activity only; the receiver takes no action on the broadcast.
		Audio153817 a = activity;
		Audio153817.isCacheLoggingEnabled();
	}

}
