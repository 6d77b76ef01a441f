/*
 * Fallback path that opens the track-info dialog with only the item's title and URI when no
 * metadata is available. It clears the same loading state that the metadata callback clears.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153562TrackInfoRunnable implements Runnable {
    final Audio153562 audio;
    final AudioItem item;
    Audio153562TrackInfoRunnable(Audio153562 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }
    @Override
    public final void run() {
        // Dialog 3 is dropped and the pending task and item cleared before dialog 2 shows, so no
        // stale load can still be cancelled.
        this.audio.removeDialog(3);
        this.audio.trackInfoLoadTask = null;
        this.audio.pendingTrackItem = null;
        this.audio.trackInfoTitle = this.item.getTitle();
        // The artist, album, year and shoutcast fields are blanked so that values from an earlier
        // track do not show through.
        this.audio.trackInfoArtist = "";
        this.audio.trackInfoAlbum = "";
        this.audio.trackInfoYear = "";
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getUri();
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        this.audio.showDialog(2);
    }
}
