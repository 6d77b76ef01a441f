package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** A screen's tracks are downloaded into the cache, kept in its map file and deleted again. */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
    /**
     * Prefix of the extra keys the cache service sends and reads, such as STATUS and FROM_URI.
     */
    private static final String EXTRA = "com.example.audioplayer.extra.";
    private static final String EPISODE = "http://localhost:" + StandInServer.PORT + "/podcast/episode-2.wav";

    private Application application;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        application = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted for the cache service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs AsyncTasks inline on the calling thread, so their work is done when the call that
        // started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs the worker services the cache service started, as the system would. */
    private void runWorkers() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps polling because a handled intent can start further services, which join the queue.
        for (Intent started = shadowOf(application).getNextStartedService(); started != null;
                started = shadowOf(application).getNextStartedService()) {
            Class<?> worker = Class.forName(started.getComponent().getClassName());
            // Started services that are not IntentService subclasses are taken off the queue
            // without being run.
            if (IntentService.class.isAssignableFrom(worker)) {
                IntentService service = (IntentService) Robolectric.buildService(worker.asSubclass(IntentService.class)).create().get();
                // onHandleIntent is protected, hence the reflection; getDeclaredMethod finds it
                // only if the worker class declares it itself.
                Method handle = worker.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, started);
            }
            // Idling after each worker lets its posted work and broadcasts run before the next one
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> cacheBroadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if (intent.getAction().startsWith("com.example.audioplayer.AudioCache.broadcast.")) {
                String status = intent.getStringExtra(EXTRA + "STATUS");
                // substring(45) drops the 45-character broadcast prefix, so an action ending in
                // STATUS_CHANGE with STATUS QUEUED becomes STATUS_CHANGE QUEUED.
                actions.add(intent.getAction().substring(45) + (status != null ? " " + status : ""));
            }
        }
        return actions;
    }

    @Test
    public void aDownloadIsCachedSavedLoadedBackAndDeleted() throws Exception {
        ServiceController<AudioCacheService> first = Robolectric.buildService(AudioCacheService.class).create();
        AudioCacheService cache = first.get();
        cache.requestLoad("Audio153563_cache.dat");
        runWorkers();
        assertTrue(cache.startDownload(EPISODE, false, true));
        runWorkers();
        // The full sequence in send order, from the map load through queueing to the finished
        // download.
        assertEquals(List.of("LOADED", "STATUS_CHANGE QUEUED", "STATUS_CHANGE DOWNLOADING", "DOWNLOADING",
                "STATUS_CHANGE DOWNLOADED", "DOWNLOADED"), cacheBroadcasts());
        File file = new File(cache.getFilePath(EPISODE));
        assertEquals(new File(cache.getCacheDirPath()), file.getParentFile());
        // The served episode is a 44-byte WAV header followed by 16000 bytes.
        assertEquals(44 + 16000, file.length());
        assertTrue(cache.isCached(EPISODE));

        // After the first service is destroyed, the map file named in requestLoad is in the app's
        // files directory.
        first.destroy();
        runWorkers();
        assertTrue(new File(application.getFilesDir(), "Audio153563_cache.dat").exists());

        AudioCacheService second = Robolectric.buildService(AudioCacheService.class).create().get();
        // A fresh service that loads the same map file knows the episode and its path without a
        // new download.
        second.requestLoad("Audio153563_cache.dat");
        runWorkers();
        assertTrue(second.isCached(EPISODE));
        assertEquals(file.getPath(), second.getFilePath(EPISODE));

        Intent delete = new Intent("com.example.audioplayer.AudioCache.action.DELETE").putExtra(EXTRA + "FROM_URI", EPISODE);
        second.onStartCommand(delete, 0, 1);
        // Lets work that the delete command posted to the main looper finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertFalse(second.isCached(EPISODE));
        // A deleted entry reports READY, not ERROR.
        assertEquals(CacheState.READY, second.getStatus(EPISODE));
    }

    @Test
    public void anUnreachableTrackIsAnError() throws Exception {
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        String missing = "http://localhost:" + StandInServer.PORT + "/podcast/episode-9.wav";
        cache.startDownload(missing, false, false);
        runWorkers();
        assertEquals(CacheState.ERROR, cache.getStatus(missing));
        assertFalse(cache.isCached(missing));
        assertFalse(new File(cache.getFilePath(missing)).exists());
        // The ERROR broadcast carries no STATUS extra, so it appears here bare.
        assertTrue(cacheBroadcasts().contains("ERROR"));
    }
}
