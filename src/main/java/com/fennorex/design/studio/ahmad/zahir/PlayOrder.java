package com.fennorex.design.studio.ahmad.zahir;

/**
 * The order in which a playlist's tracks are played; saved by name under "PLAYLIST_MODE".
 */
public enum PlayOrder {
    /**
     * Saved by name, so renaming a constant breaks saved settings.
     */
    SEQUENTIAL,
    SHUFFLE
}
