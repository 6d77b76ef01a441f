package com.fennorex.design.studio.ahmad.zahir;

/**
 * Runnable that shows the track info dialog built from stream metadata.
 */
final class MetadataRunnable implements Runnable {
    final Audio153592 audio;
    final AudioItem item;
    final TrackMetadata metadata;

    MetadataRunnable(Audio153592 audio, AudioItem item, TrackMetadata metadata) {
        this.audio = audio;
        this.item = item;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // Dialog 3 goes first so the info dialog does not stack on top of the progress dialog.
        audio.removeDialog(3);
        audio.setTrackInfo(item, metadata);
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
        // The url is checked against the last page that failed, after the dialog is shown.
        audio.isNewMetadata(item.getUri());
    }
}
