package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner that never shows and never loads, with priority 0.
 */
public final class NullBannerAd extends AdProvider {
    @Override
    public final boolean show(Activity pActivity, ViewGroup pParent, ScrollDirection pDirection) {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }

    @Override
    protected final boolean display(Activity pActivity, View pView) {
        return false;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }
}
