/*
 * Runs each of three screens under Robolectric through the same harness steps. Each test opens the
 * screen, calls playThrough with the AudioActivity class name that screen is expected to use, then
 * calls turnWhileReadingTrackInfo. Every test builds its own ScreenHarness, so no state carries
 * from one screen to the next.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153562And153616And153686Test {
    @Test
    public void audio153562PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153562 screen = harness.open(Audio153562.class);
        // The expected name lies outside this package; playThrough receives it exactly as written.
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153616PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153616 screen = harness.open(Audio153616.class);
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153686PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153686 screen = harness.open(Audio153686.class);
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }
}
