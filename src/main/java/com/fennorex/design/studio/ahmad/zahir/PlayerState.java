/*
 * Lifecycle states the wrapper tracks, set by its calls and forwarders.
 */
package com.fennorex.design.studio.ahmad.zahir;

public enum PlayerState {
    IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETED, PAUSED, RELEASING, RELEASED
}
