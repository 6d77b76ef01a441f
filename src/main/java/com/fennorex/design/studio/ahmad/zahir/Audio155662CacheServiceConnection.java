/*
 * Links the activity to the audio cache service. On connection it stores the service from the
 * binder, sets cacheServiceBound and asks the service to load this activity's cache file. On
 * disconnection it clears the flag and drops playlistLoadTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio155662CacheServiceConnection implements ServiceConnection {
    final Audio155662 activity;

    Audio155662CacheServiceConnection(Audio155662 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.cacheServiceBound = true;
        activity.audioCacheService.requestLoad("Audio155662_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheServiceBound = false;
        activity.playlistLoadTask = null;
    }
}
