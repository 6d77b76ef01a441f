/*
 * Ad provider whose every override returns a constant: isReady and both show methods return false,
 * and getType returns 0. Any caller that acts only on a true result therefore never displays
 * anything through this provider.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class AppLovinNetwork extends AdProvider {
    @Override
    protected final boolean isReady() {
        return false;
    }

    @Override
    protected final boolean tryShow(final Activity activity, final View view) {
        return false;
    }

    @Override
    public final boolean tryShowInGroup(final Activity activity, final ViewGroup viewGroup, final ScrollDirection scrollDirection) {
        return false;
    }

    @Override
    protected final int getType() {
        return 0;
    }
}
