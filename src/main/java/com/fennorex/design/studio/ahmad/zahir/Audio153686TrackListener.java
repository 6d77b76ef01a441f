/*
 * Playback listener tied to one AudioItem. Metadata goes to Audio153686.showTrackInfo together
 * with that item, and two error codes record the reported url.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153686TrackListener implements PlaybackListener {

    final Audio153686 audio;
    final AudioItem item;

    Audio153686TrackListener(Audio153686 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadata(TrackMetadata info) {
        this.audio.showTrackInfo(this.item, info);
    }

    @Override
    public final void onError(String url, int errorCode) {
        // Only codes -3 and -1 store the url in lastMetadataHtml; every other code is ignored.
        switch (errorCode) {
            case -3:
            case -1:
                this.audio.lastMetadataHtml = url;
                break;
            default:
                break;
        }
    }
}
