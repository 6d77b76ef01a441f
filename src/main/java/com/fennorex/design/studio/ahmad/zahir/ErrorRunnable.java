/*
 * Swaps the progress dialog, id 3, for the info dialog, id 2, on Audio153822. It clears
 * metadataTask and gettingTrackInfo, uses the track's URI as the description, blanks artist,
 * album, year and shoutcast, and resets the scroll to zero before setting the showing flag.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows Audio153822's track info with the title alone when the track could not be read.
 */
final class ErrorRunnable implements Runnable {
    final Audio153822 activity;
    final AudioItem item;

    ErrorRunnable(Audio153822 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.metadataTask = null;
        activity.gettingTrackInfo = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getUri();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
