/*
 * Forwards metadata loaded for its item to the activity's postTrackInfo. On error type -3 or -1 it
 * records the failing url in lastHtml; any other error type is ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155663TrackLoadCallback implements PlaybackListener {
    final Audio155663 activity;
    final AudioItem item;

    Audio155663TrackLoadCallback(Audio155663 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadata(TrackMetadata metadata) {
        activity.postTrackInfo(item, metadata);
    }

    @Override
    public final void onError(String url, int errorType) {
        switch (errorType) {
            case -3:
            case -1:
                activity.lastHtml = url;
                break;
            default:
                break;
        }
    }
}
