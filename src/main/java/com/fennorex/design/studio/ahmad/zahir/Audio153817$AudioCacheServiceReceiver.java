package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153817$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153817 activity;

    public Audio153817$AudioCacheServiceReceiver(Audio153817 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Audio153817_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            this.activity.trackInfoTask = new Audio153817CacheSyncTask();
            this.activity.trackInfoTask.activity = this.activity;
            this.activity.trackInfoTask.execute();
        }
    }
}
