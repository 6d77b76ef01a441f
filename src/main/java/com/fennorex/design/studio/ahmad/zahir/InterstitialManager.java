package com.fennorex.design.studio.ahmad.zahir;

/**
 * Stand-in for an AdMob interstitial: no ad SDK is in this build, so no ad ever loads and
 * nothing is shown; its listener keeps the ad state that a closed or failed ad leaves.
 */
final class InterstitialManager extends InterstitialHelperBase {
    final String adUnitId;
    /** The loaded ad; with no SDK it stays null. */
    Object interstitialAd;
    /**
     * Built with this manager, so the listener can reach its ad state.
     */
    final InterstitialAdListener listener = new InterstitialAdListener(this);

    InterstitialManager(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Wakes whoever waits for a load, after a load and after a failed one. */
    synchronized void notifyLoaded() {
        // notifyAll needs this object's monitor, hence synchronized; waiters must wait on this
        // same manager.
        notifyAll();
    }

    /** Loading needs the ad SDK, which this build does not have. */
    void retryLoad() {
    }

    void onAdDismissed() {
        retryLoad();
    }
}
