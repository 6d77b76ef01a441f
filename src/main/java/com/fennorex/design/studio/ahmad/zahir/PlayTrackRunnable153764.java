/*
 * Swaps Audio153764's dialog 3 for the track info dialog 2. It fills the info from the item and
 * its metadata, resets the scroll to the top, opens the dialog and then passes the item's URI to
 * isNewHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlayTrackRunnable153764 implements Runnable {

    final Audio153764 audio;
    final AudioItem item;
    final TrackMetadata callback;

    PlayTrackRunnable153764(Audio153764 audio, AudioItem item, TrackMetadata callback) {
        this.audio = audio;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.setTrackInfo(item, callback);
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        audio.isNewHtml(item.getUri());
    }
}
