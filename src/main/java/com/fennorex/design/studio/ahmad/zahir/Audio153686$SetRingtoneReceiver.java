/*
 * Listener for the SetRingtoneService RINGTONE_SET and ERROR broadcasts that Audio153686 registers
 * in onStart; onReceive only compares the intent's action with those names and changes no state,
 * so neither outcome alters the screen.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio153686$SetRingtoneReceiver extends BroadcastReceiver {
    final Audio153686 activity;

    public Audio153686$SetRingtoneReceiver(Audio153686 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
            "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action);
        }
    }
}
