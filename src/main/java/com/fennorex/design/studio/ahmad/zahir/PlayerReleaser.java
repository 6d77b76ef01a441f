/*
 * Releases a MediaPlayer when run, then drops its reference, so a second run does nothing.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.media.MediaPlayer;

final class PlayerReleaser implements Runnable {
    private MediaPlayer player;

    PlayerReleaser(MediaPlayer pPlayer) {
        this.player = pPlayer;
    }

    @Override
    public final void run() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
