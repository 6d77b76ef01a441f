package com.fennorex.design.studio.ahmad.zahir;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio155658And155663Test {
    @Test
    public void audio155658PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155658 screen = harness.open(Audio155658.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }

    @Test
    public void audio155663PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio155663 screen = harness.open(Audio155663.class);
        // 155663 passes com.example.musicapp, not the app package that 155658 uses.
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
        harness.turnWhileReadingTrackInfo(screen);
    }
}
