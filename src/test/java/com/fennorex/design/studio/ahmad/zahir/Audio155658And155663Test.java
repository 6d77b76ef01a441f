/*
 * Robolectric tests that run two audio screens through a shared harness, then check that the
 * Audio155663 playlist manager, given a cancel before an expand, sends exactly one error broadcast
 * and records a cancelled status.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Audio155658And155663Test {
    @Test
    public void audio155658PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155658 screen = harness.open(Audio155658.class);
        // Each screen is checked against its own activity class name, and the two tests pass names
        // with different package prefixes.
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio155663PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155663 screen = harness.open(Audio155663.class);
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio155663ManagerReportsACancelBeforeExpandingOnceAsCancelled() {
        Application application = RuntimeEnvironment.getApplication();
        String managerName = "com.example.playlistapp.Audio155663.PlaylistManager";
        Audio155663_PlaylistManager manager = Robolectric.buildService(Audio155663_PlaylistManager.class).create().get();
        Audio155663_PlaylistManager.setCurrentPlaylist(new Playlist("id", "name"));
        // The cancel goes through onStartCommand and the expand through a direct onHandleIntent
        // call, so the cancel is in place before the expand is handled.
        manager.onStartCommand(new Intent(managerName + ".action.CANCEL"), 0, 1);
        manager.onHandleIntent(new Intent(managerName + ".action.EXPAND"));

        // The shadow application records each broadcast sent during the test, so a size of one
        // rules out any broadcast besides the error.
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent error = sent.get(0);
        assertEquals(managerName + ".broadcast.ERROR", error.getAction());
        // The status is checked twice: as the string in the broadcast extra and as the enum read
        // back from the manager.
        assertEquals("CANCELLED_EXPANDING", error.getStringExtra("com.example.playlistapp.PlaylistManager.extra.STATUS"));
        assertEquals(PlaylistStatus.CANCELLED_EXPANDING, Audio155663_PlaylistManager.readStatus(manager));
    }
}
