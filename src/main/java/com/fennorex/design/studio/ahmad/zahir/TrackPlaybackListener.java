/*
 * Passes playback events for one item to an Audio153588: metadata goes to showTrackInfo with that
 * item, and error codes -3 and -1 record the failing url in lastBadHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackPlaybackListener implements PlaybackListener {
    final Audio153588 audio;
    private final AudioItem item;

    TrackPlaybackListener(Audio153588 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onError(String url, int what) {
        switch (what) {
            case -3:
            case -1:
                audio.lastBadHtml = url;
                break;
            // Other codes leave lastBadHtml unchanged.
            default:
                break;
        }
    }

    @Override
    public final void onMetadata(TrackMetadata metadata) {
        audio.showTrackInfo(item, metadata);
    }
}
