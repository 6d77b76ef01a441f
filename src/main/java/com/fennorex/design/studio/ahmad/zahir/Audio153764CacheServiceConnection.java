/*
 * Links Audio153764 to the cache service: on connect it stores the service, marks it bound and
 * asks it to load the cache file; on disconnect it clears the bound flag and the playlist task.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Connection to the AudioCacheService, which loads the track cache map.
final class Audio153764CacheServiceConnection
implements ServiceConnection {
    final Audio153764 audio;

    Audio153764CacheServiceConnection(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder binder) {
        // A binder that is not a ServiceBinder throws ClassCastException here.
        audio.cacheService = (AudioCacheService)((ServiceBinder) binder).getService();
        audio.cacheServiceBound = true;

        // Request load of cache map
        audio.cacheService.requestLoad("Audio153764_cache.dat");

    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        audio.cacheServiceBound = false;
        audio.playlistTask = null;
    }
}
