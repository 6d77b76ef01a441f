package com.fennorex.design.studio.ahmad.zahir;

/**
 * Posted to switch from the loading dialog to the track info dialog once the track is ready.
 */
final class PlayTrackRunnable implements Runnable {

    final Audio153729 audio;
    final AudioItem item;
    final TrackInfo callback;

    PlayTrackRunnable(Audio153729 audio, AudioItem item, TrackInfo callback) {
        this.audio = audio;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The loading dialog is removed before the info dialog is shown so the two never overlap.
        audio.removeDialog(3);
        Audio153729.access$3200(audio, item, callback);
        Audio153729.access$4600(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        // Runs last, after the info dialog is up.
        Audio153729.access$4100(audio, item.getLocation());
    }
}
