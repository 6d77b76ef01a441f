package com.fennorex.design.studio.ahmad.zahir;

/**
 * Callback for track metadata lookup.
 */
final class TrackInfoUpdateCallback implements MetadataCallback {

    final PlayerActivity activity;
    final AudioItem item;

    TrackInfoUpdateCallback(final PlayerActivity activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        activity.removeDialog(3);
        activity.releaseAnimation();

        activity.trackTitle = item.getTitle();

        // Null metadata gives blank artist, album and genre fields rather than leftover values.
        if (trackInfo != null) {
            activity.trackArtist = trackInfo.getArtist();
            activity.trackAlbum = trackInfo.getAlbum();
            activity.trackGenre = trackInfo.getGenre();
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackGenre = "";
        }

        activity.trackComment = "";
        activity.trackDetails = item.getDetails();

        activity.enableReset();

        // Set before dialog 2 is shown; the dialog listeners clear it.
        activity.showingDialog = true;
        activity.returnStatus();
        activity.showDialog(2);
    }
}
