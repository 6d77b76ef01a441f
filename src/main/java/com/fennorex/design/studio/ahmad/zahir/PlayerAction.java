/*
 * Pairs each MediaPlayer call with the set of PlayerState values in which that call is allowed.
 * isAllowedIn tests a state against that set, and isRecordable sets the three queries apart from
 * the calls that change the player. Several constants reuse another constant's set. This works
 * because enum constants are built in declaration order, so the set referred to already exists.
 */
package com.fennorex.design.studio.ahmad.zahir;

import java.util.EnumSet;

/**
 * The calls MediaPlayerWrapper makes on its MediaPlayer, each with the states that allow it.
 */
public enum PlayerAction {
    /**
     * NONE and RELEASE accept every state, including RELEASING and RELEASED.
     */
    NONE(EnumSet.allOf(PlayerState.class)),
    SET_VOLUME(EnumSet.of(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.STOPPED, PlayerState.PREPARED,
            PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    SEEK_TO(EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    /**
     * A data source can be set only from IDLE.
     */
    SET_DATA_SOURCE(EnumSet.of(PlayerState.IDLE)),
    /**
     * SET_LOOPING and SET_AUDIO_STREAM_TYPE take SET_VOLUME's set, so both allow exactly its seven
     * states.
     */
    SET_LOOPING(SET_VOLUME.states),
    SET_AUDIO_STREAM_TYPE(SET_VOLUME.states),
    IS_PLAYING(EnumSet.of(PlayerState.IDLE, PlayerState.INITIALIZED, PlayerState.PREPARED, PlayerState.STARTED,
            PlayerState.PAUSED, PlayerState.STOPPED, PlayerState.PLAYBACK_COMPLETED)),
    PREPARE_ASYNC(EnumSet.of(PlayerState.INITIALIZED, PlayerState.STOPPED)),
    /**
     * START allows the same four states as SEEK_TO: PREPARED, STARTED, PAUSED and
     * PLAYBACK_COMPLETED.
     */
    START(SEEK_TO.states),
    PAUSE(EnumSet.of(PlayerState.STARTED, PlayerState.PAUSED, PlayerState.PLAYBACK_COMPLETED)),
    STOP(EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.STOPPED, PlayerState.PAUSED,
            PlayerState.PLAYBACK_COMPLETED)),
    /**
     * complementOf derives every state but RELEASING and RELEASED from the full PlayerState list,
     * so a state added later is allowed automatically.
     */
    RESET(EnumSet.complementOf(EnumSet.of(PlayerState.RELEASING, PlayerState.RELEASED))),
    RELEASE(EnumSet.allOf(PlayerState.class)),
    GET_CURRENT_POSITION(IS_PLAYING.states),
    GET_DURATION(EnumSet.of(PlayerState.PREPARED, PlayerState.STARTED, PlayerState.PAUSED, PlayerState.STOPPED,
            PlayerState.PLAYBACK_COMPLETED));

    private final EnumSet<PlayerState> states;

    PlayerAction(EnumSet<PlayerState> states) {
        this.states = states;
    }

    /** Queries leave the last recorded action in place. */
    boolean isRecordable() {
        // Example: GET_DURATION returns false, so reading the duration leaves a recorded
        // PREPARE_ASYNC in place.
        return this != IS_PLAYING && this != GET_CURRENT_POSITION && this != GET_DURATION;
    }

    boolean isAllowedIn(PlayerState state) {
        return states.contains(state);
    }
}
