package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;

/**
 * Walks the fallback order of the ad networks when a shown banner fails.
 */
public interface AdFallbackListener {
    /**
     * Resets the position in the fallback order.
     */
    void resetFallbackIndex();

    /** Puts the next network's view in place of the failed banner. */
    void getNextFallbackNetwork(Activity activity, View banner);
}
