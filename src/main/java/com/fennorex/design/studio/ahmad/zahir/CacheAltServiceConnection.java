/*
 * Lets an Audio155663 activity use the cache service once it is bound. On connect, it stores the
 * service taken from the binder, marks it bound and asks it to load a fixed cache file. On
 * disconnect, it clears the bound flag and drops the playlist load task.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheAltServiceConnection implements ServiceConnection {
    final Audio155663 activity;

    CacheAltServiceConnection(Audio155663 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a ServiceBinder whose getService() returns an AudioCacheService, or
        // the casts throw.
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        activity.cacheServiceBound = true;
        activity.audioCacheService.requestLoad("Audio155663_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.cacheServiceBound = false;
        activity.playlistLoadTask = null;
    }
}
