/*
 * Tracks the activity's link to the cache service. On connect it stores the service, marks it
 * ready and asks it to load the activity's cache file. On disconnect it clears the ready flag and
 * the list task.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection155659 implements ServiceConnection {

	CacheServiceConnection155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The binder must be a ServiceBinder wrapping an AudioCacheService; any other binder
		// throws ClassCastException.
		activity.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
        activity.serviceReady = true;
        activity.audioCacheService.requestLoad("Audio155659_cache.dat");		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceReady = false;
        activity.listTask = null;		
	}

    final Audio155659 activity;
}
