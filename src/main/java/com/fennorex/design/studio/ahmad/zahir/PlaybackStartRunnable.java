/*
 * Runs a fixed UI sequence on Audio153562: it removes dialog 3 and fills in the track info for the
 * item and its metadata callback. It then resets the info scroll position to the top, marks the
 * info as showing, shows dialog 2, and finally passes the item's title to hasNewHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlaybackStartRunnable implements Runnable {
    PlaybackStartRunnable(final Audio153562 audio, final AudioItem item, final TrackMetadata callback) {
        this.audio = audio;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        this.audio.fillTrackInfo(this.item, this.callback);
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
        this.audio.hasNewHtml(this.item.getTitle());
    }

    final AudioItem item;
    final TrackMetadata callback;
    final Audio153562 audio;
}
