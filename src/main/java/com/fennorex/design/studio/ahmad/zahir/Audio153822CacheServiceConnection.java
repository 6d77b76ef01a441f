/*
 * Tracks the activity's binding to the cache service. On connect it takes the service from the
 * ServiceBinder, marks it bound and asks it to load the file Audio153822_cache.dat. On disconnect
 * it clears the bound flag and expandTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153822CacheServiceConnection implements ServiceConnection {
	final Audio153822 activity;

	Audio153822CacheServiceConnection(Audio153822 audio153822) {
		this.activity = audio153822;
	}

	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		this.activity.cacheService = (AudioCacheService) ((ServiceBinder) iBinder).getService();
		this.activity.cacheBound = true;
		this.activity.cacheService.requestLoad("Audio153822_cache.dat");
	}

	public final void onServiceDisconnected(ComponentName componentName) {
		this.activity.cacheBound = false;
		this.activity.expandTask = null;
	}
}
