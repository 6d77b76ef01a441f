/*
 * Fills the activity's track-info fields once metadata for an item arrives, then shows dialog 2
 * after removing dialog 3. The title and description come from the item itself. Artist, album and
 * year come from the loaded info, or become empty strings when the info is null. Shoutcast is
 * always cleared, and the scroll offset returns to the top.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoCallback155658 implements MetadataCallback {

	TrackInfoCallback155658(Audio155658 audio155658, AudioItem audioitem) {
        activity = audio155658;
        item = audioitem;
    }

	@Override
	public void onMetadataLoaded(TrackInfo trackinfo) {
		activity.removeDialog(3);
        // The task reference and the pending item are both cleared, so a later cancel of the
        // dialog finds no task and does nothing.
        activity.trackInfoTask = null;
        activity.trackInfoTitle = item.getTitle();
        if(trackinfo != null)
        {
        	activity.trackInfoArtist = trackinfo.getArtist();
        	activity.trackInfoAlbum = trackinfo.getAlbum();
        	activity.trackInfoYear = trackinfo.getYear();
        } else
        {
        	activity.trackInfoArtist = "";
        	activity.trackInfoAlbum = "";
        	activity.trackInfoYear = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getUri();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.pendingTrackItem = null;
        activity.showDialog(2);		
	}

    final Audio155658 activity;
    final AudioItem item;

}
