/*
 * Stores the bound cache service on the owning screen, flags it as bound, and asks it to load its
 * saved state from a named data file.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/* package*/ final class Audio153766CacheServiceConnection
implements ServiceConnection {
	final Audio153766 audio;

	Audio153766CacheServiceConnection(Audio153766 audio153766) {
		audio = audio153766;
	}

	@Override
	public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
		audio.cacheService = (AudioCacheService)((ServiceBinder) ibinder).getService();
		audio.cacheServiceBound = true;
		audio.cacheService.requestLoad("Audio153766_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) {
		// On disconnect the bound flag clears and playlistTask is dropped, but cacheService keeps
		// its old reference.
		audio.cacheServiceBound = false;
		audio.playlistTask = null;
	}
}
