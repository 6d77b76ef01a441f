/*
 * Carries a freshly decoded drawable from the loader thread to IconLoader's handler and gives that
 * same drawable to the request's callback, if there is one. Unlike the cached path, it does not
 * read the cache again.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.graphics.drawable.Drawable;

final class DrawableDeliveryRunnable implements Runnable {
    DrawableDeliveryRunnable(final IconLoadRunnable loader, final LoadRequest request, final Drawable icon) {
        this.loader = loader;
        this.request = request;
        this.icon = icon;
    }

    @Override
    public final void run() {
        if (this.request.callback != null) {
            this.request.callback.onDrawableLoaded(this.icon);
        }
    }

    final IconLoadRunnable loader;
    final LoadRequest request;
    final Drawable icon;
}
