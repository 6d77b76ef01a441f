/*
 * Runnable that opens the track info dialog for an item with no metadata. It closes dialog 3,
 * drops the task and the pending item, fills in only the title and uri, and shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153686UiUpdater implements Runnable {

    final Audio153686 audio;
    final AudioItem item;

    Audio153686UiUpdater(Audio153686 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        this.audio.infoTask = null;
        this.audio.pendingTrackItem = null;
        this.audio.trackInfoTitle = this.item.getTitle();
        // These fields are blanked so values from an earlier track are not shown with this one.
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getUri();
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
    }
}
