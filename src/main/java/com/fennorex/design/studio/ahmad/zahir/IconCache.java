/*
 * Store of icon drawables keyed by index into the icon array. IconLoadRunnable calls hasIcon and
 * getIcon before decoding an icon and putIcon after decoding it.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.graphics.drawable.Drawable;

public interface IconCache {
    Drawable getIcon(int iconResId);

    void putIcon(int iconResId, Drawable icon);

    boolean hasIcon(int iconResId);
}
