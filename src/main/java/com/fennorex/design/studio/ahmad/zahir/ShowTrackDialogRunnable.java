/*
 * Removes dialog 3, clears the pending lookup references, and shows dialog 2 with only the item's
 * title and URI. Artist, album, year and shoutcast are emptied so that no earlier track's values
 * remain.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ShowTrackDialogRunnable implements Runnable {

    final Audio153729 audio;
    final AudioItem item;

    ShowTrackDialogRunnable(Audio153729 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.infoTask = null;
        audio.gettingTrack = null;
        audio.infoTitle = this.item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoYear = "";
        audio.infoShoutcast = "";
        audio.infoDescription = item.getUri();
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
