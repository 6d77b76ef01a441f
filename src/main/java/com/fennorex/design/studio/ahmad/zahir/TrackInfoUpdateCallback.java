/*
 * When a metadata lookup finishes, copies the item's title and URI plus any artist, album and year
 * into the Audio153732 activity, then swaps dialog 3 for dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Callback for track metadata lookup.
 */
final class TrackInfoUpdateCallback implements MetadataCallback {

    final Audio153732 activity;
    final AudioItem item;

    TrackInfoUpdateCallback(final Audio153732 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        activity.removeDialog(3);
        activity.metadataTask = null;

        activity.infoTitle = item.getTitle();

        // A null result still shows the dialog, with empty artist, album and year instead of
        // values left from an earlier track.
        if (trackInfo != null) {
            activity.infoArtist = trackInfo.getArtist();
            activity.infoAlbum = trackInfo.getAlbum();
            activity.infoYear = trackInfo.getYear();
        } else {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoYear = "";
        }

        activity.infoShoutcast = "";
        activity.infoDescription = item.getUri();

        activity.infoScrollY = 0;

        // showDialog(2) comes last, after every field is set and infoItem cleared.
        activity.showingInfo = true;
        activity.infoItem = null;
        activity.showDialog(2);
    }
}
