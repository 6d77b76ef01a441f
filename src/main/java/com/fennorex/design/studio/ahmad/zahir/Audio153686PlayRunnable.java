package com.fennorex.design.studio.ahmad.zahir;

/**
 * Applies loaded metadata on the UI thread, shows dialog 2, and then passes the item's source on.
 */
final class Audio153686PlayRunnable implements Runnable {

    final Audio153686 audio;
    final AudioItem item;
    final ShoutcastMetadata info;

    Audio153686PlayRunnable(Audio153686 audio, AudioItem item, ShoutcastMetadata info) {
        this.audio = audio;
        this.item = item;
        this.info = info;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio153686.access$3200(this.audio, this.item, this.info);
        Audio153686.access$4600(this.audio);
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
        Audio153686.access$4100(this.audio, this.item.getSource());
    }
}
