package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio155659$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio155659 activity;

    public Audio155659$AudioCacheServiceReceiver(Audio155659 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Audio155659_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            this.activity.progressTask = new ProgressTask();
            this.activity.progressTask.activity = this.activity;
            this.activity.progressTask.execute();
        }
    }
}
