/*
 * Receives the result of a metadata lookup for one AudioItem and opens the track info dialog on
 * Audio153616 with it. It removes dialog 3, drops the finished task, fills every trackInfo field,
 * and then shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153616InfoCallback implements MetadataCallback {

    final Audio153616 audio;
    final AudioItem item;

    Audio153616InfoCallback(Audio153616 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        this.audio.removeDialog(3);
        this.audio.infoTask = null;
        this.audio.trackInfoTitle = this.item.getTitle();
        // A null result still opens the dialog, with artist, album and year blank; title and uri
        // always come from the item itself.
        if (trackInfo != null) {
            this.audio.trackInfoArtist = trackInfo.getArtist();
            this.audio.trackInfoAlbum = trackInfo.getAlbum();
            this.audio.trackInfoYear = trackInfo.getYear();
        } else {
            this.audio.trackInfoArtist = "";
            this.audio.trackInfoAlbum = "";
            this.audio.trackInfoYear = "";
        }
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getUri();
        // The offset is reset to 0 so the scroll runnable returns the dialog to its top.
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.pendingTrackItem = null;
        this.audio.showDialog(2);
    }
}
