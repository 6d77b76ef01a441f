/*
 * Treats a display as small when its pixel height is at most 500. An Activity is measured through
 * its window's default display. Any other Context uses its resources' display metrics.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    public static boolean isSmallScreen(Context context) {

        boolean small = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A null context skips measuring and the method returns false.
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            } else {
                Resources resources = context.getResources();
                displayMetrics = new DisplayMetrics();
                if (resources != null) {
                    displayMetrics = resources.getDisplayMetrics();
                }
            }
        }

        if ((context != null) && (displayMetrics != null)) {
            // For example, a height of 480 pixels gives true and 800 gives false.
            small = (displayMetrics.heightPixels > 500) ? false : true;
        }
        return small;
    }
}
