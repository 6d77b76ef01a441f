package com.fennorex.design.studio.ahmad.zahir;

/**
 * Forwards a track's metadata to the activity along with the item it belongs to, and records the
 * path for some errors.
 */
final class PrimaryItemListener implements PlaybackListener {
	final Audio153730 audio;
	final AudioItem item;
	
	PrimaryItemListener(Audio153730 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}
	
	@Override
	public final void onMetadata(TrackMetadata info) {
		audio.postMetadata(item, info);
	}

	@Override
	public final void onError(String filePath, int error) {

		// Codes -3 and -1 both store the file path in lastHtml; every other code is ignored.
		switch(error) {
			case -3:
				// Fall through case
			case -1:
				audio.lastHtml = filePath;
			break;
		}
	}
}
