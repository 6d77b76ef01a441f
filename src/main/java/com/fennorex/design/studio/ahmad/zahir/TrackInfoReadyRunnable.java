package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoReadyRunnable implements Runnable {
    final Audio155662 activity;
    final AudioItem item;

    TrackInfoReadyRunnable(Audio155662 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // Shows the info dialog with only the item's title and url, every other field blank.
        activity.removeDialog(3);
        Audio155662.clearTrackInfo(activity);
        Audio155662.resetLoaderState(activity);
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoUrl = item.getUrl();
        Audio155662.refreshTrackViews(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
