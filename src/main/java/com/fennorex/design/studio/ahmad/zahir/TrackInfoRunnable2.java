package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoRunnable2 implements Runnable {
	final Audio153812 activity;
	final AudioItem item;

	TrackInfoRunnable2(Audio153812 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		// This is the fallback when no track info is available. Only the title and path come from
		// the item, and the other fields are blank.
		activity.removeDialog(3);

		Audio153812.access$5000(activity);

		Audio153812.access$5300(activity);

		activity.trackInfoTitle = item.getTitle();
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";

		activity.trackInfoPath = item.getPath();
		Audio153812.access$4600(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
