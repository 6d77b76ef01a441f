/*
 * Decides whether an activity should show home as up, working the answer out on the first call and
 * returning the cached value after that.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;

public final class HomeUpDecider {
    private boolean initialized;
    private boolean homeUpEnabled;

    public final boolean shouldUseHomeAsUp(Activity activity, String backUp) {
        if (!this.initialized) {
            // The result is true unless backUp is "none" and the activity has no parent name; a
            // null backUp also gives true.
            this.homeUpEnabled = !"none".equals(backUp) || ActionBarHelper.getParentActivityName(activity) != null;
            this.initialized = true;
        }
        return this.homeUpEnabled;
    }
}
