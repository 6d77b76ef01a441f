package com.fennorex.design.studio.ahmad.zahir;

/**
 * The status a Shoutcast v1 server reports for a live stream on its 7.html page.
 */
public class TrackMetadata {
    /**
     * The "no status" value: every count zero and an empty title. Callers compare by identity, so
     * a new instance with the same values is not treated as empty.
     */
    private static final TrackMetadata EMPTY = new TrackMetadata(0, 0, 0, 0, 0, 0, "");

    private final int currentListeners;
    private final int streamStatus;
    private final int peakListeners;
    private final int maxListeners;
    private final int uniqueListeners;
    private final int bitrate;
    private final String songTitle;

    /**
     * The order is current, status, peak, max, unique, bitrate, then title; the six ints share one
     * type, so a swapped pair still compiles.
     */
    TrackMetadata(int currentListeners, int streamStatus, int peakListeners, int maxListeners,
            int uniqueListeners, int bitrate, String songTitle) {
        this.currentListeners = currentListeners;
        this.streamStatus = streamStatus;
        this.peakListeners = peakListeners;
        this.maxListeners = maxListeners;
        this.uniqueListeners = uniqueListeners;
        this.bitrate = bitrate;
        this.songTitle = songTitle;
    }

    /** The one instance that stands for "no status"; callers compare with it by identity. */
    static TrackMetadata empty() {
        return EMPTY;
    }

    public int getCurrentListeners() {
        return currentListeners;
    }

    /** 0 when the source is offline. */
    public int getStreamStatus() {
        return streamStatus;
    }

    public int getPeakListeners() {
        return peakListeners;
    }

    public int getMaxListeners() {
        return maxListeners;
    }

    public int getUniqueListeners() {
        return uniqueListeners;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getSongTitle() {
        return songTitle;
    }
}
