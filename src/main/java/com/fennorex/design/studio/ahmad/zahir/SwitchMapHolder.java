/*
 * Maps enum constants to small case numbers for switch statements: a table indexed by a constant's
 * ordinal() yields its case number, starting at 1, or 0 when the constant is unmapped. The tables
 * cover play order, playlist error status, playback state and repeat mode. They are filled once in
 * the static initializer, in declaration order.
 */
package com.fennorex.design.studio.ahmad.zahir;

// Ordinal lookup tables for switches over the player's enums.
final class SwitchMapHolder {
    /**
     * Each array is sized to values().length, so every ordinal is a valid index. Slots that are
     * never assigned stay 0, which matches no case.
     */
    static final int[] shuffleMode = new int[PlayOrder.values().length];
    static final int[] playlistError;
    static final int[] playbackState;
    static final int[] repeatMode;
    
    static {
        // Each assignment sits in its own try that swallows NoSuchFieldError. If a constant is
        // missing at runtime, its slot stays 0 and class initialisation still succeeds.
        try {
            SwitchMapHolder.shuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            SwitchMapHolder.shuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        // For example, ERROR_EXPANDING maps to 3. Playlist statuses outside these three read 0.
        playlistError = new int[PlaylistStatus.values().length];
        try {
            SwitchMapHolder.playlistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            SwitchMapHolder.playlistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            SwitchMapHolder.playlistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError5) {
        }
        // The playback states map as Preparing 1, Stopped 2, Playing 3 and Paused 4, so
        // table[Paused.ordinal()] gives 4.
        playbackState = new int[PlaybackState.values().length];
        try {
            SwitchMapHolder.playbackState[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError6) {
        }
        try {
            SwitchMapHolder.playbackState[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError7) {
        }
        try {
            SwitchMapHolder.playbackState[PlaybackState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError8) {
        }
        try {
            SwitchMapHolder.playbackState[PlaybackState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError localNoSuchFieldError9) {
        }
        // The repeat modes map as OFF 1, ONE_TRACK 2 and ALL_TRACKS 3.
        repeatMode = new int[RepeatMode.values().length];
        try {
            SwitchMapHolder.repeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch (NoSuchFieldError localNoSuchFieldError10) {
        }
        try {
            SwitchMapHolder.repeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch (NoSuchFieldError localNoSuchFieldError11) {
        }
        try {
            SwitchMapHolder.repeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch (NoSuchFieldError localNoSuchFieldError12) {
        }
    }
}
