/*
 * Turns an ordinal of PlayOrder, PlaylistStatus, PlaybackState or RepeatMode into a fixed case
 * number starting at 1, so switches stay correct if constants are reordered. Any constant not
 * listed keeps the default 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

// ordinal lookup tables for switches over the player enums
final class EnumOrdinalMap {
    /**
     * Sized from values(), so every ordinal has a slot; SHUFFLE maps to 2 whatever its ordinal is.
     */
    static final int[] playOrder = new int[PlayOrder.values().length];
    static final int[] errorType;
    static final int[] playbackState;
    static final int[] repeatMode;

    static {
        // Each entry has its own try, so a constant missing at run time only leaves its own slot
        // at 0 while the remaining tables still load.
        try {
            playOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            playOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Indexed by PlaylistStatus ordinal; only the three ERROR_ constants get 1 to 3.
        errorType = new int[PlaylistStatus.values().length];
        try {
            errorType[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            errorType[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            errorType[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        playbackState = new int[PlaybackState.values().length];
        try {
            playbackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            playbackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            playbackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            playbackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        repeatMode = new int[RepeatMode.values().length];
        try {
            repeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            repeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            repeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
