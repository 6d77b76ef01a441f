/*
 * Shows track info without metadata: drops dialog 3 and pending task state, fills title and URI
 * from the item with other fields blank, resets scroll, then shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153820ShowTrackInfoRunnable implements Runnable {
	final Audio153820 activity;
	final AudioItem item;

	Audio153820ShowTrackInfoRunnable(Audio153820 audio153820, AudioItem audioItem) {
		this.activity = audio153820;
		this.item = audioItem;
	}

	public final void run() {
		this.activity.removeDialog(3);
		this.activity.trackInfoTask = null;
		this.activity.gettingTrackInfo = null;
		this.activity.trackInfoTitle = this.item.getTitle();
		this.activity.trackInfoArtist = "";
		this.activity.trackInfoAlbum = "";
		this.activity.trackInfoYear = "";
		this.activity.trackInfoShoutcast = "";
		this.activity.trackInfoDescription = this.item.getUri();
		this.activity.trackInfoScrollY = 0;
		this.activity.showingTrackInfo = true;
		this.activity.showDialog(2);
	}
}
