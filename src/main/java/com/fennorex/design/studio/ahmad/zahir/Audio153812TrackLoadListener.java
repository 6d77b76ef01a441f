/*
 * Passes loaded metadata for one item to Audio153812.postTrackInfo. On error it keeps the returned
 * HTML in lastMetadataHtml only for error codes -3 and -1, and ignores other codes.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153812TrackLoadListener implements PlaybackListener {
	final Audio153812 activity;
	final AudioItem item;

	Audio153812TrackLoadListener(Audio153812 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onMetadata(TrackMetadata metadata) {
		activity.postTrackInfo(item, metadata);
	}

	@Override
	public final void onError(String htmlData, int errorCode) {

		switch (errorCode) {
		case -3:
		case -1:
			activity.lastMetadataHtml = htmlData;
			break;
		default:
			break;
		}
	}
}
