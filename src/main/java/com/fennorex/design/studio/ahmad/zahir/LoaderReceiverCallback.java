package com.fennorex.design.studio.ahmad.zahir;

/**
 * Broadcasts the state changes of a cache map the loader has just installed.
 */
final class LoaderReceiverCallback implements CacheListener {
    private final AudioCacheService$AudioCacheLoaderReceiver receiver;

    LoaderReceiverCallback(AudioCacheService$AudioCacheLoaderReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onStatusChanged(String uri, CacheState status) {
        // Each status change of the installed map is rebroadcast unchanged through the receiver's
        // service.
        receiver.service.broadcastStatusChange(uri, status);
    }
}
