package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the JavascriptAd network: no ad SDK is in this build, so it never loads or shows an ad, and
 * its type is 0.
 */
public final class JavascriptAdNetwork extends AdProvider {
    /**
     * Always false: nothing is added to the container, whatever the scroll direction.
     */
    @Override
    public final boolean tryShowInGroup(Activity activity, ViewGroup container, ScrollDirection scrollDirection) {
        return false;
    }

    @Override
    protected final boolean tryShow(Activity activity, View view) {
        return false;
    }

    /**
     * Never ready, and tryShow also always returns false.
     */
    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }
}
