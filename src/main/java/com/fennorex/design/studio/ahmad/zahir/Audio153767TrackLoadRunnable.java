package com.fennorex.design.studio.ahmad.zahir;

/**
 * Removes dialog 3, then with the metadata fills the info fields, opens dialog 2 and passes the
 * item's url to isNewHtml.
 */
final class Audio153767TrackLoadRunnable
implements Runnable {
    final Audio153767 audio;
    final AudioItem item;
    final TrackMetadata callback;

    Audio153767TrackLoadRunnable(Audio153767 audio2, AudioItem audioItem, TrackMetadata trackMetadata) {
        this.audio = audio2;
        this.item = audioItem;
        this.callback = trackMetadata;
    }

    @Override
    public final void run() {
        // removeDialog drops the progress dialog entirely, so onCreateDialog builds it again the
        // next time it is shown.
        this.audio.removeDialog(3);
        this.audio.showStreamInfo(this.item, this.callback);
        // The scroll offset is reset before dialog 2 opens, so new info starts at the top.
        this.audio.infoScrollY = 0;
        this.audio.infoDialogShown = true;
        this.audio.showDialog(2);
        this.audio.isNewHtml(this.item.getUri());
    }
}
