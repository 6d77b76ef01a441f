/*
 * Shows dialog 2 for an item without metadata. It closes dialog 3, clears the loader and the
 * pending item, and fills the info with the item's title, the item's uri as description, and blank
 * artist, album, year and shoutcast.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155663TrackInfoReadyRunnable implements Runnable {
    final Audio155663 activity;
    final AudioItem item;

    Audio155663TrackInfoReadyRunnable(Audio155663 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.trackInfoLoader = null;
        activity.pendingTrackItem = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getUri();
        // Reset to 0 so the info opens at its top.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
