package com.fennorex.design.studio.ahmad.zahir;

/**
 * One entry of the audio cache: where a track's file is kept, whether it is complete, its state
 * and the position to resume it from.
 */
public class CacheItem {
    /**
     * One shared instance with an empty uri; its fields must not be changed, as every caller sees
     * it.
     */
    private static final CacheItem EMPTY = new CacheItem("");

    final String uri;
    String path = "";
    boolean complete;
    CacheState status = CacheState.NONE;
    int progress;

    CacheItem(String uri) {
        this.uri = uri;
    }

    static CacheItem empty() {
        return EMPTY;
    }

    public boolean isComplete() {
        return complete;
    }

    public CacheState getStatus() {
        return status;
    }
}
