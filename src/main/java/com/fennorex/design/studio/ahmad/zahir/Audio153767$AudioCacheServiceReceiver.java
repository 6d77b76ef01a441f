package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153767$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153767 activity;

    public Audio153767$AudioCacheServiceReceiver(Audio153767 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a cache broadcast naming this screen's own cache file starts the task. Broadcasts
        // about other files are ignored.
        if ("Audio153767_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            // The task is kept in loadTask so onStop can cancel it.
            this.activity.loadTask = new PlaylistCacheRefreshTask();
            this.activity.loadTask.owner = this.activity;
            this.activity.loadTask.execute();
        }
    }
}
