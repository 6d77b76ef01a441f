/*
 * Holds the same enum-to-case-number tables as SwitchMapHolder, so switches written against either
 * class agree. A table indexed by a constant's ordinal() yields a number starting at 1, or 0 for
 * constants that are not mapped. All four tables are built once, in order, when the class
 * initialises.
 */
package com.fennorex.design.studio.ahmad.zahir;

// Ordinal lookup tables for switches over the player's enums.
final class SwitchMapHolderAlt {
    /**
     * Each array length equals the enum's values().length, so any ordinal indexes safely.
     * Unassigned slots default to 0.
     */
    static final int[] shuffleMode = new int[PlayOrder.values().length];
    static final int[] playlistError;
    static final int[] playbackState;
    static final int[] repeatMode;
    
    static {
        // Each assignment catches NoSuchFieldError, so a constant that is absent at runtime leaves
        // its slot 0 instead of failing class loading.
        try {
            SwitchMapHolderAlt.shuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            SwitchMapHolderAlt.shuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        // The error statuses map as ERROR_SAVING 1, ERROR_LOADING 2 and ERROR_EXPANDING 3. Any
        // other status reads 0.
        playlistError = new int[PlaylistStatus.values().length];
        try {
            SwitchMapHolderAlt.playlistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            SwitchMapHolderAlt.playlistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            SwitchMapHolderAlt.playlistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError5) {
        }
        // Playing maps to 3 and Paused to 4, so a switch over table[state.ordinal()] reaches case
        // 4 for Paused.
        playbackState = new int[PlaybackState.values().length];
        try {
            SwitchMapHolderAlt.playbackState[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError6) {
        }
        try {
            SwitchMapHolderAlt.playbackState[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError7) {
        }
        try {
            SwitchMapHolderAlt.playbackState[PlaybackState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError8) {
        }
        try {
            SwitchMapHolderAlt.playbackState[PlaybackState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError localNoSuchFieldError9) {
        }
        // The repeat modes map as OFF 1, ONE_TRACK 2 and ALL_TRACKS 3.
        repeatMode = new int[RepeatMode.values().length];
        try {
            SwitchMapHolderAlt.repeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError10) {
        }
        try {
            SwitchMapHolderAlt.repeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError11) {
        }
        try {
            SwitchMapHolderAlt.repeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError12) {
        }
    }
}
