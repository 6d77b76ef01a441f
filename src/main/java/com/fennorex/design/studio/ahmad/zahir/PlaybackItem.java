/*
 * Marks a MediaSource as a playback item, adding no members.
 */
package com.fennorex.design.studio.ahmad.zahir;

public interface PlaybackItem extends MediaSource {
}
