package com.fennorex.design.studio.ahmad.zahir;

/**
 * Closes dialog 3, hands the item and metadata to setTrackInfo, opens dialog 2 scrolled to the
 * top, then passes the item's URI to isDifferentFrom.
 */
final class SecondaryPlayRunnable implements Runnable {
	final Audio153731 audio;
	final AudioItem item;
	final TrackMetadata event;
	
	SecondaryPlayRunnable(Audio153731 audio, AudioItem item, TrackMetadata event) {
		this.audio = audio;
		this.item = item;
		this.event = event;
	}
	
	@Override
	public final void run() {
		audio.removeDialog(3);

		audio.setTrackInfo(item, event);
		audio.infoScrollY = 0;
		audio.showingInfo = true;
		audio.showDialog(2);
		audio.isDifferentFrom(item.getUri());
	}
}
