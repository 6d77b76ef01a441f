/*
 * Holds the same four ordinal-to-case tables, with the same numbering, as EnumSwitchMaps155658,
 * and fills them once when the class loads. Each array is sized by its enum's values() length.
 * Slots that are never assigned stay 0 and match no case. Each store is wrapped in its own try, so
 * a constant that is missing at run time raises NoSuchFieldError and leaves only its own slot at 0
 * while the rest still load.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class EnumSwitchMaps155659 {
/**
 * Indexed by PlayOrder ordinal: SEQUENTIAL 1, SHUFFLE 2.
 */
static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[];
/**
 * Sized and indexed by PlaylistStatus ordinals: ERROR_SAVING 1, ERROR_LOADING 2, ERROR_EXPANDING
 * 3.
 */
static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[];
/**
 * Indexed by PlaybackState ordinal: Preparing 1, Stopped 2, Playing 3, Paused 4.
 */
static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[];
/**
 * Indexed by RepeatMode ordinal: OFF 1, ONE_TRACK 2, ALL_TRACKS 3.
 */
static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[];

    static 
    {
        // Case numbers depend on the constant's name only; reordering PlayOrder's constants moves
        // the slots but keeps SHUFFLE at 2.
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder = new int[PlayOrder.values().length];
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError = new int[PlaylistStatus.values().length];
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState = new int[PlaybackState.values().length];
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$habib$design$studio$ahmad$zahir$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
