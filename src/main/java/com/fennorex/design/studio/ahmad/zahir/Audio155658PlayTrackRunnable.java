/*
 * Removes the owner's dialog 3 and fills the track info from the item and metadata. It then resets
 * the info scroll to the top and sets showingTrackInfo before showing dialog 2, and finally passes
 * the item's URI to isDifferentFromLastHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155658PlayTrackRunnable implements Runnable {
    final Audio155658 owner;
    final AudioItem item;
    final TrackMetadata result;

    Audio155658PlayTrackRunnable(Audio155658 a, AudioItem item, TrackMetadata result) {
        owner = a;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        owner.setTrackInfo(item, result);
        owner.trackInfoScrollY = 0;
        owner.showingTrackInfo = true;
        owner.showDialog(2);
        owner.isDifferentFromLastHtml(item.getUri());
    }
}
