package com.fennorex.design.studio.ahmad.zahir;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * Redraws the list once this screen's cache map has loaded. This screen has no cache sync task, so
 * the rows show the states the map holds.
 */
public class Audio153822$AudioCacheServiceReceiver extends BroadcastReceiver {
    Audio153822 activity;

    public Audio153822$AudioCacheServiceReceiver(Audio153822 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("Audio153822_cache.dat".equals(intent.getStringExtra("com.example.audioplayer.extra.FILENAME"))
                && this.activity.getListAdapter() != null) {
            ((BaseAdapter) this.activity.getListAdapter()).notifyDataSetChanged();
        }
    }
}
