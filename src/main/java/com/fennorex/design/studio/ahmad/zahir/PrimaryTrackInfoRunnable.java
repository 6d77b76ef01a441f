package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows dialog 2 without metadata: closes dialog 3, clears the task and pending item, takes only
 * the title and URI from the item, blanks the other fields and resets the scroll to the top.
 */
final class PrimaryTrackInfoRunnable implements Runnable {
	final Audio153730 audio;
	final AudioItem item;
	
	PrimaryTrackInfoRunnable(Audio153730 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}
	
	@Override
	public final void run() {
		audio.removeDialog(3);
		audio.metadataTask = null;
		audio.infoItem = null;
		audio.infoTitle = item.getTitle();
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoYear = "";
		audio.infoShoutcast = "";
		audio.infoDescription = item.getUri();
		
		audio.infoScrollY = 0;
		audio.showingInfo = true;
		audio.showDialog(2);
	}
}
