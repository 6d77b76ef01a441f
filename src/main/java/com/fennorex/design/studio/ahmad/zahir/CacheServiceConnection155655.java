/*
 * Binds Audio155655 to the cache service. On connect, it stores the service, sets playerReady and
 * asks for Audio155655_cache.dat to be loaded. On disconnect, it clears playerReady and
 * nowPlayingSource.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection155655 implements ServiceConnection {
    final Audio155655 owner;

    CacheServiceConnection155655(Audio155655 a) { owner = a; }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder binder) {
        owner.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        owner.playerReady = true;
        owner.audioCacheService.requestLoad("Audio155655_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.playerReady = false;
        owner.nowPlayingSource = null;
    }
}
