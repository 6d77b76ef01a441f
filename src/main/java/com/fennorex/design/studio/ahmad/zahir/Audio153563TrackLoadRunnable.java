/*
 * Shows already-fetched track metadata for one item in Audio153563. It replaces the loading dialog
 * with the info dialog.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153563TrackLoadRunnable implements Runnable {
    final Audio153563 audio;
    final AudioItem item;
    final TrackMetadata result;
    Audio153563TrackLoadRunnable(Audio153563 audio, AudioItem item, TrackMetadata result) {
        this.audio = audio;
        this.item = item;
        this.result = result;
    }
    @Override
    public final void run() {
        this.audio.removeDialog(3);
        // fillTrackInfo fills the dialog fields from the item and result before showDialog(2)
        // builds the dialog from them.
        this.audio.fillTrackInfo(this.item, this.result);
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
        // The item's URI is passed to hasNewHtml after the dialog is shown.
        this.audio.hasNewHtml(this.item.getUri());
    }
}
