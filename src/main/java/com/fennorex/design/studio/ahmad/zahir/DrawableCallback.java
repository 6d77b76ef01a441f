/*
 * Receives an icon drawable from IconLoader through one of the delivery runnables posted to the
 * loader's handler.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    void onDrawableLoaded(Drawable icon);
}
