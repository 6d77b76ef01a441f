/*
 * One queued icon request, holding the array index to decode and the callback that receives the
 * result. IconLoader.loadIcon creates it and IconLoadRunnable consumes it.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class LoadRequest {
    final IconLoader loader;
    public int iconId;
    public DrawableCallback callback;

    private LoadRequest(final IconLoader loader) {
        this.loader = loader;
    }

    LoadRequest(final IconLoader loader, final byte marker) {
        this(loader);
    }
}
