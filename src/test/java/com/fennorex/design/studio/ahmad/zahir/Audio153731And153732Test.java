/*
 * Opens two screens from the launcher grid through ScreenHarness, plays through each one's
 * expanded six-track list, then turns the screen while track info is still being read and checks
 * that the list comes back.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153731And153732Test {
    @Test
    public void audio153731PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153731 screen = harness.open(Audio153731.class);
        // The string names the preferences file that playThrough reads the shuffle and repeat
        // modes from.
        harness.playThrough(screen, "com.example.musicplayer.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153732PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153732 screen = harness.open(Audio153732.class);
        harness.playThrough(screen, "com.example.musicplayer.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }
}
