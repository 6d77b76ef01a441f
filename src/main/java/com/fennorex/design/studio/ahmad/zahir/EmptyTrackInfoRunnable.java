package com.fennorex.design.studio.ahmad.zahir;

/**
 * Runnable that shows the track info dialog with only the title and path filled in.
 */
final class EmptyTrackInfoRunnable implements Runnable {
    final Audio153588 audio;
    final AudioItem item;

    EmptyTrackInfoRunnable(Audio153588 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        audio.clearTrackInfoState();
        // Both reset calls run before the fields are filled, so none of them blanks the new
        // values.
        audio.resetTrackInfoState();
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoPath = item.getPath();
        audio.prepareTrackInfoDialog();
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }
}
