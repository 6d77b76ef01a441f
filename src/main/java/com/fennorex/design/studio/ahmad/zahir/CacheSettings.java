package com.fennorex.design.studio.ahmad.zahir;

import android.os.Environment;

/**
 * Whether the audio cache can be used now.
 */
public final class CacheSettings {
    /** The cache lives on external storage, which must be mounted. */
    public static boolean isCacheAvailable() {
        // Only MEDIA_MOUNTED passes, so storage mounted read-only counts as unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The screens' cache syncs send the downloads still queued to the downloader again. */
    public static boolean isAutoDownloadEnabled() {
        // Always true, so the QUEUED re-send in the sync always runs.
        return true;
    }
}
