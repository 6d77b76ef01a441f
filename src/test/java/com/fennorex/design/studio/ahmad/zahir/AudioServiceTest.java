/*
 * Drives AudioService directly with start commands over a three-item playlist of two bundled tones
 * and a stream, and reads its state from its getters and from the broadcasts it sends.
 * ShadowMediaPlayer gives every source a 1000 ms duration, so idling the main looper just past
 * that ends a track. This lets the tests check the play, pause, next, previous and stop controls,
 * each repeat mode at a track's end, PLAY_IF_PAUSED and a failing stream.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** AudioService plays a playlist of the bundled tones as the screens drive it. */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    /**
     * Prefix shared by the service's actions, broadcasts and extras.
     */
    private static final String P = "com.fennorex.design.studio.ahmad.zahir";
    /**
     * Only the error test makes this source fail, through ShadowMediaPlayer.addException.
     */
    private static final String STREAM = "http://localhost:1/stream";

    private Application application;
    private AudioService service;
    private Playlist playlist;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        application = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AudioService.class).create().get();
        // Items 0 and 1 are ASSET tones; item 2 is a STREAM titled Radio.
        playlist = new PlaylistExpander(application).setName("Audio153563/playlist_589617_596844_153563")
                .addTracks(new String[] {"track1.ogg", "track2.ogg", STREAM}, new String[] {"Low tone", "High tone", "Radio"},
                        new String[] {"", "", ""}, new String[] {"ASSET", "ASSET", "STREAM"})
                .build();
        service.setPlaylist(playlist);
        service.syncPlaylist();
    }

    /**
     * An index below zero sends the command without a TRACK_INDEX extra; idling the main looper
     * afterwards runs what the command posted.
     */
    private void send(String action, int index) {
        Intent intent = new Intent(action);
        if (index >= 0) {
            intent.putExtra(P + ".extra.TRACK_INDEX", index);
        }
        service.onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> broadcasts(String action, String extra) {
        List<String> values = new ArrayList<String>();
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            // Values come back in send order, so one list compares a whole sequence of states.
            if (intent.getAction().equals(P + ".broadcast." + action)) {
                values.add(intent.getStringExtra(P + ".extra." + extra));
            }
        }
        return values;
    }

    @Test
    public void aBundledTrackStartsAndTheControlsAct() {
        send(service.getPlayAction(), 0);
        // Preparing is broadcast before Playing.
        assertEquals(List.of("Preparing", "Playing"), broadcasts("STATE_CHANGED", "STATE"));
        assertEquals(List.of("Low tone"), broadcasts("NOW_PLAYING_TEXT_CHANGED", "NOW_PLAYING_TEXT"));
        assertEquals("Low tone", service.getNowPlayingText());
        assertTrue(service.isPlaying());
        assertEquals(1000, service.getDuration());

        send(service.getPauseAction(), -1);
        assertTrue(service.isPaused());
        send(service.getNextAction(), -1);
        assertTrue(service.isPlaying());
        assertEquals("High tone", service.getCurrentItem().getTitle());
        send(service.getPreviousAction(), -1);
        // Previous from index 1 goes back to 0.
        assertEquals(0, playlist.getCurrentIndex());
        send(service.getStopAction(), -1);
        assertTrue(service.isIdle());
        // A stopped service reports position -1.
        assertEquals(-1, service.getCurrentPosition());
    }

    private void endTrack() {
        // 1001 ms is one past the 1000 ms duration set in setUp, so the playing track completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
    }

    @Test
    public void theEndOfATrackFollowsTheRepeatMode() {
        service.setRepeatMode(RepeatMode.OFF);
        // OFF: track 1 ends into Radio, then Radio ends and playback stops with the index left at
        // 2.
        send(service.getPlayAction(), 1);
        endTrack();
        assertEquals("Radio", service.getCurrentItem().getTitle());
        endTrack();
        assertTrue(service.isIdle());
        assertEquals(2, playlist.getCurrentIndex());

        service.setRepeatMode(RepeatMode.ONE_TRACK);
        // ONE_TRACK: when track 0 ends, it starts again.
        send(service.getPlayAction(), 0);
        endTrack();
        assertTrue(service.isPlaying());
        assertEquals("Low tone", service.getCurrentItem().getTitle());

        service.setRepeatMode(RepeatMode.ALL_TRACKS);
        // ALL_TRACKS: the end of the last track wraps to index 0.
        send(service.getPlayAction(), 2);
        endTrack();
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());
    }

    @Test
    public void playIfPausedResumesOnlyAPausedItem() {
        send(service.getPlayAction(), 0);
        service.setAutoResume(true);
        Intent resume = new Intent(P + ".audio.action.PLAY_IF_PAUSED").putExtra(P + ".extra.AUDIO_ITEM", playlist.getItem(0));
        send(service.getStopAction(), -1);
        // After a stop the item is not paused, so the resume intent leaves the service idle.
        service.onStartCommand(resume, 0, 2);
        assertTrue(service.isIdle());

        send(service.getPlayAction(), 0);
        send(service.getPauseAction(), -1);
        service.onStartCommand(resume, 0, 3);
        assertTrue(service.isPlaying());
    }

    @Test
    public void anUnreachableStreamIsReportedAsAnError() {
        // The IOException registered for STREAM makes preparing Radio fail; the message carries
        // the item's title.
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unreachable"));
        send(service.getPlayAction(), 2);
        assertEquals(List.of("Unable to play Radio"), broadcasts("ERROR", "ERROR_MESSAGE"));
        assertTrue(service.isIdle());
        assertFalse(service.isStreaming());
    }
}
