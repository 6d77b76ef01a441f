package com.fennorex.design.studio.ahmad.zahir;

import android.os.Environment;

/**
 * Whether the audio cache can be used now.
 */
public final class CacheSettings {
    /** The cache lives on external storage, which must be mounted. */
    public static boolean isCacheAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
