package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio155658$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio155658 activity;

    public Audio155658$AudioCacheServiceReceiver(Audio155658 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The filter matches every LOADED broadcast, so the file name decides which ones start a
        // sync.
        if ("Audio155658_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            // Each match replaces progressTask; a task still running from an earlier match is not
            // cancelled here.
            this.activity.progressTask = new Audio155658CacheSyncTask();
            this.activity.progressTask.activity = this.activity;
            this.activity.progressTask.execute();
        }
    }
}
