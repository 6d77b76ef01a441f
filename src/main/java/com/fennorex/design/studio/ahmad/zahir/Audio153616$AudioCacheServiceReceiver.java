package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153616$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153616 activity;

    public Audio153616$AudioCacheServiceReceiver(Audio153616 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the load of this screen's own cache file triggers a refresh, and other filenames
        // are ignored.
        if ("Audio153616_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            Audio153616RefreshTask task = new Audio153616RefreshTask();
            task.audio = this.activity;
            // The activity keeps a reference to the newest task, replacing any earlier one.
            this.activity.trackInfoTask = task;
            task.execute();
        }
    }
}
