package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Android delivers both callbacks on the main thread.
 */
final class Audio153732CacheServiceConnection implements ServiceConnection {

    final Audio153732 activity;

    Audio153732CacheServiceConnection(final Audio153732 activity) {
        this.activity = activity;
    }

    /**
     * Stores the cache service, marks it bound and starts loading the cache list file.
     */
    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        // get binder
        final ServiceBinder binder = (ServiceBinder) service;

        // get service reference
        activity.cacheService = (AudioCacheService) binder.getService();

        // set flag
        activity.serviceReady = true;

        // load the cache list
        activity.cacheService.requestLoad("Audio153732_cache.dat");

    }

    /**
     * Called when the service is lost, not on unbind; cacheService keeps its last value, so
     * serviceReady is the flag to test.
     */
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // unset flag
        activity.serviceReady = false;
        // The expand task is dropped when the cache service connection is lost.
        activity.expandTask = null;

    }
}
