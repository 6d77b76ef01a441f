package com.fennorex.design.studio.ahmad.zahir;

/**
 * Runnable to reset UI and show track info dialog.
 */
final class ResetAndShowTrackRunnable implements Runnable {

    final PlayerActivity activity;
    final AudioItem item;

    ResetAndShowTrackRunnable(final PlayerActivity activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Shows the dialog with blank metadata; status is restored before the fields are filled.
     */
    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.releaseAnimation();
        activity.returnStatus();

        activity.trackTitle = item.getTitle();
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackGenre = "";
        activity.trackComment = "";
        activity.trackDetails = item.getDetails();

        activity.enableReset();

        // The flag must be set before showDialog so the dialog's listeners can reset it.
        activity.showingDialog = true;
        activity.showDialog(2);
    }
}
