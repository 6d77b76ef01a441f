package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoRunnable
implements Runnable {
    final Audio153764 audio;
    final AudioItem item;

    TrackInfoRunnable(Audio153764 audio153764, AudioItem audioItem) {
        this.audio = audio153764;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        // Fallback when no metadata is available: only title and location are filled.
        audio.removeDialog(3);
        Audio153764.access$5000(audio);
        Audio153764.access$5300(audio);

        // Set all available data
        audio.infoTitle = item.getTitle();
        audio.infoArtist = "";
        audio.infoAlbum = "";
        audio.infoGenre = "";
        audio.infoComment = "";
        audio.infoLocation = item.getLocation();

        Audio153764.access$4600(audio);
        audio.showingTrackInfo = true;

        audio.showDialog(2);
    }
}
