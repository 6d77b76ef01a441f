/*
 * Listens for the ringtone service's success and error broadcasts on behalf of the activity, which
 * registers it in onStart and unregisters it in onStop; it tells the two actions apart but changes
 * no state for either.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153732$SetRingtoneReceiver extends BroadcastReceiver
{		
	final Audio153732 audio;

	public Audio153732$SetRingtoneReceiver( Audio153732 audioActivity )
	{
		audio = audioActivity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String actionName = intent.getAction();
		if ( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals( actionName ) )
		{
		}
		else if ( "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals( actionName ) )
		{
		}
	}
}
