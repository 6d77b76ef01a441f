/*
 * Forwards metadata for one AudioItem to the Audio153732 activity and keeps some error messages in
 * its lastHtml field.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ItemPlaybackListener implements PlaybackListener {

    final Audio153732 activity;
    final AudioItem item;

    ItemPlaybackListener(final Audio153732 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadata(final TrackMetadata metadata) {
        activity.postMetadata(item, metadata);
    }

    @Override
    public final void onError(final String message, final int what) {
        // Only codes -3 and -1 store the message; any other code is dropped.
        switch (what) {
            case -3:
            case -1:
                activity.lastHtml = message;
                break;

            default:
                break;
        }
    }
}
