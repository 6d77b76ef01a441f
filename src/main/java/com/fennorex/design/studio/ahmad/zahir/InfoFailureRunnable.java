/*
 * Replaces Audio153817's progress dialog, id 3, with its info dialog, id 2. It clears the loader
 * and item through Audio153817's static helpers, keeps only the title and uses the URI as the
 * description, blanks the other fields and resets the scroll before showing.
 */
package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows Audio153817's track info with the title alone when the track could not be read.
 */
final class InfoFailureRunnable implements Runnable {
	final Audio153817 activity;
	final AudioItem item;

	InfoFailureRunnable(Audio153817 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audio153817.clearTrackInfoLoader(activity);
		Audio153817.clearTrackInfoItem(activity);
		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getUri();
		Audio153817.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
