/*
 * Replaces dialog 3 with Audio153814's track info dialog 2, filled from the item and its metadata
 * through showStreamInfo. It resets the scroll offset to 0, then passes the item's URI to
 * isNewHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153814TrackLoadRunnable implements Runnable {
	final Audio153814 activity;
	final AudioItem item;
	final TrackMetadata info;

	Audio153814TrackLoadRunnable(Audio153814 activity, AudioItem item,
			TrackMetadata info) {
		this.activity = activity;
		this.item = item;
		this.info = info;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);

		activity.showStreamInfo(item, info);
		activity.trackInfoScrollY = 0;

		activity.showingTrackInfo = true;

		activity.showDialog(2);

		activity.isNewHtml(item.getUri());
	}
}
