/*
 * Runs once metadata for an item is ready: it replaces dialog 3 with dialog 2, fills the
 * activity's track info from the item and metadata, and resets the info scroll to the top.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlayQueueRunnable implements Runnable {
    final Audio155662 activity;
    final AudioItem item;
    final TrackMetadata metadata;

    PlayQueueRunnable(Audio155662 activity, AudioItem item, TrackMetadata metadata) {
        this.activity = activity;
        this.item = item;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.applyTrackInfo(item, metadata);
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        // The item's URI is passed to isNewHtml after the dialog is shown.
        activity.isNewHtml(item.getUri());
    }
}
