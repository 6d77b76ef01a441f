/*
 * Tracks the cache service binding: on connect it stores the service, marks it bound and asks it
 * to load the activity's cache file; on disconnect it clears the flag and expandTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153820CacheServiceConnection implements ServiceConnection {
	final Audio153820 activity;

	Audio153820CacheServiceConnection(Audio153820 audio153820) {
		this.activity = audio153820;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// The binder must be a ServiceBinder wrapping an AudioCacheService, or these casts throw
		// ClassCastException.
		this.activity.audioCacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
		this.activity.cacheServiceBound = true;
		this.activity.audioCacheService.requestLoad("Audio153820_cache.dat");
	}

	public final void onServiceDisconnected(ComponentName componentName) {
		this.activity.cacheServiceBound = false;
		this.activity.expandTask = null;
	}
}
