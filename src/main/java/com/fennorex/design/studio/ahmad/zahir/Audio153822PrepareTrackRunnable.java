/*
 * Runs once track info has arrived. It drops progress dialog 3, stores the item and metadata,
 * resets the saved scroll to the top, marks the info as shown and opens dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153822PrepareTrackRunnable implements Runnable {
	final Audio153822 activity;
	final AudioItem item;
	final TrackMetadata callback;

	Audio153822PrepareTrackRunnable(Audio153822 audio153822, AudioItem audioItem, TrackMetadata trackMetadata) {
		this.activity = audio153822;
		this.item = audioItem;
		this.callback = trackMetadata;
	}

	public final void run() {
		this.activity.removeDialog(3);
		this.activity.setTrackInfo(this.item, this.callback);
		this.activity.trackInfoScrollY = 0;
		this.activity.showingTrackInfo = true;
		this.activity.showDialog(2);
		this.activity.isNewBadHtml(this.item.getUri());
	}
}
