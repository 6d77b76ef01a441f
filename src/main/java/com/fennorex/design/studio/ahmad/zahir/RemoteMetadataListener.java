package com.fennorex.design.studio.ahmad.zahir;

/**
 * Hands a stream's status to Audio153592, and keeps the URL of a stream with no usable status
 * page so it is not fetched again.
 */
final class RemoteMetadataListener implements PlaybackListener {
    final Audio153592 audio;
    final AudioItem item;

    RemoteMetadataListener(Audio153592 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadata(TrackMetadata metadata) {
        this.audio.postTrackMetadata(this.item, metadata);
    }

    @Override
    public final void onError(String url, int errorCode) {
        // -3 means a non-OK reply and -1 an unparsable page. A network failure gives -2, which is
        // not kept, so that stream may be fetched again.
        if (errorCode == -3 || errorCode == -1) {
            this.audio.lastMetadataHtml = url;
        }
    }
}
