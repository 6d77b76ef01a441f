/*
 * Owns one MediaPlayerWrapper and the playlist a screen hands over. It turns start intents into
 * play, pause, stop, previous, next and conditional resume. A track goes from Stopped to Preparing
 * while prepareAsync runs, to Playing once onPrepared starts the player, then between Paused and
 * Playing. Every state change goes through setState, which mirrors the state into the playlist and
 * broadcasts it with the player type. Because the playlist object is shared with the screen, its
 * cursor moves here on previous, next and track end. Failures reset the player, stop playback and
 * broadcast an error message.
 */
package com.fennorex.design.studio.ahmad.zahir;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the tracks of the playlist a screen hands over. The screens bind to read its state and
 * send it the play, pause, stop, previous and next actions; it keeps playing while unbound and
 * stops itself once stopped and unbound. Every change is broadcast with the actions and extras
 * below.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private static final String PREFIX = "com.fennorex.design.studio.ahmad.zahir";
    static final String ACTION_PLAY = PREFIX + ".audio.action.PLAY";
    static final String ACTION_PAUSE = PREFIX + ".audio.action.PAUSE";
    static final String ACTION_STOP = PREFIX + ".audio.action.STOP";
    static final String ACTION_PREVIOUS = PREFIX + ".audio.action.PREVIOUS";
    static final String ACTION_NEXT = PREFIX + ".audio.action.NEXT";
    /** Resumes the paused AUDIO_ITEM, when the service may resume on its own. */
    static final String ACTION_PLAY_IF_PAUSED = PREFIX + ".audio.action.PLAY_IF_PAUSED";

    static final String EXTRA_TRACK_INDEX = PREFIX + ".extra.TRACK_INDEX";
    static final String EXTRA_PLAYER_TYPE = PREFIX + ".extra.PLAYER_TYPE";
    static final String EXTRA_AUDIO_ITEM = PREFIX + ".extra.AUDIO_ITEM";
    static final String EXTRA_STATE = PREFIX + ".extra.STATE";
    static final String EXTRA_SEEK_POSITION = PREFIX + ".extra.SEEK_POSITION";
    static final String EXTRA_NOW_PLAYING_TEXT = PREFIX + ".extra.NOW_PLAYING_TEXT";
    static final String EXTRA_ERROR_MESSAGE = PREFIX + ".extra.ERROR_MESSAGE";

    static final String BROADCAST_STATE_CHANGED = PREFIX + ".broadcast.STATE_CHANGED";
    static final String BROADCAST_POSITION_CHANGED = PREFIX + ".broadcast.POSITION_CHANGED";
    static final String BROADCAST_NOW_PLAYING_TEXT_CHANGED = PREFIX + ".broadcast.NOW_PLAYING_TEXT_CHANGED";
    static final String BROADCAST_TRACK_CHANGED = PREFIX + ".broadcast.TRACK_CHANGED";
    static final String BROADCAST_ERROR = PREFIX + ".broadcast.ERROR";

    /**
     * Created in onCreate and released in onDestroy; in play, its state field decides between
     * reset and reinitialize.
     */
    private MediaPlayerWrapper player;
    /**
     * Null until setPlaylist is called. While it is null, play fails with "No track to play" and
     * previous and next do nothing.
     */
    private Playlist playlist;
    /**
     * Set only when play loads a new track. It is kept after stop, so resume checks and error
     * messages still see it.
     */
    private AudioItem currentItem;
    private PlaybackState state = PlaybackState.Stopped;
    /**
     * Copied from the playlist by syncPlaylist. setRepeatMode also writes the mode back to the
     * playlist, but play order has no setter here.
     */
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    /**
     * Empty until the first track loads; after that it is the title, or the uri when the title is
     * empty.
     */
    private String nowPlayingText = "";
    /**
     * Read only by ACTION_PLAY_IF_PAUSED; explicit play requests ignore it.
     */
    private boolean autoResume;
    /**
     * Taken from each start intent that carries it, otherwise kept, and included in every state
     * broadcast.
     */
    private int playerType;
    /**
     * True from bind or rebind until unbind; while it is false, stop and fail end the service.
     */
    private boolean bound;

    @Override
    public void onCreate() {
        super.onCreate();
        // Listeners are set once, and the same wrapper is reused for every track.
        player = new MediaPlayerWrapper();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        bound = true;
        return new ServiceBinder(this);
    }

    @Override
    public void onRebind(Intent intent) {
        bound = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bound = false;
        // A service stopped while bound ends once all clients have unbound; a playing one keeps
        // running.
        if (state == PlaybackState.Stopped) {
            stopSelf();
        }
        // Returning true makes later binds call onRebind, which sets bound again.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Read before the action runs, so this intent's player type goes into the state
            // broadcast it triggers.
            playerType = intent.getIntExtra(EXTRA_PLAYER_TYPE, playerType);
            if (ACTION_PLAY.equals(action)) {
                // Without a track index extra, the playlist's current index is played, or 0 when
                // there is no playlist.
                play(intent.getIntExtra(EXTRA_TRACK_INDEX, playlist != null ? playlist.getCurrentIndex() : 0));
            } else if (ACTION_PAUSE.equals(action)) {
                // Pause only acts while playing; a pause during Preparing or Stopped is ignored.
                if (state == PlaybackState.Playing) {
                    player.pause();
                    setState(PlaybackState.Paused);
                }
            } else if (ACTION_STOP.equals(action)) {
                stop();
            } else if (ACTION_PREVIOUS.equals(action)) {
                if (playlist != null) {
                    // Previous always moves the cursor and plays; next plays only when advance
                    // reports another track.
                    playlist.previous();
                    play(playlist.getCurrentIndex());
                }
            } else if (ACTION_NEXT.equals(action)) {
                if (playlist != null && playlist.advance(AdvanceReason.MANUAL)) {
                    play(playlist.getCurrentIndex());
                }
            } else if (ACTION_PLAY_IF_PAUSED.equals(action)) {
                AudioItem item = intent.getParcelableExtra(EXTRA_AUDIO_ITEM);
                // Resumes only when paused, when autoResume is on, and when the intent names the
                // same item; a missing item extra never matches.
                if (state == PlaybackState.Paused && autoResume && AudioItem.isSameItem(currentItem, item)) {
                    player.start();
                    setState(PlaybackState.Playing);
                }
            }
        }
        // START_NOT_STICKY: the system does not restart the service with a null intent after the
        // process is killed.
        return START_NOT_STICKY;
    }

    /**
     * Plays the playlist's track at index. A track paused at that index resumes instead; assets
     * open under the playlist's folder, streams and episodes by their URL.
     */
    private void play(int index) {
        // An invalid index or a missing playlist goes through fail, which reinitializes the player
        // and stops.
        if (playlist == null || !playlist.isValidIndex(index)) {
            fail("No track to play");
            return;
        }
        AudioItem item = playlist.getItem(index);
        // Same index, same item and paused: resume from the current position instead of reloading.
        if (state == PlaybackState.Paused && index == playlist.getCurrentIndex() && item.isSameAs(currentItem)) {
            player.start();
            setState(PlaybackState.Playing);
            return;
        }
        // The cursor and currentItem are set before loading, so a failed load still reports this
        // item's title.
        playlist.setCurrentIndex(index);
        currentItem = item;
        try {
            if (player.state == PlayerState.PREPARING) {
                player.reinitialize();
            } else {
                player.reset();
            }
            if (item.isAsset()) {
                // Asset uris are relative to the playlist folder; for folder rock and uri a.mp3,
                // rock/a.mp3 is opened. The offset and length let the player read the track inside
                // the packaged file.
                AssetFileDescriptor fd = getAssets().openFd(playlist.getFolder() + "/" + item.getUri());
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                player.setDataSource(item.getUri());
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            nowPlayingText = item.getTitle().length() > 0 ? item.getTitle() : item.getUri();
            // The now-playing and track-changed broadcasts go out before Preparing, so receivers
            // learn of the new track before its new state.
            sendBroadcast(new Intent(BROADCAST_NOW_PLAYING_TEXT_CHANGED).putExtra(EXTRA_NOW_PLAYING_TEXT, nowPlayingText));
            sendBroadcast(new Intent(BROADCAST_TRACK_CHANGED).putExtra(EXTRA_TRACK_INDEX, index));
            setState(PlaybackState.Preparing);
            // Asynchronous: onPrepared starts playback, or onError fails.
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            fail("Unable to play " + item.getTitle());
        }
    }

    private void stop() {
        // A wrapper that does not allow STOP in its current state is reinitialized instead.
        if (player.isActionAllowed(PlayerAction.STOP)) {
            player.stop();
        } else {
            player.reinitialize();
        }
        setState(PlaybackState.Stopped);
        // Ends the service here only when no screen is bound; otherwise onUnbind ends it later.
        if (!bound) {
            stopSelf();
        }
    }

    private void fail(String message) {
        // Order: the player is reinitialized, Stopped is broadcast, then the error message is
        // sent.
        player.reinitialize();
        setState(PlaybackState.Stopped);
        sendBroadcast(new Intent(BROADCAST_ERROR).putExtra(EXTRA_ERROR_MESSAGE, message));
        if (!bound) {
            stopSelf();
        }
    }

    private void setState(PlaybackState newState) {
        state = newState;
        // The shared playlist holds the same state the broadcast announces.
        if (playlist != null) {
            playlist.setPlaybackState(newState);
        }
        sendBroadcast(new Intent(BROADCAST_STATE_CHANGED).putExtra(EXTRA_STATE, newState.name())
                .putExtra(EXTRA_PLAYER_TYPE, playerType));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Every successful prepare starts playback immediately; there is no prepared-but-paused
        // state.
        player.start();
        setState(PlaybackState.Playing);
    }

    /** At the end of a track the playlist's repeat mode and play order choose the next one. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // When advance returns false, playback stops, and the service ends if nothing is bound.
        if (playlist != null && playlist.advance(AdvanceReason.TRACK_ENDED)) {
            play(playlist.getCurrentIndex());
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("Unable to play " + (currentItem != null ? currentItem.getTitle() : ""));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Reports the position after the seek, or -1 if the track is no longer prepared.
        sendBroadcast(new Intent(BROADCAST_POSITION_CHANGED).putExtra(EXTRA_SEEK_POSITION, getCurrentPosition()));
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    /** Takes the screen's playlist itself, so both see the same cursor and modes. */
    public void setPlaylist(Playlist playlist) {
        // Repeat mode and play order are not copied here; syncPlaylist must be called to read
        // them.
        this.playlist = playlist;
    }

    /** Takes the repeat mode and play order of the playlist handed over. */
    public void syncPlaylist() {
        if (playlist != null) {
            repeatMode = playlist.getRepeatMode();
            playOrder = playlist.getPlayOrder();
        }
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** The item in the player, which can differ from the playlist's current item. */
    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public PlaybackState getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlaybackState.Playing;
    }

    public boolean isPaused() {
        return state == PlaybackState.Paused;
    }

    /** Nothing is prepared or playing. */
    public boolean isIdle() {
        return state == PlaybackState.Stopped;
    }

    /** A track is loaded, so its duration and position are known. */
    public boolean isPrepared() {
        // Preparing is excluded, so duration and position are -1 until onPrepared.
        return state == PlaybackState.Playing || state == PlaybackState.Paused;
    }

    public boolean isStreaming() {
        // Answered by the wrapper from its own data, not from the playback state.
        return player.isStreamingUrl();
    }

    /** Milliseconds, or -1 when no track is prepared. */
    public int getDuration() {
        return isPrepared() ? player.getDuration() : -1;
    }

    /** Milliseconds, or -1 when no track is prepared. */
    public int getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : -1;
    }

    public void seekTo(int millis) {
        // Seeks are dropped unless a track is prepared; onSeekComplete then broadcasts the new
        // position.
        if (isPrepared()) {
            player.seekTo(millis);
        }
    }

    public String getNowPlayingText() {
        return nowPlayingText;
    }

    public RepeatMode getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        // Stored in both the service and the shared playlist, so both hold the same mode.
        this.repeatMode = repeatMode;
        if (playlist != null) {
            playlist.setRepeatMode(repeatMode);
        }
    }

    public PlayOrder getPlayOrder() {
        return playOrder;
    }

    public String getPlayAction() {
        // These getters return the action constants so callers can build start intents for each
        // control.
        return ACTION_PLAY;
    }

    public String getPauseAction() {
        return ACTION_PAUSE;
    }

    public String getStopAction() {
        return ACTION_STOP;
    }

    public String getNextAction() {
        return ACTION_NEXT;
    }

    public String getPreviousAction() {
        return ACTION_PREVIOUS;
    }
}
