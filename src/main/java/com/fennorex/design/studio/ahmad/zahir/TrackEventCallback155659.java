/*
 * Hands metadata for its item on to the activity. On error code -3 or -1 it stores the failing url
 * in the activity's lastBadHtml, and it ignores any other code.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackEventCallback155659 implements PlaybackListener {

	TrackEventCallback155659(Audio155659 audio155659, AudioItem audioItem) {
        activity = audio155659;
        item = audioItem;
    }

	@Override
	public void onMetadata(TrackMetadata trackmetadata) {
		activity.updateTrackInfo(item, trackmetadata);		
	}

	@Override
	public void onError(String url, int error) {
		
        switch(error)
        {
		    case -3:
		    case -1:
		        activity.lastBadHtml = url;
		        break;
		    default:
		        break;
        }		
	}

    final Audio155659 activity;
    final AudioItem item;
}
