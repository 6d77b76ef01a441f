/*
 * Forwards metadata for its item to the activity. For error codes -3 and -1 only, it records the
 * failing url in the activity's lastBadHtml; every other code is ignored.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class TrackEventCallback155658 implements PlaybackListener {

	TrackEventCallback155658(Audio155658 audio155658, AudioItem audioItem) {
        activity = audio155658;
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

    final Audio155658 activity;
    final AudioItem item;
}
