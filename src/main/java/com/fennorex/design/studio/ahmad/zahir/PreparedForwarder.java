/*
 * Sets the wrapper to PREPARED when asynchronous preparation finishes, then calls any user
 * prepared listener, which already sees PREPARED.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.media.MediaPlayer;

final class PreparedForwarder implements MediaPlayer.OnPreparedListener {
    final MediaPlayerWrapper owner;

    PreparedForwarder(MediaPlayerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        owner.setState(PlayerState.PREPARED);
        if (owner.userPreparedListener != null) {
            owner.userPreparedListener.onPrepared(mp);
        }
    }
}
