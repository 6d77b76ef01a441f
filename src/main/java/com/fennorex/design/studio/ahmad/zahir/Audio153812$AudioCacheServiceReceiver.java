package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153812$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153812 activity;

    public Audio153812$AudioCacheServiceReceiver(Audio153812 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The loaded broadcast is shared by all screens. Only the one that names this screen's
        // cache file is acted on.
        if ("Audio153812_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            // A new task is made for each broadcast, and its activity is set before execute.
            this.activity.loadTask = new Audio153812CacheRefreshTask();
            this.activity.loadTask.activity = this.activity;
            this.activity.loadTask.execute();
        }
    }
}
