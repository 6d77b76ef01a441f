/*
 * Receives metadata for one item and opens the track info dialog: removes dialog 3, clears task
 * state, takes title and URI from the item and artist, album and year from the metadata, then
 * shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153820TrackInfoListener implements MetadataCallback {
	final Audio153820 activity;
	final AudioItem item;

	Audio153820TrackInfoListener(Audio153820 audio153820, AudioItem audioItem) {
		this.activity = audio153820;
		this.item = audioItem;
	}

	public final void onMetadataLoaded(TrackInfo trackInfo) {
		this.activity.removeDialog(3);
		this.activity.trackInfoTask = null;
		this.activity.trackInfoTitle = this.item.getTitle();
		// A null result leaves these three fields empty instead of keeping an earlier track's
		// values.
		if (trackInfo != null) {
			this.activity.trackInfoArtist = trackInfo.getArtist();
			this.activity.trackInfoAlbum = trackInfo.getAlbum();
			this.activity.trackInfoYear = trackInfo.getYear();
		} else {
			this.activity.trackInfoArtist = "";
			this.activity.trackInfoAlbum = "";
			this.activity.trackInfoYear = "";
		}
		this.activity.trackInfoShoutcast = "";
		this.activity.trackInfoDescription = this.item.getUri();
		this.activity.trackInfoScrollY = 0;
		this.activity.showingTrackInfo = true;
		this.activity.gettingTrackInfo = null;
		this.activity.showDialog(2);
	}
}
