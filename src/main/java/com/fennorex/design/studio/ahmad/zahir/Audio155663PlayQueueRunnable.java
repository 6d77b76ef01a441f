/*
 * Replaces dialog 3 with dialog 2, filled from the item and its metadata, then passes the item's
 * uri to isNewHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155663PlayQueueRunnable implements Runnable {
    final Audio155663 activity;
    final AudioItem item;
    final TrackMetadata metadata;

    Audio155663PlayQueueRunnable(Audio155663 activity, AudioItem item, TrackMetadata metadata) {
        this.activity = activity;
        this.item = item;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.applyTrackInfo(item, metadata);
        // Resetting to 0 makes the info open at its top rather than at the last scroll position.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        activity.isNewHtml(item.getUri());
    }
}
