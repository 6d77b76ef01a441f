/*
 * Binds an Audio153588 to the cache service: on connect it stores the service, sets pendingStart
 * and asks it to load "Audio153588_cache.dat"; on disconnect it clears pendingStart and drops
 * playlistTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheServiceConnection implements ServiceConnection {
    final Audio153588 audio;

    AudioCacheServiceConnection(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Both casts throw unless the binder is a ServiceBinder holding an AudioCacheService.
        audio.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        audio.pendingStart = true;
        audio.cacheService.requestLoad("Audio153588_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.pendingStart = false;
        audio.playlistTask = null;
    }
}
