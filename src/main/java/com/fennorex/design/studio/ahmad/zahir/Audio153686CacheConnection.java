package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and asks it to load from a fixed file name.
 */
final class Audio153686CacheConnection implements ServiceConnection {

    final Audio153686 audio;

    Audio153686CacheConnection(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        this.audio.cacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        this.audio.bound = true;
        this.audio.cacheService.requestLoad("Audio153686_cache.dat");
        Audio153686.access$4800();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // The bound flag is cleared first, then access$7800 runs on disconnect.
        this.audio.bound = false;
        Audio153686.access$7800(this.audio);
        Audio153686.access$4800();
    }
}
