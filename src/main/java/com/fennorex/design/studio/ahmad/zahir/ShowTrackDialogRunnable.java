package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows the info dialog with only title and URL, used when no metadata is loaded.
 */
final class ShowTrackDialogRunnable implements Runnable {

    final Audio153729 audio;
    final AudioItem item;

    ShowTrackDialogRunnable(Audio153729 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        // All info fields are reset before showing so nothing from an earlier track appears.
        audio.removeDialog(3);
        Audio153729.access$5000(audio);
        Audio153729.access$5300(audio);
        audio.infoTitle = this.item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoYear = "";
        audio.infoShoutcast = "";
        audio.infoUrl = item.getUrl();
        Audio153729.access$4600(audio);
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
