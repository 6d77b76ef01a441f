package com.fennorex.design.studio.ahmad.zahir;

/**
 * What happens when a track ends; saved by name under "REPEAT_MODE".
 */
public enum RepeatMode {
    /**
     * The saved value is the constant's name, so renaming a constant loses stored settings.
     */
    OFF,
    ONE_TRACK,
    ALL_TRACKS
}
