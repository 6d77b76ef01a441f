package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153562$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153562 activity;

    public Audio153562$AudioCacheServiceReceiver(Audio153562 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every cache load sends this broadcast, so the file name picks out this screen's map. Any
        // other file is ignored.
        if ("Audio153562_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            CacheSyncTask task = new CacheSyncTask();
            task.activity = this.activity;
            // Stored on the activity so that onStop can cancel it.
            this.activity.trackInfoTask = task;
            task.execute();
        }
    }
}
