/*
 * Links the owner activity to the audio cache service. On connection it stores the service taken
 * from the binder, sets playerReady and asks the service to load the owner's own cache file. On
 * disconnection it clears playerReady and drops listTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio155658CacheServiceConnection implements ServiceConnection {
    final Audio155658 owner;

    Audio155658CacheServiceConnection(Audio155658 a) { owner = a; }

    @Override
    public final void onServiceConnected(ComponentName comp, IBinder binder) {
        owner.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        owner.playerReady = true;
        owner.audioCacheService.requestLoad("Audio155658_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.playerReady = false;
        owner.listTask = null;
    }
}
