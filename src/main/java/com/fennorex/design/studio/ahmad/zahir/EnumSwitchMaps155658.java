/*
 * Builds four lookup tables once, when the class loads, for code that branches on these enums.
 * Each table turns an enum constant's ordinal into a fixed case number that follows the constant's
 * name, not its declared position. Each table is sized by its enum's values() length, and any slot
 * never assigned stays 0, which matches no case. Every assignment sits in its own try block, so a
 * constant that is absent at run time raises NoSuchFieldError, leaves only its own slot at 0 and
 * does not stop the other slots from loading.
 */
package com.fennorex.design.studio.ahmad.zahir;

final class EnumSwitchMaps155658 {
/**
 * Indexed by PlayOrder ordinal: SEQUENTIAL maps to 1 and SHUFFLE to 2.
 */
static final int $SwitchMap$com$habib$design$studio$ahmad$zahir$PlayOrder[];
/**
 * Sized and indexed by PlaylistStatus ordinals.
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
        // Example: if SHUFFLE were declared first, its ordinal would be 0, so slot 0 would hold 2
        // and slot 1 would hold 1.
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
        // PlaylistStatus cases are numbered 1 to 3 in the order saving, loading, expanding.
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
