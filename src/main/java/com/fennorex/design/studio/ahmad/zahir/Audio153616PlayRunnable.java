/*
 * Swaps the progress dialog for the track-info dialog on audio: run removes dialog 3, fills the
 * info fields from item and info, resets the info scroll offset to 0 and sets showingTrackInfo
 * before dialog 2 is shown.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153616PlayRunnable implements Runnable {

    final Audio153616 audio;
    final AudioItem item;
    final TrackMetadata info;

    Audio153616PlayRunnable(Audio153616 audio, AudioItem item, TrackMetadata info) {
        this.audio = audio;
        this.item = item;
        this.info = info;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        this.audio.fillTrackInfo(this.item, this.info);
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
        this.audio.hasNewHtml(this.item.getUri());
    }
}
