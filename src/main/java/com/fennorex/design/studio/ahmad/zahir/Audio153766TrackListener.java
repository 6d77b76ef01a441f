/*
 * Receives playback callbacks for one audio item: metadata is shown for that item, and error codes
 * -3 and -1 record the failing url on the owner.
 */
package com.fennorex.design.studio.ahmad.zahir;

/* package*/ final class Audio153766TrackListener
implements PlaybackListener {
    final Audio153766 audio;
    final AudioItem item;

    Audio153766TrackListener(Audio153766 audio153766, AudioItem audioItem) {
        audio = audio153766;
        item = audioItem;
    }


	@Override
	public final void onMetadata(TrackMetadata metadata) {
		audio.showTrackInfo(item, metadata);
	}


	@Override
	public final void onError(String url, int errorCode) {
		// Any other error code is ignored, and errorUrl keeps its previous value.
		switch (errorCode) {
		case -3:
		case -1:
			audio.errorUrl = url;
			return;

		default:
			break;
		}
	}
	
}
