package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for SetRingtoneService result broadcasts. Audio153820 registers it in onStart with
 * CATEGORY_DEFAULT and unregisters it in onStop, together with its other receivers.
 */
public class Audio153820$SetRingtoneReceiver extends BroadcastReceiver {

	final Audio153820 activity;

	/**
	 * Initialize the receiver with a reference to the activity that
	 * manages it.
	 *
	 * @param activity the audio activity
	 */
	public Audio153820$SetRingtoneReceiver(Audio153820 activity) {
		this.activity = activity;
	}

	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent broadcastIntent) {
		String action = broadcastIntent.getAction();
		// Both actions are received but nothing is done with them; the receiver still has to be
		// registered in onStart and released in onStop.
		if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
		} else if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
