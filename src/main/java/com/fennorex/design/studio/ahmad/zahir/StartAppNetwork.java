package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An always-empty provider: it never loads or shows an ad and has the lowest priority.
 */
public final class NullAdProvider4 extends AdProvider {
    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean canShow(Activity activity, View view) {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }

    @Override
    public final boolean loadAd(Activity activity, ViewGroup viewGroup, AdLoadListener listener) {
        // Returning false reports that no load was started; the listener is never called.
        return false;
    }
}
