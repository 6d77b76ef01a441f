/*
 * Each run toggles audio.currentTimeView between visible and invisible according to
 * audio.pendingFlag, then flips the flag. The runnable never reposts itself, so the blinking
 * depends on it being posted repeatedly.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class CursorBlinkRunnable implements Runnable {

    final Audio153729 audio;

    CursorBlinkRunnable(Audio153729 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {

        // Blinks the time view by toggling its visibility

        if (audio.currentTimeView != null) {
            if (audio.pendingFlag) {
                audio.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                audio.currentTimeView.setVisibility(View.INVISIBLE);
            }
            audio.pendingFlag = !audio.pendingFlag;
        }
    }
}
