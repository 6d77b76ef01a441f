/*
 * Clears pending metadata state on the Audio153732 activity, then shows dialog 2 with the item's
 * title and URI only.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Runnable to reset UI and show track info dialog.
 */
final class ResetAndShowTrackRunnable implements Runnable {

    final Audio153732 activity;
    final AudioItem item;

    ResetAndShowTrackRunnable(final Audio153732 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.metadataTask = null;
        activity.infoItem = null;

        activity.infoTitle = item.getTitle();
        // Other fields become empty strings so no value from an earlier track remains in the
        // dialog.
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoShoutcast = "";
        activity.infoDescription = item.getUri();

        // Resetting to 0 makes the info view open at its top, not where the last one was scrolled.
        activity.infoScrollY = 0;

        activity.showingInfo = true;
        activity.showDialog(2);
    }
}
