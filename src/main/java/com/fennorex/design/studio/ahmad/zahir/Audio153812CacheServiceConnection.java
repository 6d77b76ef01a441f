/*
 * Binds Audio153812 to the audio cache service. On connect it stores the service, sets cacheBound
 * and asks the service to load the activity's own cache file. On disconnect it clears cacheBound
 * and playlistLoader but keeps the audioCacheService reference.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153812CacheServiceConnection implements ServiceConnection {
	final Audio153812 activity;

	Audio153812CacheServiceConnection(Audio153812 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.cacheBound = true;
		activity.audioCacheService.requestLoad("Audio153812_cache.dat");

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.cacheBound = false;
		activity.playlistLoader = null;

	}
}
