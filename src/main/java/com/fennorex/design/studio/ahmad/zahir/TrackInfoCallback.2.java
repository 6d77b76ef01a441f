package com.fennorex.design.studio.ahmad.zahir;

/**
 * Callback for track metadata lookup.
 */
final class TrackInfoCallback implements MetadataCallback {

    /**
     * Activity whose track fields and dialogs this callback updates once metadata arrives.
     */
    final PlaylistActivity activity;
    final AudioItem item;

    TrackInfoCallback(final PlaylistActivity activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo trackInfo) {
        // Dialog 3 is removed before anything else so it is gone whether or not metadata was
        // found.
        activity.removeDialog(3);
        activity.releaseAnimation();

        activity.trackTitle = item.getTitle();

        // A null result still opens the dialog, with blank artist, album and genre instead of
        // values from a previous track.
        if (trackInfo != null) {
            activity.trackArtist = trackInfo.getArtist();
            activity.trackAlbum = trackInfo.getAlbum();
            activity.trackGenre = trackInfo.getGenre();
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackGenre = "";
        }

        // The comment is always cleared here; only the title and details come from the item
        // itself.
        activity.trackComment = "";
        activity.trackDetails = item.getDetails();

        activity.enableReset();

        // The flag is set before dialog 2 is shown, and the listeners on that dialog clear it
        // again.
        activity.showingDialog = true;
        activity.returnStatus();
        activity.showDialog(2);
    }
}
