/*
 * Holds a fixed reference to one MediaPlayerWrapper, given at construction.
 */
package com.fennorex.design.studio.ahmad.zahir;

public final class PlayerHolder2 {
    final MediaPlayerWrapper owner;

    public PlayerHolder2(MediaPlayerWrapper pOwner) {
        this.owner = pOwner;
    }
}
