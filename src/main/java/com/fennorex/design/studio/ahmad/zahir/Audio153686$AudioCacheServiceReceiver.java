package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153686$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153686 activity;

    public Audio153686$AudioCacheServiceReceiver(Audio153686 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The LOADED filter matches on action only, so this file-name extra decides whether the
        // broadcast belongs to this screen. A missing extra never matches.
        if ("Audio153686_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            Audio153686CacheSyncTask task = new Audio153686CacheSyncTask();
            task.audio = this.activity;
            // The task is stored so that onStop can cancel it.
            this.activity.trackInfoTask = task;
            task.execute();
        }
    }
}
