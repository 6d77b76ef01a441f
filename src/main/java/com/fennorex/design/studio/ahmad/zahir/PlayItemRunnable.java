/*
 * Swaps dialog 3 for dialog 2 on the Audio153732 activity, filling the info fields through
 * setTrackInfo from an AudioItem and its TrackMetadata.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlayItemRunnable implements Runnable {

    final Audio153732 activity;
    final AudioItem item;
    final TrackMetadata callback;

    PlayItemRunnable(final Audio153732 activity, final AudioItem item,
                     final TrackMetadata callback) {
        this.activity = activity;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);

        activity.setTrackInfo(item, callback);

        activity.infoScrollY = 0;
        // Set true before showDialog(2); CancelFlagListener and ClickFlagListener set it back to
        // false.
        activity.showingInfo = true;
        activity.showDialog(2);
        // Called last, after the dialog is requested, with the item's URI.
        activity.isDifferentFrom(item.getUri());
    }
}
