package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills Audio153814's track info from a file's tags and opens the info dialog in place of the
 * progress dialog.
 */
final class FileMetadataCallback implements MetadataCallback {
	final Audio153814 activity;
	final AudioItem item;

	FileMetadataCallback(Audio153814 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo trackInfo) {
		// Dialog 3 is closed before dialog 2 opens, so the two never show together.
		activity.removeDialog(3);
		activity.trackInfoTask = null;
		activity.trackInfoTitle = item.getTitle();
		// A null trackInfo leaves artist, album and year empty rather than failing.
		activity.trackInfoArtist = trackInfo != null ? trackInfo.getArtist() : "";
		activity.trackInfoAlbum = trackInfo != null ? trackInfo.getAlbum() : "";
		activity.trackInfoYear = trackInfo != null ? trackInfo.getYear() : "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getUri();
		activity.trackInfoScrollY = 0;
		activity.showingTrackInfo = true;
		activity.pendingTrackInfoItem = null;
		activity.showDialog(2);
	}
}
