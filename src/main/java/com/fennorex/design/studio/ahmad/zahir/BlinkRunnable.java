/*
 * Each run shows or hides blinkView according to the shared blinkVisible flag and then flips the
 * flag, so repeated runs alternate between visible and invisible; nothing happens while blinkView
 * is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class BlinkRunnable implements Runnable {
    BlinkRunnable(final Audio153562 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (this.audio.blinkView != null) {
            if (this.audio.blinkVisible) {
                this.audio.blinkView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the view's layout space, so the neighbouring
                // views do not shift on each blink.
                this.audio.blinkView.setVisibility(View.INVISIBLE);
            }

            this.audio.blinkVisible = !this.audio.blinkVisible;
        }
    }

    final Audio153562 audio;
}
