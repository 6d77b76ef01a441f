/*
 * An AdProvider that reports itself never ready and refuses every request to show, in a container
 * or on a view. A caller trying providers in turn therefore never gets an ad from this one.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interstitial that never shows and never loads, with type 0.
 */
public final class MobPartnerNetwork extends AdProvider {
    @Override
    public final boolean tryShowInGroup(Activity pActivity, ViewGroup pParent, ScrollDirection pDirection) {
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }

    @Override
    protected final boolean tryShow(Activity pActivity, View pView) {
        return false;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }
}
