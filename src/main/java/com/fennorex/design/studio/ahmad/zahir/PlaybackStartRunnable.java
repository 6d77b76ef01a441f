package com.fennorex.design.studio.ahmad.zahir;

final class PlaybackStartRunnable implements Runnable {
    PlaybackStartRunnable(final Audio153562 audio, final AudioItem item, final TrackMetadata callback) {
        this.audio = audio;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Dialog 3 is removed before dialog 2 is shown, and playbackStarted is set before the
        // dialog appears.
        this.audio.removeDialog(3);
        Audio153562.access$3200(this.audio, this.item, this.callback);
        Audio153562.access$4600(this.audio);
        this.audio.playbackStarted = true;
        this.audio.showDialog(2);
        Audio153562.access$4100(this.audio, this.item.getTitle());
    }

    final AudioItem item;
    final TrackMetadata callback;
    final Audio153562 audio;
}
