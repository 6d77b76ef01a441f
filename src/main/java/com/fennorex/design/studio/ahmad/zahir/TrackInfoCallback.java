/*
 * Fills the track info fields of an Audio153588 when metadata for one item arrives, clears the
 * running task and dialog 3, and then shows dialog 2 scrolled to the top.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoCallback implements MetadataCallback {
    final Audio153588 audio;
    private final AudioItem item;

    TrackInfoCallback(Audio153588 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        audio.removeDialog(3);
        audio.metadataTask = null;
        audio.infoTitle = item.getTitle();
        // With null info the dialog still opens, showing only the title and uri, with artist,
        // album and year blank.
        if (info != null) {
            audio.infoArtist = info.getArtist();
            audio.infoAlbum = info.getAlbum();
            audio.infoYear = info.getYear();
        } else {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoYear = "";
        }
        audio.infoShoutcast = "";
        audio.infoDescription = item.getUri();
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.pendingItem = null;
        audio.showDialog(2);
    }
}
