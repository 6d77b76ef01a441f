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
		// Progress dialog 3 goes before info dialog 2 is shown.
		audio.removeDialog(3);
		Audio153766.access$3200(audio, item, trackData);
		Audio153766.access$4600(audio);
		audio.showingTrackInfo = true;
		audio.showDialog(2);
		// Runs after the dialog is shown, with this item's cache key.
		Audio153766.access$4100(audio, item.getKey());
	}
}
