/*
 * Stand-in for Google Mobile Ads' AdListener: no ad SDK is served, so this plain class only lets
 * the app's interstitial listener compile and run. It shows nothing and loads nothing.
 */
package com.google.android.gms.ads;

/**
 * Unlike Google's AdListener, this stub has no onAdOpened or onAdClicked callbacks.
 */
public abstract class AdListener {
    public AdListener() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
