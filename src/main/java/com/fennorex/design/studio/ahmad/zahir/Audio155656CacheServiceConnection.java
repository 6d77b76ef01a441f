/*
 * Connects the owner to the audio cache service. On connect it stores the service taken from the
 * binder, sets playerReady and asks the service to load the owner's cache file. On disconnect it
 * clears playerReady and nowPlayingSource.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio155656CacheServiceConnection implements ServiceConnection {
    final Audio155656 owner;

    Audio155656CacheServiceConnection(Audio155656 a) { owner = a; }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder binder) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, or the casts
        // throw ClassCastException.
        owner.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        owner.playerReady = true;
        owner.audioCacheService.requestLoad("Audio155656_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.playerReady = false;
        owner.nowPlayingSource = null;
    }
}
