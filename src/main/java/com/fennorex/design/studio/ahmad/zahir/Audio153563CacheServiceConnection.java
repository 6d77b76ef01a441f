/*
 * Links the audio screen to its cache service: on connect it stores the service, marks it bound
 * and asks it to load the screen's cache file; on disconnect it clears the bound flag and any
 * pending load.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153563CacheServiceConnection implements ServiceConnection {
    final Audio153563 audio;
    Audio153563CacheServiceConnection(final Audio153563 audio) {
        this.audio = audio;
    }
    
    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The binder must be a ServiceBinder holding an AudioCacheService, or the casts throw
        // ClassCastException.
        this.audio.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        this.audio.cacheServiceBound = true;
        this.audio.audioCacheService.requestLoad("Audio153563_cache.dat");
    }
    
    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        this.audio.cacheServiceBound = false;
        this.audio.pendingLoad = null;
    }
}
