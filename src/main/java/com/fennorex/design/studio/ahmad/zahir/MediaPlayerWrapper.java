/*
 * Wraps one android MediaPlayer and mirrors its lifecycle in a PlayerState, so each guarded public
 * call is first checked against that state through PlayerAction and rejected with
 * IllegalStateException when not allowed. Calls pass their PlayerAction to setLastAction before
 * the check, so even a rejected call is recorded when the action is recordable. State moves both
 * through these calls and through the prepared, completion and error forwarders installed on the
 * player. For http, https and rtsp paths it also keeps its own position clock, basePosition plus
 * time since positionStartMillis, which getCurrentPosition uses while the player still reports 0.
 * reinitialize and release replace or drop the underlying player.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class MediaPlayerWrapper {
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private PlayerListener playerListener;
    private StateListener stateListener;
    MediaPlayer player;
    /**
     * volatile, so writes made by the forwarders from player callbacks are seen by threads calling
     * the public methods.
     */
    volatile PlayerState state;
    volatile PlayerAction lastAction;
    DataSourceType sourceType = DataSourceType.NONE;
    String dataSource = "";
    PlayerHolder2 holder;
    /**
     * Wall-clock millis when the estimated clock last started running; 0 means the clock is
     * stopped.
     */
    long positionStartMillis;
    /**
     * Estimated position in ms accumulated up to positionStartMillis.
     */
    long basePosition;
    /**
     * Set only by setDataSource, true for a streaming path; cleared once the player reports a
     * nonzero position.
     */
    boolean estimatePosition;

    /**
     * The forwarders call the prepared, completion and error listeners after updating state, while
     * the info and seek-complete listeners are attached to the player directly.
     */
    MediaPlayer.OnPreparedListener userPreparedListener;
    MediaPlayer.OnCompletionListener userCompletionListener;
    MediaPlayer.OnErrorListener userErrorListener;
    MediaPlayer.OnInfoListener userInfoListener;
    MediaPlayer.OnSeekCompleteListener userSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;


    /**
     * The three forwarders are installed here, so prepare, completion and error callbacks update
     * state before they reach user code.
     */
    MediaPlayerWrapper() {
        this.preparedListener = new PreparedForwarder(this);
        this.completionListener = new CompletionForwarder(this);
        this.errorListener = new ErrorForwarder(this);
        this.player = new MediaPlayer();
        this.state = PlayerState.IDLE;
        this.lastAction = PlayerAction.NONE;
        this.player.setOnPreparedListener(this.preparedListener);
        this.player.setOnCompletionListener(this.completionListener);
        this.player.setOnErrorListener(this.errorListener);
    }

    private boolean isPreparing() {
        return state == PlayerState.PREPARING;
    }


    public final void reinitialize() {
        // A player still preparing is released on a new thread through PlayerReleaser; otherwise
        // it is released here, and the null check lets this run after release(), which nulls
        // player.
        if (isPreparing()) {
            new Thread(new PlayerReleaser(player)).start();
        } else {
            if (player != null) {
                player.release();
            }
        }
        // The fresh player has no listeners, so the forwarders and any stored optional listeners
        // are attached again below, and the source is cleared so the next setDataSource starts
        // from IDLE.
        player = new MediaPlayer();
        setState(PlayerState.IDLE);
        lastAction = PlayerAction.NONE;
        if (playerListener != null) {
            PlayerListener listener = playerListener;
            PlayerAction action = PlayerAction.NONE;
        }

        sourceType = DataSourceType.NONE;
        dataSource = "";

        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);

        if (bufferingUpdateListener != null) {
            player.setOnBufferingUpdateListener(bufferingUpdateListener);
        }
        if (userInfoListener != null) {
            player.setOnInfoListener(userInfoListener);
        }
        if (userSeekCompleteListener != null) {
            player.setOnSeekCompleteListener(userSeekCompleteListener);
        }
        if (videoSizeChangedListener != null) {
            player.setOnVideoSizeChangedListener(videoSizeChangedListener);
        }
    }

    public final void setVolume(float pLeftVolume, float pRightVolume) {
        setLastAction(PlayerAction.SET_VOLUME);
        if (!isActionAllowed(PlayerAction.SET_VOLUME)) throw new IllegalStateException();
        player.setVolume(pLeftVolume, pRightVolume);
    }

    public final void seekTo(int pMillis) {
        setLastAction(PlayerAction.SEEK_TO);
        if (!isActionAllowed(PlayerAction.SEEK_TO)) throw new IllegalStateException();
        player.seekTo(pMillis);
        // The estimated clock restarts at the target: seekTo(30000) while STARTED gives
        // basePosition 30000 with the clock running from now; in any other state
        // positionStartMillis is 0, so the clock waits for start().
        if (estimatePosition) {
            this.basePosition = pMillis;
            this.positionStartMillis = state == PlayerState.STARTED ? System.currentTimeMillis() : 0;
        }
    }

    final void setLastAction(PlayerAction pAction) {
        if (pAction.isRecordable()) {
            this.lastAction = pAction;
        }
        if (playerListener != null) {
            PlayerListener listener = playerListener;
        }
    }

    final void setState(PlayerState pState) {
        // Acts only on an actual change, so a repeated report of the same state leaves everything
        // as is.
        if (pState != this.state) {
            if (stateListener != null) {
                StateListener listener = stateListener;
            }
            this.state = pState;
        }
    }

    public final void setDataSource(String pPath) throws IOException {
        setLastAction(PlayerAction.SET_DATA_SOURCE);
        // Allowed only from IDLE; if the player throws IllegalArgumentException,
        // IllegalStateException or IOException, the state becomes ERROR and the exception is
        // rethrown.
        if (this.state != PlayerState.IDLE) {
            throw new IllegalStateException();
        }
        try {
            player.setDataSource(pPath);
            this.sourceType = DataSourceType.PATH_OR_URL;
            this.dataSource = pPath;
            // INITIALIZED must be set before isStreamingUrl runs, since that check only looks at
            // the path while isActive holds, and INITIALIZED is one of the states isActive counts.
            setState(PlayerState.INITIALIZED);
            this.estimatePosition = isStreamingUrl();
        } catch (IllegalArgumentException e) {
            setState(PlayerState.ERROR);
            throw e;
        } catch (IllegalStateException e) {
            setState(PlayerState.ERROR);
            throw e;
        } catch (IOException e) {
            setState(PlayerState.ERROR);
            throw e;
        }
    }

    /**
     * Plays a stretch of an open file, such as an asset of the APK. Allowed only from IDLE.
     */
    public final void setDataSource(FileDescriptor pFd, long pOffset, long pLength) throws IOException {
        setLastAction(PlayerAction.SET_DATA_SOURCE);
        if (this.state != PlayerState.IDLE) {
            throw new IllegalStateException();
        }
        try {
            player.setDataSource(pFd, pOffset, pLength);
            this.sourceType = DataSourceType.FILE_DESCRIPTOR;
            // A descriptor has no path to keep, so dataSource is emptied.
            this.dataSource = "";
            setState(PlayerState.INITIALIZED);
            this.estimatePosition = false;
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            setState(PlayerState.ERROR);
            throw e;
        }
    }

    public final void setAudioStreamType(int pStreamType) {
        setLastAction(PlayerAction.SET_AUDIO_STREAM_TYPE);
        if (!isActionAllowed(PlayerAction.SET_AUDIO_STREAM_TYPE)) throw new IllegalStateException();
        player.setAudioStreamType(pStreamType);
    }

    /**
     * PREPARING is recorded first, so a player that reports back at once ends PREPARED.
     */
    public final void prepareAsync() {
        setLastAction(PlayerAction.PREPARE_ASYNC);
        if (!isActionAllowed(PlayerAction.PREPARE_ASYNC)) throw new IllegalStateException();
        setState(PlayerState.PREPARING);
        player.prepareAsync();
    }

    /**
     * Starts the position clock of a stream whose position is estimated.
     */
    public final void start() {
        setLastAction(PlayerAction.START);
        if (!isActionAllowed(PlayerAction.START)) throw new IllegalStateException();
        // State changes only after player.start returns, so if it throws, the wrapper keeps its
        // previous state; stop and pause follow the same order.
        player.start();
        if (estimatePosition) {
            positionStartMillis = System.currentTimeMillis();
        }
        setState(PlayerState.STARTED);
    }

    public final void stop() {
        setLastAction(PlayerAction.STOP);
        if (!isActionAllowed(PlayerAction.STOP)) throw new IllegalStateException();
        player.stop();
        // Stopping clears the estimated clock, so a later start counts from 0 again.
        if (estimatePosition) {
            this.positionStartMillis = 0;
            this.basePosition = 0;
        }
        setState(PlayerState.STOPPED);
    }

    /**
     * Returns -1 when the current state does not allow the query.
     */
    public final int getDuration() {
        setLastAction(PlayerAction.GET_DURATION);
        return isActionAllowed(PlayerAction.GET_DURATION) ? player.getDuration() : -1;
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener pListener) {
        userPreparedListener = pListener;
    }

    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener pListener) {
        userCompletionListener = pListener;
    }

    public final void setOnErrorListener(MediaPlayer.OnErrorListener pListener) {
        userErrorListener = pListener;
    }



    public final void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener pListener) {
        userSeekCompleteListener = pListener;
        player.setOnSeekCompleteListener(pListener);
    }

    public final void setLooping(boolean pLooping) {
        setLastAction(PlayerAction.SET_LOOPING);
        if (!isActionAllowed(PlayerAction.SET_LOOPING)) throw new IllegalStateException();
        player.setLooping(pLooping);
    }

    public final boolean isActive() {
        // True for INITIALIZED, PREPARING, PREPARED, PAUSED and PLAYBACK_COMPLETED, or when
        // isPlaying reports true; isPlaying also passes IS_PLAYING to setLastAction, so this check
        // may change lastAction.
        return (isPlaying() || isPaused() || (state == PlayerState.INITIALIZED) || (state == PlayerState.PREPARING) || (state == PlayerState.PREPARED) || (state == PlayerState.PLAYBACK_COMPLETED));
    }

    public final boolean isActionAllowed(PlayerAction pAction) {
        // Each guarded call goes through here; the rule per state lives in
        // PlayerAction.isAllowedIn.
        return pAction.isAllowedIn(state);
    }

    public final boolean isStreamingUrl() {
        if (isActive() && sourceType == DataSourceType.PATH_OR_URL) {
            String dataSource = this.dataSource;
            // Prefixes are matched case-insensitively and each length test runs before its
            // substring, so "HTTPS:x" counts as streaming while a short string like "ht" returns
            // false instead of throwing.
            return (dataSource != null) && (((dataSource.length() > 4) && "http:".equalsIgnoreCase(dataSource.substring(0, 5))) || ((dataSource.length() > 5) && "https:".equalsIgnoreCase(dataSource.substring(0, 6))) || ((dataSource.length() > 4) && "rtsp:".equalsIgnoreCase(dataSource.substring(0, 5))));
        }
        return false;
    }

    public final boolean isPlaying() {
        setLastAction(PlayerAction.IS_PLAYING);
        // Short-circuits to false when IS_PLAYING is not allowed, so player.isPlaying is not
        // called then.
        return isActionAllowed(PlayerAction.IS_PLAYING) && player.isPlaying();
    }

    public final boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    public final void pause() {
        setLastAction(PlayerAction.PAUSE);
        if (!isActionAllowed(PlayerAction.PAUSE)) throw new IllegalStateException();
        player.pause();
        // Folds the running time into basePosition: base 30000 with the clock started 5000 ms ago
        // gives base 35000, with the clock stopped.
        if (estimatePosition && positionStartMillis > 0) {
            basePosition += System.currentTimeMillis() - positionStartMillis;
            positionStartMillis = 0;
        }
        setState(PlayerState.PAUSED);
    }

    public final void reset() {
        // Not guarded by isActionAllowed; from any state it returns to IDLE with the estimated
        // clock zeroed.
        setLastAction(PlayerAction.RESET);
        player.reset();
        if (estimatePosition) {
            this.positionStartMillis = 0;
            this.basePosition = 0;
        }
        setState(PlayerState.IDLE);
    }

    public synchronized final void release() {
        // The preparing check is taken before state moves to RELEASING, because isPreparing would
        // be false after that.
        boolean preparing = isPreparing();
        setLastAction(PlayerAction.RELEASE);
        setState(PlayerState.RELEASING);
        if (preparing) {
            new Thread(new PlayerReleaser(player)).start();
        } else {
            player.release();
        }
        setState(PlayerState.RELEASED);
        // player is null from here on; reinitialize() creates a new one.
        player = null;
    }

    public final int getCurrentPosition() {
        setLastAction(PlayerAction.GET_CURRENT_POSITION);

        int position =0;
        // Returns 0 when the query is not allowed, unlike getDuration, which returns -1.
        if (!isActionAllowed(PlayerAction.GET_CURRENT_POSITION)) return 0;
        if (estimatePosition) {
            // Streams may report 0 until playback settles; estimate from wall-clock time until a real position arrives.
            position = player.getCurrentPosition();
            // While the player reports 0, the result is basePosition plus the time since
            // positionStartMillis when the clock runs, basePosition when it is stopped, or 0 when
            // both are 0.
            if (position == 0) {
                if (this.basePosition > 0 || this.positionStartMillis > 0) {
                    position = (int) (this.positionStartMillis > 0 ? this.basePosition + (System.currentTimeMillis() - this.positionStartMillis) : this.basePosition);
                }
            } else {
                // The first nonzero report ends estimation for this source, so later calls read
                // the player directly.
                this.basePosition = 0;
                this.positionStartMillis = 0;
                estimatePosition = false;
            }
        } else {
            position = player.getCurrentPosition();
        }
        return position;
    }

}
