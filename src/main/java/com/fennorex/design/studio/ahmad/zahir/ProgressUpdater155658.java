/*
 * Copies the playback position into the seek bar and the current-time label, then reposts the
 * activity's progressRunnable after one second for as long as playback continues.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class ProgressUpdater155658 implements Runnable {
	
	ProgressUpdater155658(Audio155658 audio155658) {
        activity = audio155658;
    }

    @Override
    public final void run() {
label0:
        {
label1:
            {
                if(activity.audioService != null)
                {
                    // A null seek bar breaks out of both labeled blocks, so it skips the update
                    // and the repost as well.
                    if(activity.seekBar == null)
                        break label1;
                    int i = activity.audioService.getCurrentPosition();
                    // A position of -1 is still passed to setProgress, but the label shows 0:00
                    // instead of a formatted time.
                    if(i != -1)
                    {
                        activity.seekBar.setProgress(i);
                        activity.setCurrentTime(TimeFormatter.formatTime(i));
                    } else
                    {
                        activity.seekBar.setProgress(i);
                        activity.setCurrentTime("0:00");
                    }
                    // Once isPlaying is false, no repost is made, and the updates stop until
                    // something posts the runnable again.
                    if(activity.audioService.isPlaying())
                        activity.seekBar.postDelayed(activity.progressRunnable, 1000L);
                }
                break label0;
            }
        }
    }

    final Audio155658 activity;
}
