package com.fennorex.design.studio.ahmad.zahir;

final class PrepareTrackRunnableV2 implements Runnable {
	final Audio153822 activity;
	final AudioItem item;
	final TrackMetadata callback;

	PrepareTrackRunnableV2(Audio153822 audio153822, AudioItem audioItem, TrackMetadata trackMetadata) {
		this.activity = audio153822;
		this.item = audioItem;
		this.callback = trackMetadata;
	}

	/**
	 * Dialog 3 is closed before dialog 2 opens.
	 */
	public final void run() {
		this.activity.removeDialog(3);
		Audio153822.access$3200(this.activity, this.item, this.callback);
		Audio153822.access$4600(this.activity);
		this.activity.showingTrackInfo = true;
		this.activity.showDialog(2);
		Audio153822.access$4100(this.activity, this.item.getKey());
	}
}
