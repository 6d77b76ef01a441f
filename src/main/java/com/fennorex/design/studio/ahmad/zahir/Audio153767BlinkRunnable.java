/*
 * Toggles blinkView's visibility on each run, showing it when blinkOn is set and hiding it
 * otherwise, then flips blinkOn so the next run does the opposite; a null blinkView leaves both
 * untouched.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153767BlinkRunnable
implements Runnable {
    final Audio153767 audio;

    Audio153767BlinkRunnable(Audio153767 audio2) {
        this.audio = audio2;
    }

    @Override
    public final void run() {
        if (this.audio.blinkView != null) {
            if (this.audio.blinkOn) {
                this.audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                this.audio.blinkView.setVisibility(View.INVISIBLE);
            }
            Audio153767 audio153767 = this.audio;
            boolean bl = true ^ this.audio.blinkOn;
            audio153767.blinkOn = bl;
        }
    }
}
