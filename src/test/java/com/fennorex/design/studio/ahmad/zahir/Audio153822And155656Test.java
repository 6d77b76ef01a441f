/*
 * Runs two screens through ScreenHarness's play-through and turning checks. For Audio153822 it
 * also checks the track-info dialog and the share intent, and it checks that refresh starts the
 * EXPAND action and leaves the manager's status at SAVED.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153822And155656Test {
    @Test
    public void audio153822PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153822 screen = harness.open(Audio153822.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio155656PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155656 screen = harness.open(Audio155656.class);
        harness.playThrough(screen, "com.example.player.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio153822() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        // Registers the artist tag for the first bundled track, which infoShareAndRefresh expects
        // the info dialog to show as Tone maker.
        harness.tagFirstTrack("153822");
        Audio153822 screen = harness.open(Audio153822.class);
        // The supplier reads the manager's status once the refresh has run.
        harness.infoShareAndRefresh(screen, "com.example.player.Audio153822.PlaylistManager.action.EXPAND",
                () -> Audio153822_PlaylistManager.readStatus(screen));
    }
}
