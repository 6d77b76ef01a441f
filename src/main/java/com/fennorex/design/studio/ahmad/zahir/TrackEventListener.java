/*
 * Handles one item's playback callbacks for Audio153767. Metadata is forwarded to postTrackInfo
 * together with the item, and errors with code -3 or -1 record the failing url in failedUrl.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackEventListener
implements PlaybackListener {
    final Audio153767 audio;
    final AudioItem item;

    TrackEventListener(Audio153767 audio2, AudioItem audioItem) {
        this.audio = audio2;
        this.item = audioItem;
    }

    @Override
    public final void onMetadata(TrackMetadata trackMetadata) {
        this.audio.postTrackInfo(this.item, trackMetadata);
    }

    @Override
    public final void onError(String string2, int n) {
        // Other codes are ignored, and failedUrl keeps its earlier value.
        switch (n) {
            case -3: 
            case -1: {
                this.audio.failedUrl = string2;
                break;
            }
            default:
                break;
        }
    }
}
