package com.fennorex.design.studio.ahmad.zahir;

final class TrackLoadRunnable3 implements Runnable {
	final Audio153814 activity;
	final AudioItem item;
	final ShoutcastMetadata info;

	TrackLoadRunnable3(Audio153814 activity, AudioItem item,
			ShoutcastMetadata info) {
		this.activity = activity;
		this.item = item;
		this.info = info;
	}

	@Override
	public final void run() {
		// The progress dialog is removed, the info is filled in, and dialog 2 is shown. The URL
		// step runs last.
		activity.removeDialog(3);

		Audio153814.access$3200(activity, item, info);
		Audio153814.access$4600(activity);

		activity.showingTrackInfo = true;

		activity.showDialog(2);

		Audio153814.access$4100(activity, item.getUrl());
	}
}
