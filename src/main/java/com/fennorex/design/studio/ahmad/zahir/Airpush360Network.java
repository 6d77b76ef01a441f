package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An always-empty provider: it never loads or shows an ad, and its type is 0.
 */
public final class Airpush360Network extends AdProvider {
    @Override
    protected final boolean isReady() {
        // Reports not ready at every point, so no caller waits for this network.
        return false;
    }

    @Override
    protected final boolean tryShow(Activity activity, View view) {
        // Returns false for any view and leaves that view untouched.
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }

    @Override
    public final boolean tryShowInGroup(Activity activity, ViewGroup viewGroup, ScrollDirection scrollDirection) {
        // Returning false reports that no ad was shown in the group.
        return false;
    }
}
