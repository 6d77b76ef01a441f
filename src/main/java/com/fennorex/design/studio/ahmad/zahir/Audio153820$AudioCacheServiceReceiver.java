package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153820$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153820 activity;

    public Audio153820$AudioCacheServiceReceiver(Audio153820 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other screens' cache files are ignored by matching the file name extra.
        if ("Audio153820_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            // A new task is needed each time because an AsyncTask executes only once. onStop
            // cancels it through this field.
            activity.cacheSyncTask = new Audio153820CacheSyncTask();
            activity.cacheSyncTask.activity = activity;
            activity.cacheSyncTask.execute();
        }
    }
}
