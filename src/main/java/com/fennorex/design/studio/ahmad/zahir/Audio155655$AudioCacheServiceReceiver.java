package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio155655$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio155655 activity;

    public Audio155655$AudioCacheServiceReceiver(Audio155655 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The LOADED broadcast is shared by every screen, so only this screen's cache file name
        // starts the task.
        if ("Audio155655_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            // The new task replaces any earlier one without cancelling it. onStop cancels only the
            // one held at that time.
            this.activity.trackInfoTask = new Audio155655CacheSyncTask();
            this.activity.trackInfoTask.owner = this.activity;
            this.activity.trackInfoTask.execute();
        }
    }
}
