/*
 * Shows the result of a metadata lookup for one item. Artist, album and year come from info, or
 * are blank when info is null. The description is always the item's URI and the Shoutcast field is
 * always empty.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155656TrackInfoCallback implements MetadataCallback {
    final Audio155656 owner;
    final AudioItem item;

    Audio155656TrackInfoCallback(Audio155656 a, AudioItem item) {
        owner = a;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo info) {
        // The lookup has finished, so dialog 3 is closed and metadataTask cleared before the
        // fields are filled.
        owner.removeDialog(3);
        owner.metadataTask = null;
        owner.trackTitle = item.getTitle();
        if (info != null) {
            owner.trackArtist = info.getArtist();
            owner.trackAlbum = info.getAlbum();
            owner.trackYear = info.getYear();
        } else {
            owner.trackArtist = "";
            owner.trackAlbum = "";
            owner.trackYear = "";
        }
        owner.trackShoutcast = "";
        owner.trackDescription = item.getUri();
        owner.trackInfoScrollY = 0;
        owner.showingTrackInfo = true;
        owner.pendingItem = null;
        owner.showDialog(2);
    }
}
