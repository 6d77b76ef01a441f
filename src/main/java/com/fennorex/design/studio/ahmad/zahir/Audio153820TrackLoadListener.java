/*
 * Receives the result of a stream status lookup for one item. Metadata goes with that item to the
 * activity's postTrackInfo. Error codes -3 and -1 store the failing source in lastMetadataHtml,
 * and any other code changes nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153820TrackLoadListener implements PlaybackListener {
	final Audio153820 activity;
	final AudioItem item;

	Audio153820TrackLoadListener(Audio153820 audio153820, AudioItem audioItem) {
		this.activity = audio153820;
		this.item = audioItem;
	}

	public final void onMetadata(TrackMetadata trackMetadata) {
		this.activity.postTrackInfo(this.item, trackMetadata);
	}

	public final void onError(String source, int errorCode) {
		new StringBuilder("onError: ").append(errorCode).append(" for: ").append(source);
		switch (errorCode) {
			case -3:
			case -1:
				this.activity.lastMetadataHtml = source;
				return;
			default:
				return;
		}
	}
}
