package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;

/**
 * How the screens play podcast episodes. Nothing offers another choice, so they stream.
 */
final class PodcastPreferences {
    /**
     * Returns STREAM for every context, so callers never see another mode.
     */
    static PlaybackMode getPlaybackMode(Context context) {
        return PlaybackMode.STREAM;
    }
}
