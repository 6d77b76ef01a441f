/*
 * Each run makes currentTimeView visible if busy is true and invisible otherwise, then toggles
 * busy, so successive runs alternate the label; nothing happens while the view is null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.view.View;

final class ProgressCallback implements Runnable {
    final Audio153588 audio;

    ProgressCallback(Audio153588 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.currentTimeView != null) {
            if (audio.busy) {
                audio.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                audio.currentTimeView.setVisibility(View.INVISIBLE);
            }
            audio.busy = !audio.busy;
        }
    }
}
