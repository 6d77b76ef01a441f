/*
 * Holds four lookup tables that turn the ordinal of a PlayOrder, PlaylistStatus, PlaybackState or
 * RepeatMode constant into a small number counting from 1. Each table has the length of its enum's
 * values() and is filled once in the static initializer. Every slot is written inside its own try
 * that swallows NoSuchFieldError. If a named constant is missing at run time, its slot stays 0 and
 * the other slots still fill.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class Audio153616SwitchMaps {

    /**
     * Only this table is created at its declaration; the other three are blank finals assigned
     * once in the static block below.
     */
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

    static {
        try {
            // SEQUENTIAL maps to 1 and SHUFFLE to 2. For example, if SHUFFLE has ordinal 1, slot 1
            // holds 2.
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        // The table is sized from PlaylistStatus, so any constant other than the three errors
        // listed keeps 0.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        // Preparing, Stopped, Playing and Paused map to 1 through 4, in that order.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayerState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // OFF, ONE_TRACK and ALL_TRACKS become 1, 2 and 3.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
