package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills the track info dialog once metadata has loaded.
 */
final class TrackInfoCallback implements filePlaylist {
    final Audio153588 audio;
    private final AudioItem item;

    TrackInfoCallback(Audio153588 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        audio.removeDialog(3);
        // Old values are cleared first, so no field from the previous track survives.
        audio.clearTrackInfoState();
        audio.trackInfoTitle = item.getTitle();
        // A null info still shows the dialog, with empty artist, album and year.
        if (info != null) {
            audio.trackInfoArtist = info.getArtist();
            audio.trackInfoAlbum = info.getAlbum();
            audio.trackInfoYear = info.getYear();
        } else {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        // Shoutcast text is always empty here because it only comes from streams.
        audio.trackInfoShoutcast = "";
        audio.trackInfoPath = item.getPath();
        audio.prepareTrackInfoDialog();
        audio.showingTrackInfo = true;
        audio.resetTrackInfoState();
        audio.showDialog(2);
    }
}
