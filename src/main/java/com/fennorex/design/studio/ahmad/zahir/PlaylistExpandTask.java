package com.fennorex.design.studio.ahmad.zahir;

/**
 * The audio cache map: an entry per track uri, created by the first setter that names it.
 */
public interface PlaylistExpandTask {
    CacheItem getItem(String uri);

    /** The folder of the cached files. */
    String getCacheDirPath();

    void setListener(CacheListener listener);

    boolean contains(String uri);

    /** The entry's file is complete. */
    boolean isCached(String uri);

    CacheState getStatus(String uri);

    /** The path of the entry's file, or "" for none. */
    String getFilePath(String uri);

    void setStatus(String uri, CacheState status);

    /**
     * Whether the entry's file is complete, as isCached reports it.
     */
    void setComplete(String uri, boolean complete);

    void setPath(String uri, String path);

    /** Where the file is written while it downloads. */
    String getTempPath(String uri);

    /** A new path in the cache folder for the uri's file. */
    String createPath(String uri);

    /** The position to resume the track from, in milliseconds. */
    void setProgress(String uri, int progress);

    /**
     * Progress is in milliseconds, as for setProgress; it is set together with the status.
     */
    void updateItem(String uri, int progress, CacheState status);
}
