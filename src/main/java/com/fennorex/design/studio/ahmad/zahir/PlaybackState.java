package com.fennorex.design.studio.ahmad.zahir;

/**
 * The player's state as AudioService reports it; the STATE extra carries its name.
 */
public enum PlaybackState {
    /**
     * Stored by name in saved playlists and parcels, so renaming a constant breaks reading them
     * back.
     */
    Stopped,
    Preparing,
    Playing,
    Paused
}
