package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds an activity field, and onReceive does nothing with broadcasts.
 */
public class Audio153563$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153563 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
