package com.fennorex.design.studio.ahmad.zahir;

/**
 * Told each time a cache entry changes state.
 */
public interface CacheListener {
    /**
     * Called once per change with the entry's uri and its new state.
     */
    void onStatusChanged(String uri, CacheState status);
}
