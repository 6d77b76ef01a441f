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
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        this.audio.cacheServiceBound = true;
        // Asks the service to load the cache file as soon as it is bound.
        this.audio.cacheService.requestLoad("Audio153562_cache.dat");
        Audio153562.access$4800();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        this.audio.cacheServiceBound = false;
        Audio153562.access$7800(this.audio);
        Audio153562.access$4800();
    }

    final Audio153562 audio;
}
