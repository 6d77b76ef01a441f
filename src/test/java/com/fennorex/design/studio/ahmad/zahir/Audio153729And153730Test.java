/*
 * Plays the expanded lists of Audio153729 and Audio153730 through the harness, each followed by
 * turnWhileReadingTrackInfo. It also runs the share-and-refresh check on Audio153729 after tagging
 * its first track. A fresh ScreenHarness per test keeps the runs independent.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153729And153730Test {
    @Test
    public void audio153729PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153729 screen = harness.open(Audio153729.class);
        // Both screens here expect an AudioActivity under com.example.musicplayer.
        harness.playThrough(screen, "com.example.musicplayer.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153730PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153730 screen = harness.open(Audio153730.class);
        harness.playThrough(screen, "com.example.musicplayer.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio153729() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        harness.tagFirstTrack("153729");
        Audio153729 screen = harness.open(Audio153729.class);
        // The expand action uses com.example.audioapp, a different prefix from the expected
        // activity name, and is passed exactly as written.
        harness.infoShareAndRefresh(screen, "com.example.audioapp.Audio153729.PlaylistManager.action.EXPAND",
                () -> Audio153729_PlaylistManager.readStatus(screen));
    }
}
