/*
 * Builds four static lookup tables that turn enum constants into small case numbers. Each array is
 * sized to its enum's constant count and indexed by ordinal, and every slot not assigned below
 * keeps 0. PlayOrder is filled from two constants, the PlaylistError table from three
 * PlaylistStatus errors, PlaybackState from four states and RepeatMode from three modes. All of
 * this happens once, when the class is initialized.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class SwitchMapHolder4 {
    /**
     * SEQUENTIAL maps to 1 and SHUFFLE to 2.
     */
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder = new int[PlayOrder.values().length];
    /**
     * Despite its name, this table is sized and indexed by PlaylistStatus; ERROR_SAVING,
     * ERROR_LOADING and ERROR_EXPANDING map to 1, 2 and 3.
     */
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

    static {
        // Each store has its own try, so a constant missing from its enum at run time throws
        // NoSuchFieldError and leaves only that slot at 0 instead of failing class initialization.
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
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
        // Numbers follow the order written here, not the ordinals: Preparing 1, Stopped 2, Playing
        // 3, Paused 4.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        // OFF, ONE_TRACK and ALL_TRACKS map to 1, 2 and 3.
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
