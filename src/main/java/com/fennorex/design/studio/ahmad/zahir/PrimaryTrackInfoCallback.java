package com.fennorex.design.studio.ahmad.zahir;

/**
 * Fills the track info fields once metadata loads, then swaps the progress dialog 3 for the info
 * dialog 2.
 */
final class PrimaryTrackInfoCallback implements MetadataCallback {
	final Audio153730 audio;
	final AudioItem item;
	
	PrimaryTrackInfoCallback(Audio153730 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}
	
	@Override
	public final void onMetadataLoaded(final TrackInfo info) {
		audio.removeDialog(3);
		audio.clearTrackInfoTask();
		audio.trackTitle = item.getTitle();
		// A null info leaves artist, album and genre empty instead of keeping the previous track's
		// values.
		if(info != null) {
			audio.trackArtist = info.getArtist();
			audio.trackAlbum = info.getAlbum();
			audio.trackGenre = info.getGenre();
		}
		else {
			audio.trackArtist = "";
			audio.trackAlbum = "";
			audio.trackGenre = "";
		}
		audio.trackComment = "";
		audio.trackLocation = item.getLocation();
		
		audio.updateTrackInfoText();
		audio.trackInfoShowing = true;
		// This reset comes after updateTrackInfoText, so the freshly built text is shown.
		audio.resetTrackInfoState();
		audio.showDialog(2);
	}
}
