/*
 * Receives loaded metadata for one Audio153812 item, fills the activity's track info fields and
 * replaces dialog 3 with dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153812TrackInfoListener implements MetadataCallback {
	final Audio153812 activity;
	final AudioItem item;

	Audio153812TrackInfoListener(Audio153812 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo trackInfo) {
		activity.removeDialog(3);

		activity.trackInfoTask = null;

		activity.trackInfoTitle = item.getTitle();
		// A null trackInfo still opens the dialog, with artist, album and year left blank. The
		// title always comes from the item, and the description is always the item's URI.
		if (trackInfo != null) {
			activity.trackInfoArtist = trackInfo.getArtist();
			activity.trackInfoAlbum = trackInfo.getAlbum();
			activity.trackInfoYear = trackInfo.getYear();
		} else {
			activity.trackInfoArtist = "";
			activity.trackInfoAlbum = "";
			activity.trackInfoYear = "";
		}
		activity.trackInfoShoutcast = "";

		activity.trackInfoDescription = item.getUri();
		activity.trackInfoScrollY = 0;
		activity.showingTrackInfo = true;

		activity.pendingTrackInfoItem = null;

		activity.showDialog(2);
	}
}
