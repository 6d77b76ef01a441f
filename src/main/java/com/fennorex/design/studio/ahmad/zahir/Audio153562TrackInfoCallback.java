/*
 * Receives the result of an asynchronous track-info load and turns it into the activity's
 * track-info state. It then swaps the loading dialog (id 3) for the info dialog (id 2).
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153562TrackInfoCallback implements MetadataCallback {
    final Audio153562 audio;
    final AudioItem item;
    Audio153562TrackInfoCallback(Audio153562 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }
    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        // The loading dialog is removed and the task reference cleared first, so a later cancel of
        // dialog 3 finds no task to cancel.
        this.audio.removeDialog(3);
        this.audio.trackInfoLoadTask = null;
        this.audio.trackInfoTitle = this.item.getTitle();
        // A null result still opens the dialog, with artist, album and year as empty strings.
        if (trackInfo != null) {
            this.audio.trackInfoArtist = trackInfo.getArtist();
            this.audio.trackInfoAlbum = trackInfo.getAlbum();
            this.audio.trackInfoYear = trackInfo.getYear();
        }
        else {
            this.audio.trackInfoArtist = "";
            this.audio.trackInfoAlbum = "";
            this.audio.trackInfoYear = "";
        }
        this.audio.trackInfoShoutcast = "";
        // The description field holds the item's URI.
        this.audio.trackInfoDescription = this.item.getUri();
        // Resetting the scroll offset makes the new dialog open at its top.
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.pendingTrackItem = null;
        this.audio.showDialog(2);
    }
}
