/*
 * Playback listener tied to one item; metadata is forwarded with that item to showTrackInfo.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackListener implements PlaybackListener {
	final Audio153764 audio;
	final AudioItem item;


	TrackListener(Audio153764 audio153764, AudioItem audioItem) {
		audio = audio153764;
		item = audioItem;
	}


	@Override
	public final void onMetadata(TrackMetadata tmd) {
		audio.showTrackInfo(item, tmd);
	}


	@Override
	public final void onError(String url, int errorCode) {
		// Only codes -3 and -1 record the URL in errorUrl; any other code is ignored.
		switch (errorCode) {
		case -3:
		case -1:
			audio.errorUrl = url;
			break;

		default:
			break;
		}
	}
}
