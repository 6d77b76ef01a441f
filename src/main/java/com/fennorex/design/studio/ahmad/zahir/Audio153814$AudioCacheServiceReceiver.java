package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153814$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153814 activity;

    public Audio153814$AudioCacheServiceReceiver(Audio153814 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Audio153814_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            this.activity.loadTask = new LoadTask();
            this.activity.loadTask.activity = this.activity;
            this.activity.loadTask.execute();
        }
    }
}
