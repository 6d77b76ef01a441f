/*
 * Opens two screens from the launcher grid through ScreenHarness, plays through each expanded
 * six-track list, then turns the screen while track info is still being read and checks that the
 * list is shown again.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153764And153766Test {
    @Test
    public void audio153764PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153764 screen = harness.open(Audio153764.class);
        // The second argument is the preferences file that playThrough checks for the saved modes.
        harness.playThrough(screen, "com.example.musicplayer.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153766PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153766 screen = harness.open(Audio153766.class);
        harness.playThrough(screen, "com.example.musicplayer.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }
}
