package com.fennorex.design.studio.ahmad.zahir;

/**
 * Hands a stream's status to Audio153822, and keeps the URL of a stream with no usable status
 * page so it is not fetched again.
 */
final class Audio153822TrackLoadListener implements PlaybackListener {
    final Audio153822 activity;
    final AudioItem item;

    Audio153822TrackLoadListener(Audio153822 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadata(TrackMetadata metadata) {
        // Posting is left to the activity, and this listener keeps no state.
        activity.postTrackInfo(item, metadata);
    }

    @Override
    public final void onError(String url, int errorCode) {
        if (errorCode == -3 || errorCode == -1) {
            // Only the latest such URL is kept. Each one replaces the one before.
            activity.lastBad7Html = url;
        }
    }
}
