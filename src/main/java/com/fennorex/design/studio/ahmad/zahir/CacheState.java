package com.fennorex.design.studio.ahmad.zahir;

/**
 * The state of one cache entry: its download, or how its row is playing.
 */
public enum CacheState {
    /**
     * NONE is a new entry's state; PLAYING to STOPPED describe rows, the rest downloads.
     */
    NONE,
    QUEUED,
    DOWNLOADING,
    DOWNLOADED,
    READY,
    CANCELLED,
    ERROR,
    PLAYING,
    STREAMING,
    PAUSED,
    STOPPED
}
