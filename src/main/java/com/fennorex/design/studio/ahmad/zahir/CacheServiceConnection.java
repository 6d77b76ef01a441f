/*
 * Connects Audio153562 to its cache service. On connect it stores the service, sets the bound flag
 * and asks the service to load "Audio153562_cache.dat". On disconnect it clears the bound flag and
 * the pending load.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
    CacheServiceConnection(final Audio153562 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        this.audio.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        this.audio.cacheServiceBound = true;
        this.audio.audioCacheService.requestLoad("Audio153562_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        this.audio.cacheServiceBound = false;
        this.audio.pendingLoad = null;
    }

    final Audio153562 audio;
}
