package com.fennorex.design.studio.ahmad.zahir;

/**
 * Receives the result of StreamStatusTask: the stream's status, or TrackMetadata.empty() after
 * onError when no usable status page was found.
 */
public interface PlaybackListener {
    /**
     * After onError this still follows, with TrackMetadata.empty().
     */
    void onMetadata(TrackMetadata metadata);

    /** errorCode: -1 the page could not be read, -2 the connection failed, -3 no page there. */
    void onError(String url, int errorCode);
}
