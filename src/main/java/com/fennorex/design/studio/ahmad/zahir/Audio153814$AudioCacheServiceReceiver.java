package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Holds a reference to the activity, and onReceive does nothing with it.
 */
public class Audio153814$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153814 activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        final Audio153814 activity = this.activity;
    }

}
