/*
 * Receives the set-ringtone service's success and error broadcasts for the activity it is built
 * with; the activity registers it in onStart and unregisters it in onStop.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153817$SetRingtoneReceiver extends BroadcastReceiver {
    /**
     * The activity whose start and stop bound this receiver's registration.
     */
    final Audio153817 activity;

    /**
     * @param activity
     */
    public Audio153817$SetRingtoneReceiver(Audio153817 activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if (!"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action);
        }
    }
}
