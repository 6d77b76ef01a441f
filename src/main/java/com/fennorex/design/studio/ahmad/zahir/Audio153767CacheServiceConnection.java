/*
 * Binding callback for the cache service. On connect it pulls the service out of the binder, marks
 * it bound and asks it to load this screen's cache file. On disconnect it clears the bound flag
 * and the playlist loader.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153767CacheServiceConnection
implements ServiceConnection {
    final Audio153767 audio;

    Audio153767CacheServiceConnection(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder object) {
        // The cast chain expects a ServiceBinder whose getService returns an AudioCacheService;
        // any other binder throws ClassCastException here, before the bound flag is set.
        this.audio.cacheService = (AudioCacheService)((ServiceBinder)object).getService();
        this.audio.cacheServiceBound = true;
        this.audio.cacheService.requestLoad("Audio153767_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audio.cacheServiceBound = false;
        this.audio.playlistLoader = null;
    }
}
