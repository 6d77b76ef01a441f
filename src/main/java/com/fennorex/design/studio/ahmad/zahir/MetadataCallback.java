/*
 * Receives the TrackInfo a MetadataLoader produces, on the UI thread.
 */
package com.fennorex.design.studio.ahmad.zahir;

public interface MetadataCallback {
    void onMetadataLoaded(TrackInfo pTrackInfo);
}
