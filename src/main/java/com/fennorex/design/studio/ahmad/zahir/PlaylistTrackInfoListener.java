package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills the track info fields from loaded metadata and opens dialog 2, after removing dialog 3.
 */
final class PlaylistTrackInfoListener
implements MetadataCallback {
    final Audio153767 audio;
    final AudioItem item;

    PlaylistTrackInfoListener(Audio153767 audio2, AudioItem audioItem) {
        this.audio = audio2;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo result) {
        this.audio.removeDialog(3);
        Audio153767.access$5000(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        // A null result still opens the dialog; artist, album and genre are then empty strings
        // rather than null.
        if (result != null) {
            this.audio.infoArtist = result.getArtist();
            this.audio.infoAlbum = result.getAlbum();
            this.audio.infoGenre = result.getGenre();
        } else {
            this.audio.infoArtist = "";
            this.audio.infoAlbum = "";
            this.audio.infoGenre = "";
        }
        // The comment field is always cleared here, whether or not metadata arrived.
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio153767.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        Audio153767.access$5300(this.audio);
        this.audio.showDialog(2);
    }
}
