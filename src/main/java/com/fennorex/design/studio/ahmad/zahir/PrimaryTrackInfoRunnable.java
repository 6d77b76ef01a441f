package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows track info with only the title and location, used when no metadata is loaded.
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
		audio.clearTrackInfoTask();
		// The reset here runs before the fields are filled, the opposite of the callback's order.
		audio.resetTrackInfoState();
		audio.trackTitle = item.getTitle();
		audio.trackArtist = "";
		audio.trackAlbum = "";
		audio.trackGenre = "";
		audio.trackComment = "";
		audio.trackLocation = item.getLocation();
		
		audio.updateTrackInfoText();
		audio.trackInfoShowing = true;
		audio.showDialog(2);
	}
}
