package com.fennorex.design.studio.ahmad.zahir;

/**
 * Runnable to show the track dialog without metadata.
 */
final class LoadTrackRunnable implements Runnable {

    final PlaylistActivity activity;
    final AudioItem item;

    /**
     * Keeps the activity and item so run() can fill the dialog fields later.
     */
    LoadTrackRunnable(final PlaylistActivity activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Shows the track dialog with only the item's title and details, and all metadata fields
     * blank.
     */
    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.releaseAnimation();
        // Status is restored before the fields are filled, which is the opposite order from the
        // metadata callback.
        activity.returnStatus();

        activity.trackTitle = item.getTitle();
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackComment = "";
        activity.trackDetails = item.getDetails();

        activity.enableReset();

        // Set before showing dialog 2; the click and cancel listeners reset it.
        activity.showingDialog = true;
        activity.showDialog(2);
    }
}
