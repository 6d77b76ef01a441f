/*
 * Holds four tables, one per enum, each indexed by a constant's ordinal and holding that
 * constant's case number, starting at 1 in the order set below. Switches elsewhere can therefore
 * branch on fixed ints that do not depend on ordinals. All four are filled once, in the static
 * initializer, when the class is first used, and any slot never assigned stays 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class SwitchMaps {

    /**
     * Sized and indexed by PlayOrder; it is the only table created at its declaration, while the
     * others are created in the static block.
     */
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayMode = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistStatus;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

    static {
        // Each store has its own try, so if a constant is missing at run time only its slot stays
        // 0 and the rest are still filled; for example, a missing SEQUENTIAL still leaves SHUFFLE
        // mapped to 2.
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistStatus = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistStatus[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistStatus[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistStatus[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Example: RepeatMode.ALL_TRACKS maps to 3 whatever its ordinal, so a reordered enum still
        // reaches the same case.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
