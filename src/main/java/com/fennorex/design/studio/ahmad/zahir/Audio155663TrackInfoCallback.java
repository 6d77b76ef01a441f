/*
 * When metadata loading finishes, closes dialog 3, fills the activity's track info fields from the
 * item and the loaded TrackInfo, and shows dialog 2 scrolled to the top.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155663TrackInfoCallback implements MetadataCallback {
    final Audio155663 activity;
    final AudioItem item;

    Audio155663TrackInfoCallback(Audio155663 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        activity.removeDialog(3);
        // Clearing the loader here means a later cancel of the loading dialog finds nothing to
        // cancel.
        activity.trackInfoLoader = null;
        activity.trackInfoTitle = item.getTitle();
        // A null TrackInfo blanks artist, album and year instead of keeping the previous track's
        // values.
        if (trackInfo != null) {
            activity.trackInfoArtist = trackInfo.getArtist();
            activity.trackInfoAlbum = trackInfo.getAlbum();
            activity.trackInfoYear = trackInfo.getYear();
        } else {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        // The description field holds the item's uri, and shoutcast is always blank on this path.
        activity.trackInfoDescription = item.getUri();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.pendingTrackItem = null;
        activity.showDialog(2);
    }
}
