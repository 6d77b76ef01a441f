/*
 * Clears pending metadata state on the Audio153731 activity, fills its info fields from the
 * AudioItem alone and then shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Runnable to show the track dialog without metadata.
 */
final class LoadTrackRunnable implements Runnable {

    final Audio153731 activity;
    final AudioItem item;

    LoadTrackRunnable(final Audio153731 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.metadataTask = null;
        activity.infoItem = null;

        activity.infoTitle = item.getTitle();
        // Only title and URI come from the item; the other fields become empty strings instead of
        // keeping a previous track's values.
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoShoutcast = "";
        activity.infoDescription = item.getUri();

        // ScrollToBottomRunnable reads this value, so 0 puts the scroll view at its top.
        activity.infoScrollY = 0;

        activity.showingInfo = true;
        activity.showDialog(2);
    }
}
