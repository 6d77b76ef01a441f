/*
 * Flips a view between visible and invisible on each run, keeping the next state in a flag on
 * Audio153764.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class Audio153764BlinkRunnable
implements Runnable {
    final Audio153764 audio;

    Audio153764BlinkRunnable(Audio153764 audio153764) {
        this.audio = audio153764;
    }

    @Override
    public final void run() {
        if (audio.blinkView != null) {
            if (audio.blinkVisible) {
                audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                audio.blinkView.setVisibility(View.INVISIBLE);
            }
            // Inverted after use, so a true flag shows the view now and hides it on the next run.
            audio.blinkVisible = !audio.blinkVisible;
        }
    }
}
