/*
 * Service connection for the audio cache on Audio153686. On connect it stores the service, marks
 * it bound and asks it to load the screen's cache file; on disconnect it resets that binding
 * state.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio153686CacheConnection implements ServiceConnection {

    final Audio153686 audio;

    Audio153686CacheConnection(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        // The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
        // throw ClassCastException.
        this.audio.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
        this.audio.bound = true;
        // The load request comes after bound is set, so the flag is already true while loading
        // starts.
        this.audio.audioCacheService.requestLoad("Audio153686_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        // The bound flag is cleared first, then the pending load is dropped on disconnect.
        this.audio.bound = false;
        this.audio.pendingLoad = null;
    }
}
