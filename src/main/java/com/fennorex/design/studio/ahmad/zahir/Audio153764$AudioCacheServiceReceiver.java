package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153764$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153764 activity;

    public Audio153764$AudioCacheServiceReceiver(Audio153764 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The LOADED broadcast can name any cache file. A missing FILENAME extra gives null, which
        // does not match.
        if ("Audio153764_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            // The task is kept on the activity so onStop can cancel it.
            this.activity.backgroundTask = new CacheUpdateTask();
            this.activity.backgroundTask.audio = this.activity;
            this.activity.backgroundTask.execute();
        }
    }
}
