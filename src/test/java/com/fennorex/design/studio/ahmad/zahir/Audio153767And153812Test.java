/*
 * Opens two screens from the launcher grid through ScreenHarness, plays through each one's
 * expanded six-track list, then turns the screen while track info is still being read and checks
 * that the list reloads.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153767And153812Test {
    @Test
    public void audio153767PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153767 screen = harness.open(Audio153767.class);
        // playThrough reads PLAYLIST_MODE and REPEAT_MODE from the preferences file named here.
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153812PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153812 screen = harness.open(Audio153812.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }
}
