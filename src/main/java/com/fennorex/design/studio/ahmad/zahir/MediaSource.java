package com.fennorex.design.studio.ahmad.zahir;

/**
 * Marker for anything that can be played.
 */
public interface MediaSource {
}
