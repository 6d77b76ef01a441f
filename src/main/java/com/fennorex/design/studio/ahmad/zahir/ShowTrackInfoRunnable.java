/*
 * Swaps dialog 3 of an Audio153588 for dialog 2, filled from the item and its metadata and
 * scrolled to the top, then passes the item's uri to isNewHtml once the dialog is shown.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ShowTrackInfoRunnable implements Runnable {
    final Audio153588 audio;
    final AudioItem item;
    final TrackMetadata metadata;

    ShowTrackInfoRunnable(Audio153588 audio, AudioItem item, TrackMetadata metadata) {
        this.audio = audio;
        this.item = item;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.setTrackInfo(item, metadata);
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        audio.isNewHtml(item.getUri());
    }
}
