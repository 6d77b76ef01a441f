/*
 * Shows the track-info dialog from loaded metadata: it closes dialog 3, stores the info, resets
 * scrolling, marks the dialog shown, opens dialog 2, then passes the URI to isNewHtml.
 */
package com.fennorex.design.studio.ahmad.zahir;

/* package*/ final class TrackLoadRunnable implements Runnable {

	final Audio153766 audio;
	final TrackMetadata trackData;
	final AudioItem item;


	TrackLoadRunnable(Audio153766 audio153766, AudioItem audioItem, TrackMetadata tmd) {
		audio = audio153766;
		item = audioItem;
		trackData = tmd;
	}


	@Override
	public final void run() {
		audio.removeDialog(3);
		audio.setTrackInfo(item, trackData);
		audio.infoScrollY = 0;
		audio.infoDialogShown = true;
		audio.showDialog(2);
		audio.isNewHtml(item.getUri());
	}
}
