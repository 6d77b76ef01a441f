package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network: shows a banner in a screen's ad area, or in a view put in place of a failed
 * banner. Its type is the layout that view is inflated from. A provider whose ad fails tells its
 * fallback listener, which tries the next network.
 */
public abstract class AdProvider {
    /**
     * Told when this provider's ad fails, so the next network in the order can be tried.
     */
    AdFallbackListener fallbackListener;
    boolean shown;
    boolean isFallback;

    /**
     * Returns true only when an ad was placed in the container.
     */
    public abstract boolean tryShowInGroup(Activity activity, ViewGroup container, ScrollDirection scrollDirection);

    /**
     * Fills a view put in place of a failed banner, and returns true on success.
     */
    protected abstract boolean tryShow(Activity activity, View view);

    protected abstract boolean isReady();

    protected abstract int getType();

    /**
     * The lifecycle hooks do nothing by default; a network overrides only the ones it needs.
     */
    void onActivityCreated(Activity activity) {
    }

    void onActivityStarted(Activity activity) {
    }

    void onActivityStopped(Activity activity) {
    }

    void onActivityPaused(Activity activity) {
    }
}
