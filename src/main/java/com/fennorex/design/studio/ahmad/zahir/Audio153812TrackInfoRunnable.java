/*
 * Opens Audio153812's track info dialog 2 for an item with only its title and URI filled in. It
 * first removes dialog 3, then clears the lookup task, the pending item and the other fields, and
 * resets the scroll offset to 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153812TrackInfoRunnable implements Runnable {
	final Audio153812 activity;
	final AudioItem item;

	Audio153812TrackInfoRunnable(Audio153812 activity, AudioItem item) {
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
