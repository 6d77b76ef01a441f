/*
 * Copies the playback position into the seek bar and the time label, then reposts the activity's
 * progressRunnable after one second while the service reports that it is playing.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ProgressUpdater155659 implements Runnable {

	ProgressUpdater155659(Audio155659 audio155659) {
        activity = audio155659;
    }

	@Override
	public void run() {
		if(activity.audioService != null)
        {
            // With no seek bar, nothing is updated and nothing is reposted, so the loop ends.
            if(activity.seekBar != null)
            {
                int i = activity.audioService.getCurrentPosition();
                // For -1, setProgress still gets -1, but the label falls back to 0:00.
                if(i != -1)
                {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime(TimeFormatter.formatTime(i));
                } else
                {
                    activity.seekBar.setProgress(i);
                    activity.setCurrentTime("0:00");
                }
                // Once playback stops, no further repost is scheduled.
                if(activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
            } else
            {
            }
        }		
	}

    final Audio155659 activity;
}
