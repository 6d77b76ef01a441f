package com.fennorex.design.studio.ahmad.zahir;

/**
 * Broadcasts the state changes of the service's own cache map.
 */
final class ServiceCacheListener implements CacheListener {
    private final AudioCacheService service;

    ServiceCacheListener(AudioCacheService service) {
        this.service = service;
    }

    @Override
    public void onStatusChanged(String uri, CacheState status) {
        // Every status change in the map is rebroadcast, so receivers see each one.
        service.broadcastStatusChange(uri, status);
    }
}
