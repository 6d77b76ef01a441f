/*
 * Runnable posted with a track and its stream metadata. It closes dialog 3, fills the owner's
 * track info from both, and opens dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155656PlayTrackRunnable implements Runnable {
    final Audio155656 owner;
    final AudioItem item;
    final TrackMetadata result;

    Audio155656PlayTrackRunnable(Audio155656 a, AudioItem item, TrackMetadata result) {
        owner = a;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.removeDialog(3);
        owner.showTrackInfo(item, result);
        // The scroll offset is reset so the new info opens at its top instead of where the last
        // one was left.
        owner.trackInfoScrollY = 0;
        owner.showingTrackInfo = true;
        owner.showDialog(2);
        owner.isNewTrackHtml(item.getUri());
    }
}
