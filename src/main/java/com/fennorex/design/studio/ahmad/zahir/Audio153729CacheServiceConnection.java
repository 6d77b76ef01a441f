/*
 * Binds the screen to the cache service: on connect it stores the service, sets bindPending and
 * asks the service to load this screen's cache file; on disconnect it clears the flag and drops
 * playlistTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153729CacheServiceConnection implements ServiceConnection {

    final Audio153729 audio;

    Audio153729CacheServiceConnection(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        audio.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        audio.bindPending = true;
        audio.audioCacheService.requestLoad("Audio153729_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        audio.bindPending = false;
        audio.playlistTask = null;
    }
}
