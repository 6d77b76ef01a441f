/*
 * Holds four int tables, one per enum, each indexed by a constant's ordinal and giving a 1-based
 * case number for it. PlayOrder, PlaybackState and RepeatMode are filled from their own constants.
 * The PlaylistError table is sized and filled from PlaylistStatus. All four are built once when
 * the class initializes, and any slot not assigned keeps 0.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class EnumSwitchMaps {
    /**
     * This table is created in its field initializer, which runs before the static block, so the
     * block can fill it directly.
     */
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState;
    static final int[] $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode;

    static {
        // Each store has its own try, so a NoSuchFieldError for one constant leaves just that slot
        // at 0 and the remaining tables still fill.
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Worked example: looking up RepeatMode.ALL_TRACKS.ordinal() in this table yields 3,
        // whatever that ordinal's value is.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

    /**
     * Nothing needs an instance, because all state is static.
     */
    EnumSwitchMaps() {
    }
}
