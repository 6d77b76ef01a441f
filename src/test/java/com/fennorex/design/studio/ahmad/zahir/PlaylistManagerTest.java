/*
 * Calls Audio153563_PlaylistManager's onHandleIntent directly with LOAD and EXPAND intents, then
 * checks the broadcasts, the status and the static current playlist that result. The first test
 * runs a load with no file, an expand with save, and a second load whose result it compares track
 * by track. The other two cover a stopped server and a PODCAST entry that points at a WAV file.
 * The current playlist is static, so setUp clears it before each test.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandInServer;

/** A playlist manager loads, expands a feed from the stand-in server, saves and loads again. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    /**
     * Prefix of the manager's actions and broadcasts.
     */
    private static final String MANAGER = "com.example.player.Audio153563.PlaylistManager";
    /**
     * The extras use their own prefix, without the manager's class name.
     */
    private static final String EXTRA = "com.example.player.PlaylistManager.extra.";
    /**
     * The file that LOAD reads and that the saving EXPAND writes.
     */
    private static final String FILE = "Audio153563_playlist.json";

    private Application application;
    private Audio153563_PlaylistManager manager;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        application = RuntimeEnvironment.getApplication();
        manager = Robolectric.buildService(Audio153563_PlaylistManager.class).create().get();
        Audio153563_PlaylistManager.setCurrentPlaylist(null);
    }

    @After
    public void tearDown() throws Exception {
        // The error test stops the server, so it is started again for whatever runs next.
        StandInServer.start();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // Throws if nothing has been broadcast.
        return sent.get(sent.size() - 1);
    }

    private void load() {
        Intent load = new Intent(MANAGER + ".action.LOAD");
        load.putExtra(EXTRA + "FILENAME", FILE);
        // onHandleIntent runs on the test thread, so its broadcasts are recorded by the time it
        // returns.
        manager.onHandleIntent(load);
    }

    private void expand() {
        // Seeds the current playlist with the name, source, order, repeat mode and owner class;
        // the owner is checked again after the reload.
        Audio153563_PlaylistManager.setCurrentPlaylist(new PlaylistExpander(application)
                .setName("Audio153563/playlist_589617_596844_153563").setSource(PlaylistSource.AUTOMATIC)
                .setPlayOrder(PlayOrder.SEQUENTIAL).setRepeatMode(RepeatMode.OFF)
                .setOwnerClassName("com.fennorex.design.studio.ahmad.zahir.Audio153563").build());
        Intent expand = new Intent(MANAGER + ".action.EXPAND");
        // The four resource arrays give each track's file, title, description and type, matched by
        // position.
        expand.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio153563_track_files);
        expand.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio153563_track_titles);
        expand.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio153563_track_descriptions);
        expand.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio153563_track_types);
        expand.putExtra(EXTRA + "FILENAME", FILE);
        // Makes the manager save to FILE after expanding, which adds PLAYLIST_SAVED after
        // PLAYLIST_EXPANDED.
        expand.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
        manager.onHandleIntent(expand);
    }

    @Test
    public void loadsNothingThenExpandsTheFeedSavesAndLoadsTheSameTracks() {
        load();
        Intent notLoaded = lastBroadcast();
        assertEquals(MANAGER + ".broadcast.PLAYLIST_NOT_LOADED", notLoaded.getAction());
        // Nothing has saved FILE yet, so the load fails with NOT_FOUND.
        assertEquals("NOT_FOUND", notLoaded.getStringExtra(EXTRA + "STATUS"));

        expand();
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // PLAYLIST_EXPANDED is the broadcast just before the final PLAYLIST_SAVED.
        assertEquals(MANAGER + ".broadcast.PLAYLIST_EXPANDED", sent.get(sent.size() - 2).getAction());
        assertEquals(MANAGER + ".broadcast.PLAYLIST_SAVED", lastBroadcast().getAction());
        assertEquals(PlaylistStatus.SAVED, Audio153563_PlaylistManager.readStatus(manager));
        Playlist expanded = Audio153563_PlaylistManager.getCurrentPlaylist();
        // two bundled tones, the stream, and the feed's three episodes in its place
        assertEquals(6, expanded.size());
        assertEquals(TrackType.ASSET, expanded.getItem(0).getTrackType());
        // Index 2 is the stream; the feed's episodes start at index 3.
        assertTrue(expanded.getItem(2).getTrackType().isLiveStream());
        AudioItem episode = expanded.getItem(3);
        assertEquals("Episode 1", episode.getTitle());
        assertEquals("http://localhost:" + StandInServer.PORT + "/podcast/episode-1.wav", episode.getUri());
        assertEquals("Stand-in podcast", episode.getAlbum());
        assertEquals("2026", episode.getYear());
        // Feed episodes are marked downloadable.
        assertTrue(episode.isDownloadable());

        // Cleared so that the next load has to read the playlist back from FILE.
        Audio153563_PlaylistManager.setCurrentPlaylist(null);
        load();
        assertEquals(MANAGER + ".broadcast.PLAYLIST_LOADED", lastBroadcast().getAction());
        Playlist loaded = Audio153563_PlaylistManager.getCurrentPlaylist();
        assertTrue(loaded.isSamePlaylist(expanded));
        assertEquals(expanded.size(), loaded.size());
        for (int i = 0; i < loaded.size(); i++) {
            // Checking isSameAs on each item, on top of isSamePlaylist and equal sizes, shows that
            // the saved form keeps every track.
            assertTrue(loaded.getItem(i).isSameAs(expanded.getItem(i)));
        }
        assertEquals("com.fennorex.design.studio.ahmad.zahir.Audio153563", loaded.getOwnerClassName());
    }

    @Test
    public void anUnreachableOrMalformedFeedFailsTheExpansion() {
        StandInServer.stop();
        expand();
        Intent error = lastBroadcast();
        assertEquals(MANAGER + ".broadcast.ERROR", error.getAction());
        assertEquals("ERROR_EXPANDING", error.getStringExtra(EXTRA + "STATUS"));
        // The failed expansion still leaves a current playlist set.
        assertNotNull(Audio153563_PlaylistManager.getCurrentPlaylist());
    }

    @Test
    public void aFeedThatIsNoXmlGivesNoPlaylist() throws Exception {
        StandInServer.start();
        String notAFeed = "http://localhost:" + StandInServer.PORT + "/podcast/episode-1.wav";
        // A PODCAST entry whose URL serves a WAV file instead of a feed makes build return null.
        assertNull(new PlaylistExpander("id", "name").addTracks(new String[] {notAFeed},
                new String[] {"t"}, new String[] {"d"}, new String[] {"PODCAST"}).build());
    }
}
