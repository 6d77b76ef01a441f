/*
 * Receives the ringtone service's RINGTONE_SET and ERROR broadcasts for Audio155655; onReceive
 * reads the action and compares it with both names, but updates nothing in the activity.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio155655$SetRingtoneReceiver extends BroadcastReceiver
{
	final Audio155655 activity;

	public Audio155655$SetRingtoneReceiver(Audio155655 activity)
	{
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (!"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
			"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action);
		}
	}
}
