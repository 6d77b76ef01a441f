/*
 * Forwards interstitial ad events to the InterstitialManager it was built with. On close it drops
 * the manager's ad. If InterstitialHelperBase holds a context with a pending resume, it restarts
 * the paused audio item through AudioService, or else clears the paused flag, before the manager
 * is told. A failed load clears the ad and calls retryLoad.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    final InterstitialManager manager;

    InterstitialAdListener(InterstitialManager interstitialManager) {
        this.manager = interstitialManager;
    }

    @Override
    public final void onAdClosed() {
        this.manager.interstitialAd = null;
        Context context = InterstitialHelperBase.adContext;
        // Nothing is resumed unless a context was stored and a resume is pending.
        if (context != null && InterstitialHelperBase.pendingResume) {
            InterstitialHelperBase.onAdFinished(context);
            // Resume the audio item that was paused while the ad was showing
            if (InterstitialHelperBase.pausedAudioItem != null) {
                Intent intent = new Intent("com.fennorex.design.studio.ahmad.zahir.audio.action.PLAY_IF_PAUSED", null, context, AudioService.class);
                intent.putExtra("com.fennorex.design.studio.ahmad.zahir.extra.AUDIO_ITEM", InterstitialHelperBase.pausedAudioItem);
                context.startService(intent);
                InterstitialHelperBase.pausedAudioItem = null;
            } else {
                InterstitialHelperBase.audioPaused = false;
            }
        }
        // The context is cleared on every close, pending or not.
        InterstitialHelperBase.adContext = null;
        this.manager.onAdDismissed();
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        this.manager.notifyLoaded();
        this.manager.interstitialAd = null;
        this.manager.retryLoad();
    }

    @Override
    public final void onAdLoaded() {
        this.manager.notifyLoaded();
    }
}
