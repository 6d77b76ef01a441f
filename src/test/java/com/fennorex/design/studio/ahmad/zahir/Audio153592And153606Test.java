/*
 * Plays the expanded lists of Audio153592 and Audio153606 through the harness, then calls
 * turnWhileReadingTrackInfo. It also runs the share-and-refresh check on Audio153592, with that
 * screen's expand action and a supplier reading its playlist manager status.
 */
package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio153592And153606Test {
    @Test
    public void audio153592PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153592 screen = harness.open(Audio153592.class);
        // Both screens here expect the AudioActivity of this package.
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio153606PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153606 screen = harness.open(Audio153606.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio153592() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        // The tag is set before open, so the screen sees a tagged first track from the start.
        harness.tagFirstTrack("153592");
        Audio153592 screen = harness.open(Audio153592.class);
        // This expand action is named under this package, and the lambda reads the status only
        // when the harness calls it.
        harness.infoShareAndRefresh(screen, "com.fennorex.design.studio.ahmad.zahir.Audio153592.PlaylistManager.action.EXPAND",
                () -> Audio153592_PlaylistManager.readStatus(screen));
    }
}
