/*
 * On playback completion, sets the wrapper's state to PLAYBACK_COMPLETED before calling any user
 * completion listener, so that listener already sees the new state.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.media.MediaPlayer;

final class CompletionForwarder implements MediaPlayer.OnCompletionListener {
    final MediaPlayerWrapper owner;

    CompletionForwarder(MediaPlayerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        owner.setState(PlayerState.PLAYBACK_COMPLETED);
        if (owner.userCompletionListener != null) {
            owner.userCompletionListener.onCompletion(mp);
        }
    }
}
