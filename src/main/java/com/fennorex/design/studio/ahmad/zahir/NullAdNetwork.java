/*
 * An AdProvider that never shows anything. Both show methods return false, isReady always reports
 * false, and getType returns 0, so there is no real layout to inflate for it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdNetwork extends AdProvider {
    @Override
    public final boolean tryShowInGroup(Activity activity, ViewGroup container, ScrollDirection scrollDirection) {
        return false;
    }

    @Override
    protected final boolean tryShow(Activity activity, View view) {
        return false;
    }

    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }
}
