package com.fennorex.design.studio.ahmad.zahir;

/**
 * The kinds of track a playlist holds. The track type arrays of every screen name these
 * constants: ASSET is bundled under the playlist's asset folder, STREAM is a live stream,
 * PODCAST is a feed that expands into its episodes, which are REMOTE files.
 */
public enum TrackType {
    /**
     * Renaming a constant breaks the track type arrays that spell these names.
     */
    ASSET,
    STREAM,
    PODCAST,
    REMOTE;

    /**
     * Only STREAM counts as live; a PODCAST feed and its REMOTE episodes do not.
     */
    public boolean isLiveStream() {
        return this == STREAM;
    }
}
