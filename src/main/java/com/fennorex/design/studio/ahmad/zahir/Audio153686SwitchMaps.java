/*
 * Holds four lookup tables that map the ordinal of a PlayOrder, PlaylistStatus, PlaybackState or
 * RepeatMode constant to a number counting from 1. Each table is sized to its enum's values()
 * length and filled once in the static initializer. Every write sits in its own try that swallows
 * NoSuchFieldError. A constant missing at run time leaves its slot at 0, and the other slots still
 * fill.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153686SwitchMaps {

    /**
     * Only this table is created where it is declared; the other three are blank finals assigned
     * once in the static block.
     */
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

    static {
        try {
            // SEQUENTIAL maps to 1 and SHUFFLE to 2. For example, if SEQUENTIAL has ordinal 0,
            // slot 0 holds 1.
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e1) {
        }
        // The table is sized from PlaylistStatus, so every constant other than the three errors
        // listed keeps 0.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e4) {
        }
        // Preparing, Stopped, Playing and Paused map to 1 through 4, in that order.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e5) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e8) {
        }
        // OFF, ONE_TRACK and ALL_TRACKS become 1, 2 and 3.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e9) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e11) {
        }
    }
}
