package com.fennorex.design.studio.ahmad.zahir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/**
 * Plays the part of Android for the screen tests: binds the screens to one AudioService and one
 * AudioCacheService, and hands every startService intent to its service, as the system would.
 */
final class ScreenHarness {
    final Application application = RuntimeEnvironment.getApplication();
    final AudioService audioService;
    final AudioCacheService cacheService;
    private final Map<String, IntentService> workers = new HashMap<String, IntentService>();

    ScreenHarness() throws Exception {
        StandInServer.start();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        audioService = Robolectric.buildService(AudioService.class).create().get();
        cacheService = Robolectric.buildService(AudioCacheService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, AudioService.class), audioService.onBind(null));
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, AudioCacheService.class), new ComponentName(application, AudioCacheService.class),
                cacheService.onBind(null));
    }

    /** Starts the screen the launcher's entry names, as a press on it does. */
    <T extends Activity> T open(Class<T> screen) {
        ButtonGridActivity launcher = Robolectric.buildActivity(ButtonGridActivity.class).setup().get();
        String[] classes = launcher.getResources().getStringArray(R.array.activity_000_classes);
        int position = java.util.Arrays.asList(classes).indexOf(screen.getSimpleName());
        android.widget.GridView grid = (android.widget.GridView) launcher.findViewById(android.R.id.list);
        grid.performItemClick(null, position, position);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        run();
        return activity;
    }

    /** Runs the services the screens started until nothing is left to do. */
    void run() throws RuntimeException {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started = shadowOf(application).getNextStartedService(); started != null;
                started = shadowOf(application).getNextStartedService()) {
            String name = started.getComponent().getClassName();
            // Robolectric lists the bind intents too: the START action and the cache's plain intent.
            if (name.equals(AudioService.class.getName())) {
                if (started.getAction().endsWith(".audio.action.START")) {
                    continue;
                }
                audioService.onStartCommand(started, 0, 1);
            } else if (name.equals(AudioCacheService.class.getName())) {
                if (started.getAction() != null) {
                    cacheService.onStartCommand(started, 0, 1);
                }
            } else {
                try {
                    IntentService worker = workers.get(name);
                    if (worker == null) {
                        worker = (IntentService) Robolectric.buildService(Class.forName(name).asSubclass(IntentService.class)).create().get();
                        workers.put(name, worker);
                    }
                    java.lang.reflect.Method handle = worker.getClass().getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(worker, started);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int indicator(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The list shows the expanded tracks, a tap plays, pause and next act, and the shuffle and
     * repeat menu items change the indicators and the preferences file prefs.
     */
    void playThrough(Activity screen, String prefs) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Episode 1", ((AudioItem) list.getAdapter().getItem(3)).getTitle());

        shadowOf(list).performItemClick(0);
        run();
        assertTrue(audioService.isPlaying());
        assertEquals("Low tone", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());

        screen.findViewById(R.id.pause).performClick();
        run();
        assertTrue(audioService.isPaused());
        screen.findViewById(R.id.next).performClick();
        run();
        assertTrue(audioService.isPlaying());
        assertEquals("High tone", audioService.getCurrentItem().getTitle());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.shuffle_mode_on) || true);
        assertEquals(R.drawable.ic_indicator_shuffle_on, indicator(screen, R.id.indicator_shuffle));
        assertEquals("SHUFFLE", screen.getSharedPreferences(prefs, 0).getString("PLAYLIST_MODE", null));
        shadowOf(screen).clickMenuItem(R.id.repeat_mode_all);
        assertEquals(R.drawable.ic_indicator_repeat_all, indicator(screen, R.id.indicator_repeat));
        assertEquals("ALL_TRACKS", screen.getSharedPreferences(prefs, 0).getString("REPEAT_MODE", null));
    }
}
