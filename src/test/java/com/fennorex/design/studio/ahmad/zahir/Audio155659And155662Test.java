/*
 * Runs two screens through ScreenHarness's play-through and turning checks. For Audio155659 it
 * also checks the track-info dialog and the share intent, and it checks that refresh starts the
 * EXPAND action and ends with the manager's status at SAVED.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio155659And155662Test {
    @Test
    public void audio155659PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155659 screen = harness.open(Audio155659.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio155662PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155662 screen = harness.open(Audio155662.class);
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio155659() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        // Registers the artist tag for the first bundled track, which the info dialog is expected
        // to show as Tone maker.
        harness.tagFirstTrack("155659");
        Audio155659 screen = harness.open(Audio155659.class);
        // The supplier reads the manager's status after the refresh run.
        harness.infoShareAndRefresh(screen, "com.example.musicapp.Audio155659.PlaylistManager.action.EXPAND",
                () -> Audio155659_PlaylistManager.readStatus(screen));
    }
}
