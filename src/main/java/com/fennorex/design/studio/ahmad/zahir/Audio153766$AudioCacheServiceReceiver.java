package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153766$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153766 activity;

    public Audio153766$AudioCacheServiceReceiver(Audio153766 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the broadcast for this screen's cache file counts, and loads of other files are
        // ignored. Each match replaces backgroundTask with a new task, which onStop cancels.
        if ("Audio153766_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            this.activity.backgroundTask = new Audio153766CacheRefreshTask();
            this.activity.backgroundTask.owner = this.activity;
            this.activity.backgroundTask.execute();
        }
    }
}
