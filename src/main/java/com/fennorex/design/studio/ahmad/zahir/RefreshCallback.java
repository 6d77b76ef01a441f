package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

/**
 * Blinks Audio153592's elapsed time while paused: each run shows or hides it.
 */
final class RefreshCallback implements Runnable {
    final Audio153592 audio;

    RefreshCallback(Audio153592 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.currentTimeView != null) {
            // The current flag is applied and then flipped, so consecutive runs alternate between
            // visible and invisible.
            this.audio.currentTimeView.setVisibility(this.audio.showHints ? View.VISIBLE : View.INVISIBLE);
            this.audio.showHints = !this.audio.showHints;
        }
    }
}
