/*
 * Performs the same steps in the same order as PlayItemRunnable: dialog 3 removed, info set from
 * item and metadata, dialog 2 shown.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlayItemRunnableAlt implements Runnable {

    final Audio153732 activity;
    final AudioItem item;
    final TrackMetadata callback;

    PlayItemRunnableAlt(final Audio153732 activity, final AudioItem item,
                     final TrackMetadata callback) {
        this.activity = activity;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);

        activity.setTrackInfo(item, callback);

        // Scroll position starts at 0 and showingInfo is set before the dialog is requested.
        activity.infoScrollY = 0;
        activity.showingInfo = true;
        activity.showDialog(2);
        activity.isDifferentFrom(item.getUri());
    }
}
