package com.fennorex.design.studio.ahmad.zahir;

/**
 * Shows a stream's status in Audio153817's track info dialog, in place of the progress dialog.
 */
final class TrackInfoPostRunnable implements Runnable {
	final Audio153817 activity;
	final AudioItem item;
	final TrackMetadata metadata;

	TrackInfoPostRunnable(Audio153817 activity, AudioItem item, TrackMetadata metadata) {
		this.activity = activity;
		this.item = item;
		this.metadata = metadata;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		// Fields are filled before showDialog(2) so the dialog opens with this stream's values,
		// scrolled to the top.
		Audio153817.fillTrackInfo(activity, item, metadata);
		Audio153817.resetTrackInfoScroll(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
