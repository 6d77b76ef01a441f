/*
 * Reads the drawable's size first without decoding pixels, then doubles inSampleSize while the
 * halved image would still cover the screen in both directions, and decodes at that size.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Sets a screen's full-screen background, decoded no larger than the screen needs.
 */
final class ImageLoader {
    static void loadImage(ImageView view, Resources resources, int drawableId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, drawableId, options);
        DisplayMetrics screen = resources.getDisplayMetrics();
        options.inSampleSize = 1;
        // For example, a 1920x3200 image on a 480x800 screen reaches 2 (960, 1600), then 4 (480,
        // 800 still cover), then stops since 240 is less than 480, so it is decoded at 480x800.
        while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try {
            view.setImageBitmap(BitmapFactory.decodeResource(resources, drawableId, options));
        } catch (OutOfMemoryError e) {
            view.setImageDrawable(null);
        }
    }
}
