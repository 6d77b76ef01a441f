/*
 * Receives the ringtone service's result broadcasts for the activity. Both the success and the
 * error action are matched, and neither changes the screen.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio155658$SetRingtoneReceiver extends BroadcastReceiver {
  final Audio155658 activity;
  
  public Audio155658$SetRingtoneReceiver(Audio155658 activity) {
    this.activity = activity;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // The activity registers this receiver in onStart and removes it in onStop, so results that
    // arrive while it is stopped are not seen here.
    String action = intent.getAction();
    if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.RINGTONE_SET".equals(action)) {
      // The ringtone has been set.
    } else if ("com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.ERROR".equals(action)) {
      // There was an error setting the ringtone.
    }
  }
}
