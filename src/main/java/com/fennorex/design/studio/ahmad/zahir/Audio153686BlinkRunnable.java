/*
 * Each run toggles the current time view between visible and invisible, using trackInfoLoading on
 * Audio153686 as the blink phase.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153686BlinkRunnable implements Runnable {

    final Audio153686 audio;

    Audio153686BlinkRunnable(Audio153686 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        boolean z = false;
        // Without a time view nothing changes, including the flag.
        if (this.audio.currentTimeView != null) {
            if (this.audio.trackInfoLoading) {
                this.audio.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                this.audio.currentTimeView.setVisibility(View.INVISIBLE);
            }
            Audio153686 audio153686 = this.audio;
            // The flag flips after each toggle: true shows the view and becomes false, so the next
            // run hides it.
            if (!this.audio.trackInfoLoading) {
                z = true;
            }
            audio153686.trackInfoLoading = z;
        }
    }
}
