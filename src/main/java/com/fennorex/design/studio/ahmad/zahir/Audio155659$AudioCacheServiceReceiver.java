package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver with no handling; every broadcast it gets is ignored.
 */
public class Audio155659$AudioCacheServiceReceiver extends BroadcastReceiver {
  Audio155659 activity;
  
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
