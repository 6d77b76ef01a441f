package com.fennorex.design.studio.ahmad.zahir;

/**
 * Why a playlist moves to its next track: the user's Next, or the end of the track playing.
 */
public enum AdvanceReason {
    /**
     * Passed when the user presses Next, as in the activity's local advance.
     */
    MANUAL,
    TRACK_ENDED
}
