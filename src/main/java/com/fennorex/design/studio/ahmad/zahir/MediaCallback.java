/*
 * Switches Audio153822 from dialog 3 to the track info dialog 2. Every info field is set before
 * showDialog, so the dialog opens with the new values. A null result leaves artist, album and year
 * empty. The title always comes from the item rather than the tags, and the description holds the
 * item's URI.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills Audio153822's track info from a file's tags and opens the info dialog in place of the
 * progress dialog.
 */
final class MediaCallback implements MetadataCallback {
    final Audio153822 activity;
    final AudioItem item;

    MediaCallback(Audio153822 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        activity.removeDialog(3);
        activity.metadataTask = null;
        activity.gettingTrackInfo = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = trackInfo != null ? trackInfo.getArtist() : "";
        activity.trackInfoAlbum = trackInfo != null ? trackInfo.getAlbum() : "";
        activity.trackInfoYear = trackInfo != null ? trackInfo.getYear() : "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getUri();
        // The scroll is reset so a new track's info opens at the top rather than where the last
        // one was left.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
