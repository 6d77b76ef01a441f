/*
 * On any player error, moves the wrapper to ERROR, then returns the user error listener's result,
 * or false when none is set, leaving the error unhandled.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.media.MediaPlayer;

final class ErrorForwarder implements MediaPlayer.OnErrorListener {
    final MediaPlayerWrapper owner;

    ErrorForwarder(MediaPlayerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        owner.setState(PlayerState.ERROR);
        if (owner.userErrorListener != null) {
            return owner.userErrorListener.onError(mp, what, extra);
        }
        return false;
    }
}
