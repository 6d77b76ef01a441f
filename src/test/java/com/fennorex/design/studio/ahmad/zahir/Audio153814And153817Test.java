/*
 * Runs two screens through ScreenHarness's play-through and turning checks. For Audio153814 it
 * also checks the track-info dialog and the share intent, and it checks that the refresh item
 * starts the EXPAND action and leaves the manager's status at SAVED.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153814And153817Test {
    @Test
    public void audio153814PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153814 screen = harness.open(Audio153814.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153817PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153817 screen = harness.open(Audio153817.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio153814() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        // Registers the artist tag for the screen's first bundled track, which infoShareAndRefresh
        // expects to read as Tone maker.
        harness.tagFirstTrack("153814");
        Audio153814 screen = harness.open(Audio153814.class);
        // The supplier reads the manager's status after the refresh has run.
        harness.infoShareAndRefresh(screen, "com.fennorex.design.studio.ahmad.zahir.Audio153814.PlaylistManager.action.EXPAND",
                () -> Audio153814_PlaylistManager.getStatus(screen));
    }
}
