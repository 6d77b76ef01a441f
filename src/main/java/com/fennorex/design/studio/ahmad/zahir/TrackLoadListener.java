/*
 * Forwards loaded metadata to audio.showTrackInfo together with the item. On an error, codes -3
 * and -1 store the message string in audio.lastHtml, and all other codes are ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackLoadListener implements PlaybackListener {

    final Audio153729 audio;
    final AudioItem item;

    TrackLoadListener(Audio153729 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadata(final TrackMetadata trackSet) {
        audio.showTrackInfo(item, trackSet);
    }

    @Override
    public final void onError(final String s, final int errorCode) {
        switch (errorCode) {
            case -3:
            case -1:
                audio.lastHtml = s;
                return;
        }
    }
}
