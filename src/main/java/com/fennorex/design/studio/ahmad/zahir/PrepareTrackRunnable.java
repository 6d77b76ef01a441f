/*
 * Swaps dialog 3 for dialog 2 showing the given item's info: the info is set and the scroll reset
 * to 0 before the dialog is shown, then the item's URI goes to isNewBadHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PrepareTrackRunnable implements Runnable {
	final Audio153820 activity;
	final AudioItem item;
	final TrackMetadata callback;

	PrepareTrackRunnable(Audio153820 audio153820, AudioItem audioItem, TrackMetadata trackMetadata) {
		this.activity = audio153820;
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
