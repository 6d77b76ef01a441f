/*
 * Builds the info dialog from the item alone: it ends the pending lookup, shows the title, blanks
 * the other fields and uses the URI as the description.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoRunnable
implements Runnable {
    final Audio153764 audio;
    final AudioItem item;

    TrackInfoRunnable(Audio153764 audio153764, AudioItem audioItem) {
        this.audio = audio153764;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.infoTask = null;
        audio.gettingTrack = null;

        // Set all available data
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoYear = "";
        audio.infoShoutcast = "";
        audio.infoDescription = item.getUri();

        // Resets the scroll offset so the new dialog opens at the top rather than at the previous
        // position.
        audio.infoScrollY = 0;
        audio.showingTrackInfo = true;

        audio.showDialog(2);
    }
}
