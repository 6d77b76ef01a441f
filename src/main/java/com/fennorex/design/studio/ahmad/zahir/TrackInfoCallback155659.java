/*
 * Fills the activity's track-info fields when an item's metadata has loaded, then removes dialog 3
 * and shows dialog 2. The title and the description (the item's uri) come from the item. Artist,
 * album and year come from the info, and are empty strings when it is null. Shoutcast is always
 * emptied, and the scroll offset is reset.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoCallback155659 implements MetadataCallback {

	TrackInfoCallback155659(Audio155659 audio155659, AudioItem audioitem) {
        activity = audio155659;
        item = audioitem;
    }

	@Override
	public void onMetadataLoaded(TrackInfo trackinfo) {
		activity.removeDialog(3);
        // Clearing the task and the pending item leaves the cancel listener with no task to
        // cancel.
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

    final Audio155659 activity;
    final AudioItem item;
}
