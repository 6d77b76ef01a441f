package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows the track info dialog for an item and selects it in the list.
 */
final class PlayItemRunnableAlt implements Runnable {

    final AudioPlayerActivity activity;
    final AudioItem item;
    final TrackMetadata callback;

    PlayItemRunnableAlt(final AudioPlayerActivity activity, final AudioItem item,
                     final TrackMetadata callback) {
        this.activity = activity;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);

        // Fills track fields before dialog 2 reads them; the item is selected last.
        activity.setTrackInfo(item, callback);

        activity.enableReset();
        activity.showingDialog = true;
        activity.showDialog(2);
        activity.selectItem(item.getId());
    }
}
