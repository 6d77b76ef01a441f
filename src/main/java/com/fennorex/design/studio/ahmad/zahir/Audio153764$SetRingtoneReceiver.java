/*
 * Receives SetRingtoneService's ringtone-set and error broadcasts for the player screen, which
 * registers it in onStart and unregisters it in onStop. The two broadcasts are told apart by the
 * intent action.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153764$SetRingtoneReceiver extends BroadcastReceiver {
	final Audio153764 activity;
	
	public Audio153764$SetRingtoneReceiver(Audio153764 activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
		} else if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
