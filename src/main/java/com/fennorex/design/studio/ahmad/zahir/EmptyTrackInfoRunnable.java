/*
 * Shows track info for an item without metadata on an Audio153588: it drops dialog 3, the task and
 * the pending item, sets the title, uses the uri as description, blanks the other fields and opens
 * dialog 2 at the top.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class EmptyTrackInfoRunnable implements Runnable {
    final Audio153588 audio;
    final AudioItem item;

    EmptyTrackInfoRunnable(Audio153588 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.metadataTask = null;
        audio.pendingItem = null;
        audio.infoTitle = item.getTitle();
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
