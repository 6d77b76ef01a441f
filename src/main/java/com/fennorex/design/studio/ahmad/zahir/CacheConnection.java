/*
 * On connect, stores the bound cache service on the Audio153592 instance, sets serviceActive and
 * asks the service to load Audio153592_cache.dat. On disconnect, clears serviceActive and sets
 * expandedPlaylist to null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects Audio153592 to the cache service and has its cache map loaded.
 */
final class CacheConnection implements ServiceConnection {
    final Audio153592 audio;

    CacheConnection(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        this.audio.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        this.audio.serviceActive = true;
        // Each screen passes its own file name, so each keeps a separate cache map.
        this.audio.audioCacheService.requestLoad("Audio153592_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.audio.serviceActive = false;
        this.audio.expandedPlaylist = null;
    }
}
