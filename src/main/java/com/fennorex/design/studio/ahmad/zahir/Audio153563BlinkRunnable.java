/*
 * Makes the audio screen's current time view blink: each run shows the view when trackInfoEnabled
 * is set and hides it otherwise, then flips the flag, so repeated runs alternate.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153563BlinkRunnable implements Runnable {
    final Audio153563 audio;
    
    Audio153563BlinkRunnable(final Audio153563 audio) {
        this.audio = audio;
    }
    
    @Override
    public final void run() {
        // With no view nothing changes, not even the flag.
        if (this.audio.currentTimeView != null) {
            if (this.audio.trackInfoEnabled) {
                this.audio.currentTimeView.setVisibility(View.VISIBLE);
            }
            else {
                this.audio.currentTimeView.setVisibility(View.INVISIBLE);
            }
            final boolean trackInfoEnabled = !this.audio.trackInfoEnabled;
    
            this.audio.trackInfoEnabled = trackInfoEnabled;
        }
    }
}
