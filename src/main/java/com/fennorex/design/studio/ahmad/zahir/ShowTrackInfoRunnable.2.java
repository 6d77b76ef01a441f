package com.fennorex.design.studio.ahmad.zahir;

final class ShowTrackInfoRunnable implements Runnable {
	final Audio153820 activity;
	final AudioItem item;

	ShowTrackInfoRunnable(Audio153820 audio153820, AudioItem audioItem) {
		this.activity = audio153820;
		this.item = audioItem;
	}

	/**
	 * This shows track info with only the title and path, and every other field blank.
	 */
	public final void run() {
		this.activity.removeDialog(3);
		Audio153820.access$5000(this.activity);
		Audio153820.access$5300(this.activity);
		this.activity.trackInfoTitle = this.item.getTitle();
		this.activity.trackInfoArtist = "";
		this.activity.trackInfoAlbum = "";
		this.activity.trackInfoYear = "";
		this.activity.trackInfoShoutcast = "";
		this.activity.trackInfoPath = this.item.getPath();
		Audio153820.access$4600(this.activity);
		this.activity.showingTrackInfo = true;
		this.activity.showDialog(2);
	}
}
