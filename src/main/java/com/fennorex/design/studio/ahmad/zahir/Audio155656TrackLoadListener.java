/*
 * Listener for one item's playback. Metadata is forwarded with the item to owner.postTrackInfo,
 * and error types -3 and -1 record the message in owner.lastHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155656TrackLoadListener implements PlaybackListener {
    final Audio155656 owner;
    final AudioItem item;

    Audio155656TrackLoadListener(Audio155656 a, AudioItem item) {
        owner = a;
        this.item = item;
    }

    @Override
    public final void onMetadata(TrackMetadata result) {
        owner.postTrackInfo(item, result);
    }

    @Override
    public final void onError(String msg, int type) {
        String errorMsg;

        // Only types -3 and -1 store msg in lastHtml. Every other type leaves it unchanged.
        switch (type) {
            case -3:
            case -1:
                errorMsg = "onError: " + type + " for: " + msg;
                owner.lastHtml = msg;
                break;
            default:
                errorMsg = "onError: " + type + " for: " + msg;
                break;
        }
    }
}
