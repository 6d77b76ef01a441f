/*
 * Opens two screens from the launcher grid through ScreenHarness, plays through each one's
 * expanded six-track list, then turns the screen while track info is still being read and checks
 * that the list is back.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153820And155655Test {
    @Test
    public void audio153820PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153820 screen = harness.open(Audio153820.class);
        // playThrough checks the saved shuffle and repeat modes in the preferences file named
        // here.
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio155655PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155655 screen = harness.open(Audio155655.class);
        harness.playThrough(screen, "com.example.player.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }
}
