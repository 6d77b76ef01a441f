/*
 * Posted through IconLoader's handler when a requested icon is already cached. It reads the icon
 * from the cache only at run time and passes it to the request's callback. If there is no
 * callback, or the cache no longer returns an icon, nothing is delivered.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.graphics.drawable.Drawable;

final class CacheDeliveryRunnable implements Runnable {
    CacheDeliveryRunnable(final IconLoadRunnable loader, final LoadRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.request.callback != null) {
            final Drawable icon = this.loader.loader.cache.getIcon(this.request.iconId);
            if (icon != null) {
                this.request.callback.onDrawableLoaded(icon);
            }
        }
    }

    final IconLoadRunnable loader;
    final LoadRequest request;
}
