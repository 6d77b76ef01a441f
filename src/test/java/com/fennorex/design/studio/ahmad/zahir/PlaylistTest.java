/*
 * Builds three-track playlists with the context-free PlaylistExpander and checks how advance and
 * previous move the current index under each repeat mode and play order. It also checks that a
 * resource-defined list with a feed entry counts as expandable.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the player and the Next and Previous buttons rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private static Playlist threeTracks(RepeatMode repeat) {
        return new PlaylistExpander("id", "folder").setRepeatMode(repeat)
                .addTracks(new String[] {"a", "b", "c"}, new String[] {"A", "B", "C"}, new String[] {"", "", ""},
                        new String[] {"ASSET", "ASSET", "ASSET"})
                .build();
    }

    @Test
    public void repeatOffStopsAtTheEndsAndRepeatOneKeepsTheTrackOnlyWhenItEnds() {
        Playlist off = threeTracks(RepeatMode.OFF);
        // The first advance of a fresh playlist lands on index 0.
        assertTrue(off.advance(AdvanceReason.TRACK_ENDED));
        assertEquals(0, off.getCurrentIndex());
        off.setCurrentIndex(2);
        assertFalse(off.advance(AdvanceReason.TRACK_ENDED));
        // At the last index under OFF, both advance reasons return false and the index stays at 2.
        assertFalse(off.advance(AdvanceReason.MANUAL));
        assertEquals(2, off.getCurrentIndex());
        off.setCurrentIndex(0);
        // Under OFF, previous at index 0 stays at 0.
        off.previous();
        assertEquals(0, off.getCurrentIndex());

        Playlist one = threeTracks(RepeatMode.ONE_TRACK);
        one.setCurrentIndex(1);
        // ONE_TRACK keeps the index only for TRACK_ENDED; MANUAL moves on from 1 to 2.
        assertTrue(one.advance(AdvanceReason.TRACK_ENDED));
        assertEquals(1, one.getCurrentIndex());
        assertTrue(one.advance(AdvanceReason.MANUAL));
        assertEquals(2, one.getCurrentIndex());
    }

    @Test
    public void repeatAllGoesRoundBothWays() {
        Playlist all = threeTracks(RepeatMode.ALL_TRACKS);
        all.setCurrentIndex(2);
        // ALL_TRACKS wraps forward from 2 to 0 and back from 0 to 2.
        assertTrue(all.advance(AdvanceReason.TRACK_ENDED));
        assertEquals(0, all.getCurrentIndex());
        all.previous();
        assertEquals(2, all.getCurrentIndex());
    }

    @Test
    public void shufflePlaysEveryTrackOnceAndPreviousRetracesIt() {
        Playlist shuffled = threeTracks(RepeatMode.OFF);
        shuffled.setPlayOrder(PlayOrder.SHUFFLE);
        shuffled.shuffle();
        int[] played = new int[3];
        // Under OFF, three advances visit each of the three indices once, and a fourth returns
        // false.
        for (int step = 0; step < 3; step++) {
            assertTrue(shuffled.advance(AdvanceReason.TRACK_ENDED));
            played[step] = shuffled.getCurrentIndex();
        }
        assertFalse(shuffled.advance(AdvanceReason.TRACK_ENDED));
        int[] sorted = played.clone();
        java.util.Arrays.sort(sorted);
        assertArrayEquals(new int[] {0, 1, 2}, sorted);
        // previous retraces the shuffled order rather than the list order.
        shuffled.previous();
        assertEquals(played[1], shuffled.getCurrentIndex());
        assertTrue(shuffled.hasSameTracks(shuffled));

        // Back in SEQUENTIAL, a manual advance from 0 goes to 1 in list order.
        shuffled.setPlayOrder(PlayOrder.SEQUENTIAL);
        shuffled.setCurrentIndex(0);
        shuffled.advance(AdvanceReason.MANUAL);
        assertEquals(1, shuffled.getCurrentIndex());
    }

    @Test
    public void aListWithAFeedEntryIsExpandable() {
        // These are the Audio153563 arrays that PlaylistManagerTest expands into six tracks.
        assertTrue(Playlist.isExpandable(RuntimeEnvironment.getApplication(), R.array.Audio153563_track_types,
                R.array.Audio153563_track_files));
    }
}
