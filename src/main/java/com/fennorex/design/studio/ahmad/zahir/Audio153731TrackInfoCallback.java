/*
 * Fills the activity's track info fields when a metadata lookup for a non-stream track finishes,
 * then swaps the progress dialog (id 3) for the info dialog (id 2).
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Callback for track metadata lookup.
 */
final class Audio153731TrackInfoCallback implements MetadataCallback {

    final Audio153731 activity;
    final AudioItem item;

    Audio153731TrackInfoCallback(final Audio153731 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        activity.removeDialog(3);
        activity.metadataTask = null;

        activity.infoTitle = item.getTitle();

        // A null result blanks artist, album and year, so values from an earlier track are not
        // shown again.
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

        activity.showingInfo = true;
        // Clearing infoItem keeps onSaveInstanceState from storing a lookup as still pending.
        activity.infoItem = null;
        activity.showDialog(2);
    }
}
