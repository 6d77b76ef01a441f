/*
 * Handles the end of Audio153592's tag lookup. With a result, artist, album and year come from it;
 * with null, they are empty. The title is always the item's own, the description is its URI, and
 * the shoutcast field is emptied.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills Audio153592's track info from a file's tags and opens the info dialog in place of the
 * progress dialog.
 */
final class MetadataListener implements MetadataCallback {
    final Audio153592 audio;
    final AudioItem item;

    MetadataListener(Audio153592 audio, AudioItem item) {
        this.audio = audio;
        this.item = item;
    }

    @Override
    public final void onMetadataLoaded(TrackInfo trackInfo) {
        this.audio.removeDialog(3);
        this.audio.metadataTask = null;
        this.audio.trackInfoTitle = this.item.getTitle();
        this.audio.trackInfoArtist = trackInfo != null ? trackInfo.getArtist() : "";
        this.audio.trackInfoAlbum = trackInfo != null ? trackInfo.getAlbum() : "";
        this.audio.trackInfoYear = trackInfo != null ? trackInfo.getYear() : "";
        this.audio.trackInfoShoutcast = "";
        this.audio.trackInfoDescription = this.item.getUri();
        this.audio.trackInfoScrollY = 0;
        this.audio.showingTrackInfo = true;
        // The request is cleared and showingTrackInfo set before showDialog, so dialog 2 opens as
        // the only one pending, with the new fields.
        this.audio.gettingTrackInfo = null;
        this.audio.showDialog(2);
    }
}
