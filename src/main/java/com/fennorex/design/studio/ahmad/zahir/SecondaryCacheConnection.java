package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On connect, stores the bound cache service, marks it ready and has it load this activity's cache
 * file. On disconnect, it clears the ready flag and drops the expand task.
 */
final class SecondaryCacheConnection implements ServiceConnection {
	final Audio153731 audio;

	SecondaryCacheConnection(Audio153731 audio) {
		this.audio = audio;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		ServiceBinder binder = (ServiceBinder)service;
		audio.cacheService = (AudioCacheService)binder.getService();
		audio.serviceReady = true;
		audio.cacheService.loadCache("Audio153731_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		audio.serviceReady = false;
		audio.expandTask = null;
	}
}
