package com.fennorex.design.studio.ahmad.zahir;

/**
 * Hands a stream's status to Audio153817, and keeps the URL of a stream with no usable status
 * page so it is not fetched again.
 */
final class OnlineMetadataCallback implements PlaybackListener {
	final Audio153817 activity;
	final AudioItem item;

	OnlineMetadataCallback(Audio153817 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onMetadata(TrackMetadata metadata) {
		Audio153817.deliverTrackInfo(activity, item, metadata);
	}

	@Override
	public final void onError(String url, int errorCode) {
		// Only -3, no page, and -1, unreadable page, mark the URL; -2, a failed connection, is
		// left for another try.
		if (errorCode == -3 || errorCode == -1) {
			activity.lastMetadataHtml = url;
		}
	}
}
