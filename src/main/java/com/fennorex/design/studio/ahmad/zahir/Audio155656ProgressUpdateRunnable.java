/*
 * Moves the owner's seek bar and time label to the service's position. While the service reports
 * playing, it schedules owner.positionUpdater again after 1000 ms on the seek bar, so the chain
 * ends once playback stops.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio155656ProgressUpdateRunnable implements Runnable {
    final Audio155656 owner;

    Audio155656ProgressUpdateRunnable(Audio155656 a) { owner = a; }

    @Override
    public final void run() {
        if (owner.audioService != null) {
            if (owner.seekBar != null) {
                int position = owner.audioService.getCurrentPosition();
                // A position of -1 is still handed to setProgress. The label then shows "0:00"
                // instead of a formatted negative time.
                if (position != -1) {
                    owner.seekBar.setProgress(position);
                    owner.setCurrentTime(TimeFormatter.formatTime(position));
                } else {
                    owner.seekBar.setProgress(position);
                    owner.setCurrentTime("0:00");
                }
                if (owner.audioService.isPlaying()) {
                    owner.seekBar.postDelayed(owner.positionUpdater, 1000L);
                }
            } else {
            }
        }
    }
}
