/*
 * On metadata arrival, removes dialog 3, clears the pending lookup references, fills audio's info
 * fields from the item and the metadata, resets the scroll position and shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class MetadataLoadListener implements MetadataCallback {

    final Audio153729 audio;
    final AudioItem item;

    MetadataLoadListener(Audio153729 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo metadata) {
        audio.removeDialog(3);
        audio.infoTask = null;
        audio.infoTitle = this.item.getTitle();
        // With null metadata, artist, album and year become empty strings, leaving only the item's
        // title and URI to display.
        if (metadata != null) {
            audio.infoArtist = metadata.getArtist();
            audio.infoAlbum = metadata.getAlbum();
            audio.infoYear = metadata.getYear();
        } else {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoYear = "";
        }
        audio.infoShoutcast = "";
        audio.infoDescription = this.item.getUri();
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.gettingTrack = null;
        audio.showDialog(2);
    }
}
