/*
 * Hands the bound cache service to Audio153817, sets its receiverRegistered flag and requests the
 * load of Audio153817_cache.dat. A disconnect clears that flag and calls clearPendingTask.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects Audio153817 to the cache service and has its cache map loaded.
 */
final class CacheServiceConnection153817 implements ServiceConnection {
	final Audio153817 activity;

	CacheServiceConnection153817(Audio153817 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast to ServiceBinder works only with a binder from the same process; any other
		// binder type throws ClassCastException.
		activity.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.receiverRegistered = true;
		activity.audioCacheService.requestLoad("Audio153817_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.receiverRegistered = false;
		Audio153817.clearPendingTask(activity);
	}
}
