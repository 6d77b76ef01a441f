/*
 * Drives SetRingtoneService directly through onHandleIntent under Robolectric and reads the
 * outcome from the last broadcast the application sent. That broadcast's action is the service's
 * name prefix plus a result word such as RINGTONE_SET or ERROR. A bundled asset track set as the
 * ringtone must change the default ringtone URI from null to a value. A stream item, or a ringtone
 * type of 3, must end in ERROR and leave the default alarm URI null.
 */
package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** A bundled track becomes the ringtone; a live stream or an unknown sound type cannot. */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
    /**
     * Prefix shared by the service's extra keys and its broadcast actions; set() strips this
     * length off the action so only the result word is left.
     */
    private static final String P = "com.fennorex.design.studio.ahmad.zahir.SetRingtoneService.";

    private Application application;
    private SetRingtoneService service;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Mounts external storage in Robolectric before the service is created, so every request
        // runs with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        service = Robolectric.buildService(SetRingtoneService.class).create().get();
    }

    /**
     * Sends one request and returns the result word of the newest broadcast, throwing
     * IndexOutOfBoundsException if the service sent none. Every request carries the same fixed
     * folder extra.
     */
    private String set(AudioItem item, int type) {
        service.onHandleIntent(new Intent().putExtra(P + "AUDIO_ITEM", item)
                .putExtra(P + "AUDIO_FOLDER", "Audio153563/playlist_589617_596844_153563").putExtra(P + "RINGTONE_TYPE", type));
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction().substring(P.length());
    }

    @Test
    public void aBundledTrackBecomesTheRingtone() {
        Uri before = RingtoneManager.getActualDefaultRingtoneUri(application, RingtoneManager.TYPE_RINGTONE);
        assertEquals("RINGTONE_SET", set(new AudioItem("track1.ogg", "Low tone", "", TrackType.ASSET, "", "", ""),
                RingtoneManager.TYPE_RINGTONE));
        Uri after = RingtoneManager.getActualDefaultRingtoneUri(application, RingtoneManager.TYPE_RINGTONE);
        // The default is null before the call, so a non-null value after it can only have come
        // from the service.
        assertNull(before);
        assertNotNull(after);
    }

    @Test
    public void aLiveStreamOrAnUnknownTypeIsRefused() {
        assertEquals("ERROR", set(new AudioItem("http://localhost:8754/stream", "Radio", "", TrackType.STREAM, "", "", ""),
                RingtoneManager.TYPE_ALARM));
        // Type 3 matches none of RingtoneManager's single types (1 ringtone, 2 notification, 4
        // alarm), so even an asset that is otherwise accepted must be refused.
        assertEquals("ERROR", set(new AudioItem("track1.ogg", "Low tone", "", TrackType.ASSET, "", "", ""), 3));
        // The refused alarm request must leave no default alarm behind.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(application, RingtoneManager.TYPE_ALARM));
    }
}
