package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Once the cache service has loaded this screen's cache map, runs the task that brings the
 * cached and playing states of the list in line.
 */
public class Audio153563$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153563 activity;

    public Audio153563$AudioCacheServiceReceiver(Audio153563 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Audio153563_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))) {
            TrackInfoTask task = new TrackInfoTask();
            task.audio = this.activity;
            this.activity.trackInfoTask = task;
            task.execute();
        }
    }
}
