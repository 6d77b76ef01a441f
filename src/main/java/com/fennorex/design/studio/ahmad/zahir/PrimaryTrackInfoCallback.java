package com.fennorex.design.studio.ahmad.zahir;

/**
 * When metadata arrives, closes dialog 3, clears the task reference, fills the activity's info
 * fields from the item and metadata, then opens dialog 2 scrolled to the top.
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
		audio.metadataTask = null;
		audio.infoTitle = item.getTitle();
		// A null result leaves artist, album and year as empty strings rather than null.
		if(info != null) {
			audio.infoArtist = info.getArtist();
			audio.infoAlbum = info.getAlbum();
			audio.infoYear = info.getYear();
		}
		else {
			audio.infoArtist = "";
			audio.infoAlbum = "";
			audio.infoYear = "";
		}
		audio.infoShoutcast = "";
		audio.infoDescription = item.getUri();
		
		audio.infoScrollY = 0;
		audio.showingInfo = true;
		audio.infoItem = null;
		audio.showDialog(2);
	}
}
