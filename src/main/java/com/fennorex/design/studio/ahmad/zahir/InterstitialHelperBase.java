package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;

/**
 * What an interstitial ad leaves behind while it shows: the audio it paused, to be resumed when
 * the ad closes.
 */
abstract class InterstitialHelperBase {
    static Context adContext;
    /** The ad closing should resume the paused audio. */
    static boolean pendingResume;
    static AudioItem pausedAudioItem;
    static boolean audioPaused;

    /** The ad is over: the resume it asked for is being handled. */
    static void onAdFinished(Context context) {
        // Only the pending flag is cleared; pausedAudioItem and audioPaused are left as they are.
        pendingResume = false;
    }
}
