package com.fennorex.design.studio.ahmad.zahir;

/**
 * Applies fetched metadata on the UI side, opens the info dialog, then reports the track URL.
 */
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
        Audio155659.applyTrackMetadata(activity, item, result);
        Audio155659.event(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        Audio155659.trackEvent(activity, item.getUrl());
	}

    final Audio155659 activity;
    final AudioItem item;
    final TrackMetadata result;
}
