/*
 * Takes loaded metadata for one AudioItem, closes dialog 3, fills the info fields on Audio153764
 * and then opens dialog 2 to show them.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153764TrackInfoCallback
implements MetadataCallback {
    final Audio153764 audio;
    final AudioItem item;

    Audio153764TrackInfoCallback(Audio153764 audio153764, AudioItem audioItem) {
        this.audio = audio153764;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        audio.removeDialog(3);
        audio.infoTask = null;

        // Set all available data
        audio.infoTitle = item.getTitle();
        // A null result still opens the dialog, with empty artist, album and year.
        if (trackInfo != null) {
            audio.infoArtist = trackInfo.getArtist();
            audio.infoAlbum = trackInfo.getAlbum();
            audio.infoYear = trackInfo.getYear();
        } else {
            audio.infoArtist = "";
            audio.infoAlbum = "";
            audio.infoYear = "";
        }

        audio.infoShoutcast = "";
        audio.infoDescription = item.getUri();

        // Resets the scroll so the new info starts at the top.
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;

        audio.gettingTrack = null;
        audio.showDialog(2);
    }
}
