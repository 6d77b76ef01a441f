/*
 * Queues icon requests by index into the R.array.activity_000_icons TypedArray and serves them on
 * a background thread running one shared IconLoadRunnable. Results are posted back through a
 * Handler created along with the loader. The context and the TypedArray are held in weak
 * references; recycleIcons releases the array, and reloadIcons recycles it and obtains a fresh
 * one. The queue, cache, handler and references are package-visible because the runnable reads
 * them directly.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader {

    IconLoader(final IconCache cache, final Context context) {
        this.cache = cache;
        this.queue = new ArrayList();
        this.iconsResId = R.array.activity_000_icons;
        this.contextRef = new WeakReference<>(context);
        final Resources resources = context.getResources();
        if (resources != null) {
            // The array is obtained only when getResources returns non-null; otherwise iconsRef
            // stays null until reloadIcons runs.
            this.iconsRef = new WeakReference<>(resources.obtainTypedArray(R.array.activity_000_icons));
        }
    }

    public final void recycleIcons() {
        if (this.iconsRef != null) {
            final TypedArray typedArray = (TypedArray) this.iconsRef.get();
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * Queues the icon at iconId of the icon array for callback. Each request starts a loader
     * thread; the runnable's lock lets one at a time work through the queue, so a request queued
     * while another thread finishes is still served.
     */
    public final void loadIcon(final int iconId, final DrawableCallback callback) {
        final LoadRequest request = new LoadRequest(this, (byte) 0);
        request.iconId = iconId;
        request.callback = callback;
        synchronized (this.loaderRunnable) {
            this.queue.add(request);
        }
        // A Thread can be started only once, so any thread that has left the NEW state is replaced
        // by a new one on the same runnable before start is called.
        if (this.loaderThread.getState() != Thread.State.NEW) {
            this.loaderThread = new Thread(this.loaderRunnable);
        }
        this.loaderThread.start();
    }

    public final void reloadIcons(final Resources resources) {
        // The old array is recycled before the new one is obtained, so the previous TypedArray
        // must not be read after this call.
        this.recycleIcons();
        if (resources != null) {
            this.iconsRef = new WeakReference<>(resources.obtainTypedArray(this.iconsResId));
        }
    }

    final IconCache cache;
    final ArrayList queue;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the loader, so
     * delivery callbacks run on that thread.
     */
    final Handler handler = new Handler();
    final IconLoadRunnable loaderRunnable = new IconLoadRunnable(this, (byte) 0);
    Thread loaderThread = new Thread(loaderRunnable);
    WeakReference contextRef = null;
    WeakReference iconsRef = null;
    private int iconsResId = 0;
}
