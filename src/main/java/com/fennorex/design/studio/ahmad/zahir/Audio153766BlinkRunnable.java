/*
 * Toggles a view between visible and invisible each time it runs, so running it repeatedly makes
 * the owner's blinkView blink.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153766BlinkRunnable
implements Runnable {
    final Audio153766 audio;

    Audio153766BlinkRunnable(Audio153766 audio153766) {
        this.audio = audio153766;
    }

    @Override
    public final void run() {
        if (audio.blinkView != null) {
            if (audio.blinkVisible) {
                audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                audio.blinkView.setVisibility(View.INVISIBLE);
            }

            // The flag flips after it is applied, so the next run shows the opposite state: true
            // shows the view and stores false.
            audio.blinkVisible = !audio.blinkVisible;
        }
    }
}
