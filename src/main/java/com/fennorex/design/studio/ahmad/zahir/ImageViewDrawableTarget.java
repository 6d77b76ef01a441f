/*
 * Callback that sets a loaded drawable on an ImageView only while the view's tag still equals the
 * Integer tagId given at construction, and then clears the tag. A view rebound to a different tag,
 * or one cleared from the soft reference, is left untouched. For example, a target built with
 * tagId 5 does nothing to a view whose tag is now 7.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewDrawableTarget implements DrawableCallback {
    private final SoftReference viewRef;
    private final int tagId;

    public ImageViewDrawableTarget(final ImageView view, final int tagId) {
        this.viewRef = new SoftReference(view);
        this.tagId = tagId;
    }

    @Override
    public final void onDrawableLoaded(final Drawable imageDrawable) {
        final ImageView imageView = (ImageView) this.viewRef.get();
        if (imageView != null) {
            final Object tag = imageView.getTag();
            if (tag != null && tag instanceof Integer && (int) tag == this.tagId) {
                imageView.setTag(null);
                imageView.setImageDrawable(imageDrawable);
            }
        }
    }
}
