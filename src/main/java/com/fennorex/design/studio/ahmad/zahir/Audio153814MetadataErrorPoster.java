/*
 * Removes dialog 3 and clears the lookup task and pending item. It blanks artist, album, year and
 * shoutcast, uses the item's URI as the description and resets the scroll offset to 0, then shows
 * dialog 2 with showingTrackInfo already true.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows Audio153814's track info with the title alone when the track could not be read.
 */
final class Audio153814MetadataErrorPoster implements Runnable {
	final Audio153814 activity;
	final AudioItem item;

	Audio153814MetadataErrorPoster(Audio153814 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		activity.trackInfoTask = null;
		activity.pendingTrackInfoItem = null;
		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getUri();
		activity.trackInfoScrollY = 0;
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
