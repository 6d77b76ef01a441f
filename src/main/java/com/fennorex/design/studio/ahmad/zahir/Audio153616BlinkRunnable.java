/*
 * Blink step for the current-time label of audio: each run flips currentTimeView between visible
 * and invisible, using audio.trackInfoLoading as the phase bit, so true shows the view and clears
 * the bit, and false hides it and sets the bit. Nothing changes while currentTimeView is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153616BlinkRunnable implements Runnable {

    final Audio153616 audio;

    Audio153616BlinkRunnable(Audio153616 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        boolean z = false;
        if (this.audio.currentTimeView != null) {
            if (this.audio.trackInfoLoading) {
                this.audio.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                this.audio.currentTimeView.setVisibility(View.INVISIBLE);
            }
            Audio153616 audio153616 = this.audio;
            if (!this.audio.trackInfoLoading) {
                z = true;
            }
            audio153616.trackInfoLoading = z;
        }
    }
}
