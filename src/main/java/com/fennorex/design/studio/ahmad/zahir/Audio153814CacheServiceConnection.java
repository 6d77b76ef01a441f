/*
 * Binds Audio153814 to the audio cache service. On connect it stores the service, sets
 * serviceActive and requests a load of the activity's own cache file. On disconnect it clears
 * serviceActive and playlistLoader but keeps the service reference.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153814CacheServiceConnection implements ServiceConnection {
	final Audio153814 activity;

	Audio153814CacheServiceConnection(Audio153814 activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		activity.serviceActive = true;
		activity.audioCacheService.requestLoad("Audio153814_cache.dat");

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.serviceActive = false;
		activity.playlistLoader = null;

	}
}
