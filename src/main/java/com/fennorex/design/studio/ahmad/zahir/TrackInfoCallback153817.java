/*
 * The dialog swap and the state resets all happen in this callback, using Audio153817's static
 * helpers to clear the loader and the pending item.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills Audio153817's track info from a file's tags and opens the info dialog in place of the
 * progress dialog.
 */
final class TrackInfoCallback153817 implements MetadataCallback {
	final Audio153817 activity;
	final AudioItem item;

	TrackInfoCallback153817(Audio153817 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo trackInfo) {
		// Dialog 3 is removed before dialog 2 is shown, so the progress dialog does not stay up
		// behind the info.
		activity.removeDialog(3);
		Audio153817.clearTrackInfoLoader(activity);
		activity.trackInfoTitle = item.getTitle();
		// A null result from the reader leaves artist, album and year blank rather than failing.
		activity.trackInfoArtist = trackInfo != null ? trackInfo.getArtist() : "";
		activity.trackInfoAlbum = trackInfo != null ? trackInfo.getAlbum() : "";
		activity.trackInfoYear = trackInfo != null ? trackInfo.getYear() : "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getUri();
		Audio153817.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		Audio153817.clearTrackInfoItem(activity);
		activity.showDialog(2);
	}
}
