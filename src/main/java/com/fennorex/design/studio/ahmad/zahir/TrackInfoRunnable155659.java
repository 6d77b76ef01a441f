/*
 * Opens the track-info dialog for an item without fetched metadata. It drops the task and pending
 * item and removes dialog 3. It uses the item's title and uri, empties artist, album, year and
 * shoutcast, resets the scroll and shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoRunnable155659 implements Runnable {

	TrackInfoRunnable155659(Audio155659 audio155659, AudioItem audioItem) {
        activity = audio155659;
        item = audioItem;
    }

	@Override
	public void run() {
		activity.removeDialog(3);
        activity.trackInfoTask = null;
        activity.pendingTrackItem = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getUri();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);		
	}

    final Audio155659 activity;
    final AudioItem item;
}
