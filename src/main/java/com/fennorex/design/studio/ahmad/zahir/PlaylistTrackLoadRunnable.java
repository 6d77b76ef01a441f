package com.fennorex.design.studio.ahmad.zahir;

/**
 * Removes dialog 3, then with the metadata applies access$3200, opens dialog 2 and passes the
 * item's url to access$4100.
 */
final class PlaylistTrackLoadRunnable
implements Runnable {
    final Audio153812 audio;
    final AudioItem item;
    final TrackMetadata callback;

    PlaylistTrackLoadRunnable(Audio153812 audio2, AudioItem audioItem, TrackMetadata trackMetadata) {
        this.audio = audio2;
        this.item = audioItem;
        this.callback = trackMetadata;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Audio153812.access$3200(this.audio, this.item, this.callback);
        Audio153812.access$4600(this.audio);
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
        Audio153812.access$4100(this.audio, this.item.getUrl());
    }
}
