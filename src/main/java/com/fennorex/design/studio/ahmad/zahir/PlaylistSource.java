package com.fennorex.design.studio.ahmad.zahir;

/**
 * Where a playlist comes from; the screens build theirs from their track resources.
 */
public enum PlaylistSource {
    AUTOMATIC
}
