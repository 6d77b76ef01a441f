/*
 * Lookup tables that map enum ordinals of PlayOrder, PlaylistStatus, PlaybackState and RepeatMode
 * to small 1-based case numbers, filled once when the class loads. Constants that are not listed
 * keep the array default of 0. Each assignment is wrapped in a NoSuchFieldError catch, so a
 * constant missing at runtime leaves its slot at 0 instead of failing class initialization.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class SwitchMapHolder2 {
    static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[];
    static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[];
    static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[];
    static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[];

    static {
        // Example: the slot at SEQUENTIAL's ordinal gets 1 and the slot at SHUFFLE's gets 2, so a
        // lookup by ordinal yields those case numbers.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder = new int[PlayOrder.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror1) {
        }
        // This table is sized by, and indexed with, PlaylistStatus ordinals; the three error
        // constants map to 1, 2 and 3.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror2) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror3) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror4) {
        }
        // Preparing, Stopped, Playing and Paused map to 1 through 4; any other PlaybackState reads
        // 0.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror5) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror6) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror7) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError nosuchfielderror8) {
        }
        // OFF, ONE_TRACK and ALL_TRACKS map to 1, 2 and 3.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror9) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror10) {
        }
        try {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror11) {
        }
    }
}
