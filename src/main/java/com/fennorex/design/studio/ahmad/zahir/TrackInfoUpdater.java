/*
 * Shows Audio153766's info dialog for an item without metadata. It removes dialog 3 and clears the
 * task and gettingTrack. It then fills title and description from the item, blanks the other
 * fields and opens dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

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
        this.audio.infoTask = null;
        // Unlike the metadata callback, the pending item is cleared before the fields are set here.
        this.audio.gettingTrack = null;
        this.audio.infoTitle = this.item.getTitle();
        this.audio.infoArtist = "";
        this.audio.infoAlbum = "";
        this.audio.infoYear = "";
        this.audio.infoShoutcast = "";
        this.audio.infoDescription = this.item.getDescription();
        // An offset of 0 makes ScrollToRunnable return the view to the top.
        this.audio.infoScrollY = 0;
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
    }
}
