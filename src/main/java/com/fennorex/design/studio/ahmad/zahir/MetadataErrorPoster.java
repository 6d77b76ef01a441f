/*
 * Closes Audio153592's dialog 3 and clears its pending lookup and request. It keeps only the
 * item's title and, as description, its URI, and empties every other info field.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows Audio153592's track info with the title alone when the track could not be read.
 */
final class MetadataErrorPoster implements Runnable {
    final Audio153592 audio;
    final AudioItem item;

    MetadataErrorPoster(Audio153592 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        this.audio.metadataTask = null;
        this.audio.gettingTrackInfo = null;
        this.audio.trackInfoTitle = this.item.getTitle();
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getUri();
        this.audio.trackInfoScrollY = 0;
        // All fields are set before showDialog, so dialog 2 opens with this reduced info instead
        // of values left from an earlier track.
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
    }
}
