package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fallback path: shows track info with only title and URL when no metadata is available.
 */
final class Audio153563TrackInfoRunnable implements Runnable {
    final Audio153563 audio;
    final AudioItem item;
    Audio153563TrackInfoRunnable(Audio153563 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }
    @Override
    public final void run() {
        // Closes loading dialog 3 before filling the fields and opening info dialog 2.
        this.audio.removeDialog(3);
        Audio153563.access$5000(this.audio);
        Audio153563.access$5300(this.audio);
        this.audio.trackInfoTitle = this.item.getTitle();
        // Unknown fields are set to empty strings so no values are carried over from the previous
        // track.
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoUrl = this.item.getUrl();
        Audio153563.access$4600(this.audio);
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
    }
}
