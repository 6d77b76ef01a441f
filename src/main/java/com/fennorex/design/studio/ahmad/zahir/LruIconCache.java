/*
 * IconCache backed by Picasso's LruCache and keyed by the decimal string of the icon index. It
 * stores bitmaps rather than drawables: putIcon extracts or renders a bitmap, and getIcon wraps
 * the stored bitmap in a new BitmapDrawable using the resources of a weakly held context. If that
 * context is gone, getIcon returns null even though hasIcon still reports the entry.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruIconCache implements IconCache {
    public LruIconCache(final Context context) {
        this.contextRef = null;
        this.lruCache = new LruCache(context);
        this.contextRef = new WeakReference(context);
    }

    @Override
    public final Drawable getIcon(final int n) {
        // Icon index 42 is looked up under the key "42", the same form that putIcon and hasIcon
        // use.
        final Bitmap value = this.lruCache.get(Integer.toString(n));
        Resources resources = null;
        if (this.contextRef != null) {
            final Context context = (Context) this.contextRef.get();
            if (context != null) {
                resources = context.getResources();
            }
        }

        Drawable drawable = null;
        if (value != null && resources != null) {
            // A new BitmapDrawable is built on each call, so callers do not share drawable state
            // such as bounds or alpha.
            drawable = (Drawable) new BitmapDrawable(resources, value);
        }

        return drawable;
    }

    @Override
    public final void putIcon(final int n, final Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Other drawables are drawn onto a new ARGB_8888 bitmap at their intrinsic size,
            // clamped to at least 1 pixel because drawables such as a ColorDrawable report -1. For
            // example, a drawable reporting -1 by 40 becomes a 1 by 40 bitmap.
            bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        if (bitmap != null) {
            this.lruCache.set(Integer.toString(n), bitmap);
        }
    }

    @Override
    public final boolean hasIcon(final int n) {
        return this.lruCache.get(Integer.toString(n)) != null;
    }

    private final LruCache lruCache;
    private WeakReference contextRef;
}
