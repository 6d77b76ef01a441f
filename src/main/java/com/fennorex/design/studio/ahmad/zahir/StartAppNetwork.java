package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the StartApp network: no ad SDK is in this build, so it never loads or shows an ad, and
 * its type is 0.
 */
public final class StartAppNetwork extends AdProvider {
    @Override
    protected final boolean isReady() {
        // This network is never ready, so nothing from it is ever waiting to be shown.
        return false;
    }

    @Override
    protected final boolean tryShow(Activity activity, View view) {
        return false;
    }

    @Override
    protected final int getType() {
        // This type is 0, the same as SamsungAdHubNetwork.
        return 0;
    }

    @Override
    public final boolean tryShowInGroup(Activity activity, ViewGroup container, ScrollDirection scrollDirection) {
        // Returning false reports that no load was started; the listener is never called.
        return false;
    }
}
