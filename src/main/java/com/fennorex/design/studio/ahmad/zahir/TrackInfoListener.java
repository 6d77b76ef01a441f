/*
 * Receives loaded metadata for one item and shows it in Audio153766's info dialog. It removes
 * dialog 3, clears the task, fills the info fields, resets the scroll offset and clears
 * gettingTrack before opening dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoListener
implements MetadataCallback {
    final Audio153766 audio;
    final AudioItem item;

    TrackInfoListener(Audio153766 audio2, AudioItem audioItem) {
        this.audio = audio2;
        this.item = audioItem;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo result) {
        this.audio.removeDialog(3);
        this.audio.infoTask = null;
        this.audio.infoTitle = this.item.getTitle();
        // A null result blanks artist, album and year, while title and description still come from
        // the item.
        if (result != null) {
            this.audio.infoArtist = result.getArtist();
            this.audio.infoAlbum = result.getAlbum();
            this.audio.infoYear = result.getYear();
        } else {
            this.audio.infoArtist = "";
            this.audio.infoAlbum = "";
            this.audio.infoYear = "";
        }
        this.audio.infoShoutcast = "";
        this.audio.infoDescription = this.item.getDescription();
        this.audio.infoScrollY = 0;
        this.audio.infoDialogShown = true;
        // gettingTrack is cleared only after every field is set, just before the dialog opens.
        this.audio.gettingTrack = null;
        this.audio.showDialog(2);
    }
}
