/*
 * Fallback for when no metadata could be read. It closes dialog 3, ends the pending lookup, shows
 * only the item's title with its URI as description, and opens dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155656ShowTrackInfoRunnable implements Runnable {
    final Audio155656 owner;
    final AudioItem item;

    Audio155656ShowTrackInfoRunnable(Audio155656 a, AudioItem item) {
        owner = a;
        this.item = item;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        // Clearing metadataTask and pendingItem records that no lookup is in flight any more.
        owner.metadataTask = null;
        owner.pendingItem = null;
        owner.trackTitle = item.getTitle();
        owner.trackArtist = "";
        owner.trackAlbum = "";
        owner.trackYear = "";
        owner.trackShoutcast = "";
        owner.trackDescription = item.getUri();
        owner.trackInfoScrollY = 0;
        owner.showingTrackInfo = true;
        owner.showDialog(2);
    }
}
