package com.fennorex.design.studio.ahmad.zahir;

/**
 * Opens dialog 2 with only the item's own title and description, leaving artist, album, genre and
 * comment empty.
 */
final class TrackInfoUpdater
implements Runnable {
    final Audio153766 audio;
    final AudioItem item;

    TrackInfoUpdater(Audio153766 audio2, AudioItem audioItem) {
        this.audio = audio2;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio153766.access$5000(this.audio);
        // Unlike the metadata callback, access$5300 runs before the fields are set here.
        Audio153766.access$5300(this.audio);
        this.audio.infoTitle = this.item.getTitle();
        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoGenre = "";
        this.audio.infoComment = "";
        this.audio.infoDescription = this.item.getDescription();
        Audio153766.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
    }
}
