/*
 * Forwards playback callbacks for one playlist item to the Audio153562 activity: metadata goes to
 * showTrackInfo, and some error messages are kept.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153562PlaybackListener implements PlaybackListener {
    final Audio153562 audio;
    final AudioItem item;
    Audio153562PlaybackListener(Audio153562 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }
    @Override
    public final void onMetadata(TrackMetadata trackMetadata) {
        this.audio.showTrackInfo(this.item, trackMetadata);
    }
    
    @Override
    public final void onError(String s, int n) {
        // Only codes -3 and -1 store the message in lastPageHtml. Every other code is ignored.
        switch (n) {
            case -3:
            case -1:
                this.audio.lastPageHtml = s;
                break;
            default:
                break;
        }
    }
}
