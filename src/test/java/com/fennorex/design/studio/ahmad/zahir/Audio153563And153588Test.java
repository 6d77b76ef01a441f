/*
 * Plays two screens' expanded lists through the harness, as the other screen tests do, and runs
 * the track info share-and-refresh check on Audio153563. That check receives the screen's playlist
 * manager expand action and a supplier that reads the manager's status.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153563And153588Test {
    @Test
    public void audio153563PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153563 screen = harness.open(Audio153563.class);
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153588PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153588 screen = harness.open(Audio153588.class);
        // Unlike Audio153563, this screen expects the AudioActivity of this package.
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio153563() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        // tagFirstTrack is called before open, so the first track already carries the tag when the
        // screen loads.
        harness.tagFirstTrack("153563");
        Audio153563 screen = harness.open(Audio153563.class);
        // The lambda defers readStatus until the harness asks for it.
        harness.infoShareAndRefresh(screen, "com.example.player.Audio153563.PlaylistManager.action.EXPAND",
                () -> Audio153563_PlaylistManager.readStatus(screen));
    }
}
