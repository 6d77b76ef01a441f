/*
 * Worker body for IconLoader's thread. It drains the shared request queue, serving each request
 * from the cache when it can, and otherwise decodes the drawable from the icon TypedArray, caches
 * it and posts its delivery to the loader's handler. The context and the array are both held
 * weakly; if the array has been collected while the context remains, it is obtained again through
 * reloadIcons before decoding. Draining under the runnable's own lock means only one thread works
 * through the queue at a time.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconLoadRunnable implements Runnable {
    @Override
    public final void run() {
        // loadIcon adds to the queue under this same lock, so an add never interleaves with a
        // removal here.
        synchronized (this) {
            while (this.loader.queue.size() > 0) {
                final LoadRequest request = (LoadRequest) this.loader.queue.remove(0);
                if (request != null) {
                    // Both checks are needed because hasIcon can be true while getIcon still
                    // returns null; LruIconCache does this when its context has been collected.
                    if (this.loader.cache.hasIcon(request.iconId) && this.loader.cache.getIcon(request.iconId) != null) {
                        this.loader.handler.post(new CacheDeliveryRunnable(this, request));
                    } else {
                        Context context = null;
                        if (this.loader.contextRef != null) {
                            context = (Context) this.loader.contextRef.get();
                        }
                        TypedArray typedArray = null;
                        if (this.loader.iconsRef != null) {
                            typedArray = (TypedArray) this.loader.iconsRef.get();
                        }
                        if (typedArray == null && context != null) {
                            this.loader.reloadIcons(context.getResources());
                            if (this.loader.iconsRef != null) {
                                typedArray = (TypedArray) this.loader.iconsRef.get();
                            }
                        }
                        // An index is decoded only if it is non-negative, below 16777215 and below
                        // the array length. iconCount returns -1 when length throws, which rejects
                        // every index. For example, with 20 icons, index 20 is skipped and its
                        // callback is never called.
                        if (context != null && typedArray != null && request != null && request.iconId >= 0 && request.iconId < 16777215 && request.iconId < iconCount(typedArray)) {
                            try {
                                // A RuntimeException from getDrawable drops only this request; the
                                // loop moves on to the next one.
                                final Drawable drawable = typedArray.getDrawable(request.iconId);
                                if (drawable != null) {
                                    this.loader.cache.putIcon(request.iconId, drawable);
                                    this.loader.handler.post(new DrawableDeliveryRunnable(this, request, drawable));
                                }
                            } catch (RuntimeException ex) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports -1 instead of throwing, so a failed length lookup makes the bound check in run fail
     * quietly.
     */
    private static int iconCount(final TypedArray typedArray) {
        try {
            return typedArray.length();
        } catch (RuntimeException ex) {
            return -1;
        }
    }

    private IconLoadRunnable(final IconLoader loader) {
        this.loader = loader;
    }

    /**
     * The byte argument only selects this package-visible constructor; its value is ignored.
     */
    IconLoadRunnable(final IconLoader loader, final byte marker) {
        this(loader);
    }

    final IconLoader loader;
}
