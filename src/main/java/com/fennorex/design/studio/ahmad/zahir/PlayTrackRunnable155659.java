/*
 * Shows the track-info dialog for one item together with its fetched metadata. It removes dialog
 * 3, fills the activity's track info, resets the saved scroll offset and shows dialog 2.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class PlayTrackRunnable155659 implements Runnable {

	PlayTrackRunnable155659(Audio155659 audio155659,
			AudioItem item,
	        TrackMetadata trackmetadata) {
		activity = audio155659;
		this.item = item;
		result = trackmetadata;
    }

	@Override
	public void run() {
		activity.removeDialog(3);
        activity.setTrackInfo(item, result);
        // Reset to 0 so that a later scroll restore to trackInfoScrollY opens the new text at the
        // top.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        activity.isDifferentFromLastHtml(item.getUri());
	}

    final Audio155659 activity;
    final AudioItem item;
    final TrackMetadata result;
}
