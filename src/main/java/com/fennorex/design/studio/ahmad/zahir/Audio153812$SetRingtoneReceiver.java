/*
 * Registered by the activity for the ringtone service's RINGTONE_SET and ERROR broadcasts;
 * onReceive reads the action and compares it with those names, and changes no state in either
 * case.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153812$SetRingtoneReceiver extends BroadcastReceiver {
    final Audio153812 activity;

    public Audio153812$SetRingtoneReceiver(Audio153812 in) {
        activity = in;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (!"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action);
        }
    }

}
