package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio153563And153588Test {
    @Test
    public void audio153563PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153563 screen = harness.open(Audio153563.class);
        harness.playThrough(screen, "com.example.musicapp.AudioActivity");
    }

    @Test
    public void audio153588PlaysItsExpandedList() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        Audio153588 screen = harness.open(Audio153588.class);
        harness.playThrough(screen, "com.fennorex.design.studio.ahmad.zahir.AudioActivity");
    }

    private String trackInfo(Audio153563 screen, ScreenHarness harness, int position) {
        // Robolectric prepares a managed dialog only when it creates it, so the last one goes.
        screen.removeDialog(2);
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(6);
        screen.onContextItemSelected(item);
        harness.run();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder text = new StringBuilder();
        for (int id : new int[] {R.id.title_text, R.id.artist_text, R.id.shoutcast_text}) {
            text.append(((TextView) dialog.findViewById(id)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void trackInfoShareAndRefreshOnAudio153563() throws Exception {
        ScreenHarness harness = new ScreenHarness();
        AssetFileDescriptor tones = harness.application.getAssets().openFd("Audio153563/playlist_589617_596844_153563/track1.ogg");
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset@" + tones.getStartOffset()), 2, "Tone maker");
        Audio153563 screen = harness.open(Audio153563.class);

        assertEquals("Low tone|Tone maker||", trackInfo(screen, harness, 0));
        String stream = trackInfo(screen, harness, 2);
        assertTrue(stream, stream.matches("(?s)Live stream\\s+Tone of \\d+ Hz & more\\|\\|The station is on the air.*Bitrate: 128 kbps\\|"));

        shadowOf((android.widget.ListView) screen.findViewById(android.R.id.list)).performItemClick(1);
        harness.run();
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("Listening to High tone", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(screen).clickMenuItem(R.id.refresh);
        assertEquals("com.example.player.Audio153563.PlaylistManager.action.EXPAND",
                shadowOf(harness.application).peekNextStartedService().getAction());
        harness.run();
        assertEquals(PlaylistStatus.SAVED, Audio153563_PlaylistManager.readStatus(screen));
        assertEquals(6, screen.getListAdapter().getCount());
    }
}
