package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Every screen reports its lifecycle here; this is where the ad managers follow it. A screen's
 * ad area gets a banner from the network AdManager picks, and every launch made through
 * ActivityLauncher passes through prepare and launch.
 */
final class ActivityTracker {
    /**
     * One manager is shared by every screen in the process.
     */
    private static final AdManager adManager = new AdManager();
    private static InterstitialHelperBase interstitial;

    /** layout is the screen's ad area; it may be null. */
    static void onCreate(Activity activity, LinearLayout layout) {
        // With no ad area no banner is requested, but the fallback manager still sees the screen.
        if (layout != null) {
            // nextAdNetwork may return null, and then no banner is shown.
            AdProvider provider = adManager.nextAdNetwork();
            if (provider != null) {
                provider.tryShowInGroup(activity, layout, ScrollDirection.NONE);
            }
        }
        AdFallbackManager.dispatchActivity(activity);
    }

    static void onStart(Activity activity) {
        AdManager.onActivityStarted(activity);
        AdFallbackManager.dispatchActivityStart(activity);
    }

    static void onResume(Activity activity) {
    }

    static void onPause(Activity activity) {
        AdManager.onActivityPaused(activity);
    }

    static void onStop(Activity activity) {
        AdManager.onActivityStopped(activity);
        AdFallbackManager.dispatchActivityStop(activity);
    }

    static void onDestroy(Activity activity) {
    }

    static void onRestart() {
    }

    static void onBackPressed(Activity activity) {
    }

    /** Makes the interstitial helper ready before a launch. */
    static void prepare() {
        // Created on the first prepare and kept for the life of the process.
        if (interstitial == null) {
            interstitial = new AdMobSpec(1, "AdMob").createHelper();
        }
    }

    /**
     * Starts the activity. An interstitial would be shown first and the start run once it closes,
     * but with no ad SDK none ever loads, so the start runs at once.
     */
    static void launch(Activity activity, Runnable starter) {
        starter.run();
    }
}
