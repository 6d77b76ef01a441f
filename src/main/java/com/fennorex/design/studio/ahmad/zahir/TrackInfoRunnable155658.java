/*
 * Shows the track-info dialog for an item when no metadata is available. It clears the task and
 * the pending item and removes dialog 3. It takes the title and description from the item, blanks
 * artist, album, year and shoutcast, resets the scroll offset and shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackInfoRunnable155658 implements Runnable {
	
	TrackInfoRunnable155658(Audio155658 audio155658, AudioItem audioItem) {
        activity = audio155658;
        item = audioItem;
    }

	@Override
	public final void run() {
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

    final Audio155658 activity;
    final AudioItem item;
}
